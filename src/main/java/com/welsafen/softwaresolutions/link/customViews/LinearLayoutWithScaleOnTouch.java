/*
 * A LinearLayout that is its own touch listener and plays a short scale animation about its
 * centre: down on press, back up on release or cancel. Both animations keep their end state, so
 * the layout stays shrunk until the scale-up runs.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

/**
 * A LinearLayout that shrinks a little while touched and grows back on release.
 */
public class LinearLayoutWithScaleOnTouch extends LinearLayout implements View.OnTouchListener {
    private static final int ANIMATION_DURATION = 100;

    Animation mScaleDownAnimation;
    Animation mScaleUpAnimation;

    public LinearLayoutWithScaleOnTouch(Context context) {
        super(context);
        setupAnimations();
    }

    public LinearLayoutWithScaleOnTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimations();
    }

    private void setupAnimations() {
        // The layout listens to itself, so setting another touch listener on it later replaces
        // this one and stops the scaling.
        setOnTouchListener(this);
        // Scales from full size to 95% about the centre, over 100 ms.
        mScaleDownAnimation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleDownAnimation.setFillAfter(true);
        mScaleDownAnimation.setDuration(ANIMATION_DURATION);
        mScaleUpAnimation = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleUpAnimation.setFillAfter(true);
        mScaleUpAnimation.setDuration(ANIMATION_DURATION);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startAnimation(mScaleDownAnimation);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A scale-down still running is let finish first; AnimationChainListener then
                // starts the scale-up.
                if (mScaleDownAnimation.hasStarted() && !mScaleDownAnimation.hasEnded()) {
                    mScaleDownAnimation.setAnimationListener(new AnimationChainListener(0, this, this));
                } else {
                    startAnimation(mScaleUpAnimation);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the layout's own touch handling, such as
        // click listeners, still runs. Move events pass through untouched.
        return false;
    }
}
