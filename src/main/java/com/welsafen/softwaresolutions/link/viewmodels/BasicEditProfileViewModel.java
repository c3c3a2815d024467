package com.welsafen.softwaresolutions.link.viewmodels;

import android.app.Application;

/**
 * State of a screen that loads the user's profile before the profile editor opens: the app, for
 * the texts, and the callback of the screen that waits for the load (an EditProfileCallback).
 */
public class BasicEditProfileViewModel {
    public final Application application;
    public Object callback;

    public BasicEditProfileViewModel(Application application) {
        this.application = application;
    }
}
