/*
 * When the animation it listens to ends, it starts the container's paired return animation on the
 * stored view and then clears the listener of the first animation of that pair, so a later run of
 * that animation no longer starts the chain. The container must be of the class its mode expects,
 * or the cast in onAnimationEnd throws ClassCastException.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Starts the follow-up animation on the view once the first one has ended.
 * Mode 0 is used by LinearLayoutWithScaleOnTouch, any other mode by RelativeLayoutWithChevronAnimationOnTouch.
 */
public final class AnimationChainListener implements Animation.AnimationListener {
  public final int mode;
  public final ViewGroup container;
  public final View view;

  public AnimationChainListener(int mode, View view, ViewGroup container){
    this.mode = mode;
    this.container = container;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animation animation){
    switch(this.mode){
      case 0:
        // Mode 0 follows scale-down with scale-up on the same view, then unhooks itself from
        // mScaleDownAnimation, so it fires once per attachment.
        LinearLayoutWithScaleOnTouch scaleContainerLayout = (LinearLayoutWithScaleOnTouch) this.container;
        this.view.startAnimation(scaleContainerLayout.mScaleUpAnimation);
        scaleContainerLayout.mScaleDownAnimation.setAnimationListener(null);
        break;
      default:
        // Every non-zero mode lands here, so an unexpected mode value takes the chevron path and
        // casts the container to that class.
        RelativeLayoutWithChevronAnimationOnTouch chevronContainerLayout = (RelativeLayoutWithChevronAnimationOnTouch) this.container;
        this.view.startAnimation(chevronContainerLayout.mTranslateLeftAnimation);
        chevronContainerLayout.mTranslateRightAnimation.setAnimationListener(null);
        break;
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation){
  }

  @Override
  public void onAnimationStart(Animation animation){
  }

  private void resetStateA(Animation animation){
  }

  private void resetStateB(Animation animation){
  }

  private void resetStateC(Animation animation){
  }

  private void resetStateD(Animation animation){
  }
}
