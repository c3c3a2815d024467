package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A scroller that always scrolls with the duration set on the pager.
 */
public final class PagerScroller extends Scroller {
  public final NonSwipeableViewPager pager;

  /**
   * The interpolator is fixed to decelerate for every scroll.
   */
  public PagerScroller(NonSwipeableViewPager pager, Context context){
    super(context, new DecelerateInterpolator());
    this.pager = pager;
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration){
    // The caller's duration is ignored. pager.mDuration is read on every call, so later changes to
    // it apply.
    super.startScroll(startX, startY, dx, dy, pager.mDuration);
  }
}
