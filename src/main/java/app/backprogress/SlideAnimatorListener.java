package app.backprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Once the side container has slid out, puts it back in place at full scale (no back progress).
 */
public final class SlideAnimatorListener extends AnimatorListenerAdapter {
    private final SideContainerBackAnimator animator;
    private final boolean isFromStart;
    private final int sourceHorizontalGravity;

    public SlideAnimatorListener(SideContainerBackAnimator animator, boolean isFromStart, int sourceHorizontalGravity) {
        this.animator = animator;
        this.isFromStart = isFromStart;
        this.sourceHorizontalGravity = sourceHorizontalGravity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The slide's target is the side container.
        ((View) ((ObjectAnimator) animation).getTarget()).setTranslationX(0.0f);
        animator.applyBackProgress(sourceHorizontalGravity, 0.0f, isFromStart);
    }
}
