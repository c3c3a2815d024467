package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.welsafen.softwaresolutions.link.R;

/**
 * This Class provides the mechanism for viewing items in browse  views.
 */
public class RelativeLayoutWithChevronAnimationOnTouch extends RelativeLayout implements View.OnTouchListener{
    // Chevron image view offset animation.
    private static float OFFSET;

    // Util animation to move chevron to left.
    Animation mTranslateLeftAnimation;

    // Util animation to move chevron to right.
    Animation mTranslateRightAnimation;

    // ANIMATION_DURATION duration for animations.
    private final int ANIMATION_DURATION = 200;


    public RelativeLayoutWithChevronAnimationOnTouch(Context context) {
        super(context);
        // OFFSET is static, so each new instance overwrites the value shared by all of them. Each
        // instance still keeps its own copy in the animations built next.
        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);
        setOnTouchListener(this);
        // Animations must be built after OFFSET is read. Before that, OFFSET is 0 or another
        // instance's value.
        setupAnimations();
    }

    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);
        setOnTouchListener(this);
        setupAnimations();
    }

    public RelativeLayoutWithChevronAnimationOnTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        OFFSET = context.getResources().getDimension(R.dimen.offset_animation_chevron);
        setOnTouchListener(this);
        setupAnimations();

    }

    /**
     * This method {setupAnimations} setup animations for chevron icon.
     */
    private void setupAnimations() {
        mTranslateRightAnimation = new TranslateAnimation(0, this.OFFSET, 0, 0);
        // fillAfter keeps the chevron at the offset after moving right, until the left animation
        // brings it back.
        mTranslateRightAnimation.setFillAfter(true);
        mTranslateRightAnimation.setInterpolator(new OvershootInterpolator());
        mTranslateRightAnimation.setDuration(ANIMATION_DURATION);
        mTranslateLeftAnimation = new TranslateAnimation(OFFSET, 0, 0, 0);
        mTranslateLeftAnimation.setFillAfter(true);
        mTranslateLeftAnimation.setInterpolator(new OvershootInterpolator());
        mTranslateLeftAnimation.setDuration(ANIMATION_DURATION);
    }

    /**
     * This method {onTouch} moves the chevron right on touch down and back left on up or cancel.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
       int action = event.getAction();
       // Move events are ignored, so a drag keeps the chevron shifted until up or cancel.
       switch (action){
           case MotionEvent.ACTION_DOWN:
               translateViewRight(this);
               break;
           case MotionEvent.ACTION_UP:
           case MotionEvent.ACTION_CANCEL:
               translateViewLeft(this);
       }

        // false lets the touch go on to the view's own handling, so clicks on this layout still
        // fire.
        return false;
    }

    /**
     * This method (translateViewLeft) start translate to left animation.
     * @param v to be animated.
     */
    public void translateViewLeft(ViewGroup v){
        // The chevron is taken to be the third child. With fewer than three children nothing
        // moves.
        View columnWithReadMore = v.getChildAt(2);
        if (columnWithReadMore != null) {
            // If the right move has finished, the chevron moves back at once. If it is still
            // running, the move back waits for its end. If it never started, nothing happens.
            if (mTranslateRightAnimation.hasStarted() && mTranslateRightAnimation.hasEnded()) {
                columnWithReadMore.startAnimation(mTranslateLeftAnimation);
            } else if (mTranslateRightAnimation.hasStarted()) {
                mTranslateRightAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        columnWithReadMore.startAnimation(mTranslateLeftAnimation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * This method (translateViewRight) start translate to right animation.
     * @param v to be animated.
     */
    public void translateViewRight(ViewGroup v){
        View columnWithReadMore = v.getChildAt(2);
        if (columnWithReadMore != null) {
            mTranslateRightAnimation.setAnimationListener(null);
            columnWithReadMore.startAnimation(mTranslateRightAnimation);
        }
    }
}
