/*
 * Routes animation frames from many ValueAnimators to the static update methods of
 * BleScanningPulseAnimation. Each instance is built with one BleScanningPulseAnimation and a fixed
 * case index. On every frame, the index picks which static method receives that view together with
 * the animator. This lets one class serve the start and stop phases of the pulse radius, stroke
 * width, alpha, circle stroke width and immersive rotation and translation updates. Because the
 * index is final, each animator that needs a different routine gets its own listener instance.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.animation.ValueAnimator;

/**
 * This class is used to handle animation updates in the ble scanning pulse animation view.
 */
public final class BleScanningPulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Chosen once at construction and never changed; values 0 to 17 map to the cases below, and
     * every other value, negatives included, falls to the default branch.
     */
    public final int caseIndex;
    /**
     * The view passed unchanged as the first argument to whichever static method the index
     * selects.
     */
    public final BleScanningPulseAnimation animation;

    public BleScanningPulseUpdateListener(BleScanningPulseAnimation animation, int caseIndex) {
        this.caseIndex = caseIndex;
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (caseIndex) {
            case 0:
                BleScanningPulseAnimation.startPulseSecondRadius(animation, animator);
                break;
            case 1:
                BleScanningPulseAnimation.startImmersiveTranslationUpdate(animation, animator);
                break;
            case 2:
                BleScanningPulseAnimation.stopPulseSecondRadius(animation, animator);
                break;
            case 3:
                BleScanningPulseAnimation.stopPulseThirdRadius(animation, animator);
                break;
            case 4:
                BleScanningPulseAnimation.stopPulseSecondStrokeWidth(animation, animator);
                break;
            case 5:
                BleScanningPulseAnimation.stopPulseThirdStrokeWidth(animation, animator);
                break;
            case 6:
                BleScanningPulseAnimation.stopPulseFirstStrokeWidth(animation, animator);
                break;
            case 7:
                BleScanningPulseAnimation.stopPulseAlphaColor(animation, animator);
                break;
            case 8:
                BleScanningPulseAnimation.stopImmersiveRotationUpdate(animation, animator);
                break;
            case 9:
                BleScanningPulseAnimation.stopImmersiveTranslationUpdate(animation, animator);
                break;
            case 10:
                BleScanningPulseAnimation.startPulseThirdRadius(animation, animator);
                break;
            case 11:
                BleScanningPulseAnimation.startPulseSecondStrokeWidth(animation, animator);
                break;
            case 12:
                BleScanningPulseAnimation.startPulseThirdStrokeWidth(animation, animator);
                break;
            case 13:
                BleScanningPulseAnimation.startPulseFirstStrokeWidth(animation, animator);
                break;
            case 14:
                BleScanningPulseAnimation.startPulseAlphaColor(animation, animator);
                break;
            case 15:
                BleScanningPulseAnimation.startCirclesSecondStrokeWidth(animation, animator);
                break;
            case 16:
                BleScanningPulseAnimation.startCirclesThirdStrokeWidth(animation, animator);
                break;
            case 17:
                BleScanningPulseAnimation.startCirclesFirstStrokeWidth(animation, animator);
                break;
            // Reached by any index outside 0 to 17, so such an index drives the immersive rotation
            // start rather than throwing.
            default:
                BleScanningPulseAnimation.startImmersiveRotationUpdate(animation, animator);
                break;
        }
    }
}
