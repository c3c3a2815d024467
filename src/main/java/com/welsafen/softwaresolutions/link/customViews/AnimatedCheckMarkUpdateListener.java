package com.welsafen.softwaresolutions.link.customViews;

import android.animation.ValueAnimator;

/**
 * This class is used to handle the animation update for an AnimatedCheckMark.
 * Mode 0 drives the check path, any other mode drives the circle path.
 */
public final class AnimatedCheckMarkUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final AnimatedCheckMark mark;

    public AnimatedCheckMarkUpdateListener(AnimatedCheckMark mark, int mode) {
        this.mode = mode;
        this.mark = mark;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Mode 0 drives the check path, and any other value drives the circle. The animated
        // fraction, normally 0 to 1, is used as the percentage, and invalidate() redraws.
        switch (mode) {
            case 0: {
                float percent = animation.getAnimatedFraction();
                mark.setCheckPathPercentage(percent);
                mark.invalidate();
            }
            break;
            default: {
                float percent = animation.getAnimatedFraction();
                mark.setCirclePathPercentage(percent);
                mark.invalidate();
            }
            break;
        }
    }
}
