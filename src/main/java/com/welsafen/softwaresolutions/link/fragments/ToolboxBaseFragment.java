package com.welsafen.softwaresolutions.link.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import lifecycle.ToolFilter;

/**
 * Base of the app's screens: the fragment's lifecycle is handed on to the view model that
 * getLifecycleDelegate returns. A null delegate (before onCreate made it, or a screen without one)
 * is skipped.
 */
public abstract class ToolboxBaseFragment extends Fragment {
    public abstract ToolFilter getLifecycleDelegate();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleDelegate() != null) {
            getLifecycleDelegate().onCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getLifecycleDelegate() != null) {
            getLifecycleDelegate().onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getLifecycleDelegate() != null) {
            getLifecycleDelegate().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getLifecycleDelegate() != null) {
            getLifecycleDelegate().onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getLifecycleDelegate() != null) {
            getLifecycleDelegate().onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getLifecycleDelegate() != null) {
            getLifecycleDelegate().onDestroy();
        }
    }
}
