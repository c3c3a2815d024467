package com.welsafen.softwaresolutions.link.fragments;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.welsafen.softwaresolutions.link.viewmodels.LocaleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that loads the user's profile and then opens the profile editor with it: the
 * occupations to choose from and the locale. loadingDialog shows while it loads.
 */
public class BasicEditProfileFragment extends Fragment {
    public final ProfileData profileData = new ProfileData();
    public Dialog loadingDialog;

    public final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** What the profile editor opens with. */
    public static final class ProfileData {
        public List occupations = new ArrayList();
        public LocaleModel localeModel = new LocaleModel();
    }
}
