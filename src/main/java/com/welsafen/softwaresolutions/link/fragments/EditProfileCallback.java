package com.welsafen.softwaresolutions.link.fragments;

/** The profile screen that waits for its profile to load. */
public final class EditProfileCallback {
    public final BasicEditProfileFragment fragment;

    public EditProfileCallback(BasicEditProfileFragment fragment) {
        this.fragment = fragment;
    }
}
