/*
 * Runs one of two adjustments on the service-center map screen. Mode 0 prepares a 240 ms linear
 * slide of the bottom sheet from translation 0 to offset, and any other mode sets the map's bottom
 * padding to a third of offset.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

public final class SlideAnimationRunnable implements Runnable {
    public final int mode;
    public final ServiceCenterMapFragment panel;
    public final int offset;

    public SlideAnimationRunnable(ServiceCenterMapFragment panel, int offset, int mode) {
        this.mode = mode;
        this.panel = panel;
        this.offset = offset;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        int i = this.offset;
        switch (mode) {
            case 0:
                ServiceCenterMapFragment serviceCenterMapFragment = panel;
                serviceCenterMapFragment.expandAnimator = ObjectAnimator.ofFloat(serviceCenterMapFragment.bottomSheetView, "translationY", 0.0f, i);
                serviceCenterMapFragment.expandAnimator.setInterpolator(new LinearInterpolator());
                serviceCenterMapFragment.expandAnimator.setDuration(240L);
                // The animator is always created and stored, but it starts only when an expand
                // request is pending; the flag is cleared so one request gives one slide.
                if (serviceCenterMapFragment.viewModel.expandRequested) {
                    serviceCenterMapFragment.animateCameraToPadding(0);
                    serviceCenterMapFragment.viewModel.expandRequested = false;
                    serviceCenterMapFragment.expandAnimator.start();
                    return;
                }
                return;
            default:
                // Integer division applies, so an offset of 100 gives a bottom padding of 33.
                panel.map.setPadding(0, 0, 0, i / 3);
                break;
        }
    }
}
