/*
 * Global layout listener that notices the soft keyboard closing and then removes input focus in
 * the host screen. Each constructor fixes the host fragment and a mode. On every layout pass, the
 * listener measures the root view's visible window frame, compares its height with the height
 * saved on the previous pass, and saves the new height. For the input and login screens, the
 * activity's decor view clears focus. For service center search, the fragment's own
 * clearInputFocus runs.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

// Watches the visible window height to notice when the soft keyboard has been hidden.
public final class SoftKeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Fragment fragment;
    public final View rootView;
    public final Rect visibleFrame;
    /**
     * Zero until the first layout pass. That first pass therefore only records a height and never
     * clears focus.
     */
    public int lastVisibleHeight;

    public SoftKeyboardVisibilityListener(InputFragment inputFragment, View view) {
        this.mode = 0;
        this.fragment = inputFragment;
        this.rootView = view;
        // One Rect per instance is reused for every measurement instead of allocating a new one on
        // each layout pass.
        this.visibleFrame = new Rect();
    }

    public SoftKeyboardVisibilityListener(LoginFragment2 loginFragment2, View view) {
        this.mode = 1;
        this.fragment = loginFragment2;
        this.rootView = view;
        this.visibleFrame = new Rect();
    }

    public SoftKeyboardVisibilityListener(ServiceCentersSearchFragment serviceCentersSearchFragment, View view) {
        this.mode = 2;
        this.fragment = serviceCentersSearchFragment;
        this.rootView = view;
        this.visibleFrame = new Rect();
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Fragment hostFragment = this.fragment;
        Rect rect = this.visibleFrame;
        switch (this.mode) {
            case 0:
                InputFragment inputFragment = (InputFragment) hostFragment;
                this.rootView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                int i = this.lastVisibleHeight;
                // Example: the height grows from 1000 to 1400 px. 1000 <= 1550 and 1150 < 1400, so
                // focus clears. A change from 1000 to 1100 fails 1150 < 1100 and is ignored. The
                // first comparison always holds whenever the second one does.
                if (i != 0 && i <= 150 + height && i + 150 < height) {
                    // Focus is cleared only when the fragment is added and its activity, window
                    // and decor view all exist.
                    if (inputFragment.isAdded() && inputFragment.getActivity() != null && inputFragment.getActivity().getWindow() != null && inputFragment.getActivity().getWindow().getDecorView() != null) {
                        inputFragment.getActivity().getWindow().getDecorView().clearFocus();
                    }
                }
                // The height is saved on every pass, whether or not focus was cleared, so each
                // comparison is against the immediately preceding layout.
                this.lastVisibleHeight = height;
                return;
            case 1:
                LoginFragment2 loginFragment2 = (LoginFragment2) hostFragment;
                this.rootView.getWindowVisibleDisplayFrame(rect);
                int height2 = rect.height();
                int i2 = this.lastVisibleHeight;
                // Same growth rule as mode 0, applied to the login screen.
                if (i2 != 0 && i2 <= 150 + height2 && i2 + 150 < height2) {
                    if (loginFragment2.isAdded() && loginFragment2.getActivity() != null && loginFragment2.getActivity().getWindow() != null && loginFragment2.getActivity().getWindow().getDecorView() != null) {
                        loginFragment2.getActivity().getWindow().getDecorView().clearFocus();
                    }
                }
                this.lastVisibleHeight = height2;
                return;
            default:
                this.rootView.getWindowVisibleDisplayFrame(rect);
                int height3 = rect.height();
                int i3 = this.lastVisibleHeight;
                // The keyboard counts as hidden once the visible height grows by more than 150 px.
                if (i3 != 0 && i3 <= 150 + height3 && i3 + 150 < height3) {
                    // Unlike the other two modes, this one calls the fragment's clearInputFocus
                    // without first checking that the fragment is added.
                    ServiceCentersSearchFragment serviceCentersSearchFragment = (ServiceCentersSearchFragment) hostFragment;
                    serviceCentersSearchFragment.clearInputFocus();
                }
                this.lastVisibleHeight = height3;
                return;
        }
    }
}
