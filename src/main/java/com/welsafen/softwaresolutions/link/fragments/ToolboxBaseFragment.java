package com.welsafen.softwaresolutions.link.fragments;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import lifecycle.ToolFilter;

/**
 * Base of the app's screens: the fragment's lifecycle is handed on to the view model that
 * getLifecycleDelegate returns. The hand-on follows the fragment's lifecycle events, so the create
 * event comes after the whole onCreate chain (where the screens make their view model) has run. A
 * null delegate (a screen without one) is skipped.
 */
public abstract class ToolboxBaseFragment extends Fragment {
    public abstract ToolFilter getLifecycleDelegate();

    public ToolboxBaseFragment() {
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                if (getLifecycleDelegate() != null) {
                    getLifecycleDelegate().onCreate();
                }
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                if (getLifecycleDelegate() != null) {
                    getLifecycleDelegate().onStart();
                }
            }

            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                if (getLifecycleDelegate() != null) {
                    getLifecycleDelegate().onResume();
                }
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                if (getLifecycleDelegate() != null) {
                    getLifecycleDelegate().onPause();
                }
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                if (getLifecycleDelegate() != null) {
                    getLifecycleDelegate().onStop();
                }
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                if (getLifecycleDelegate() != null) {
                    getLifecycleDelegate().onDestroy();
                }
            }
        });
    }
}
