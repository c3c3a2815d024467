/*
 * Draws a circle in a fixed colour with the Paint held by a ScanningNearbyToolsAnimation, setting
 * that shared paint's colour on each draw; the view starts invisible.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class ScanningDotView extends View {

  public final ScanningNearbyToolsAnimation animation;
  public final int color;

  public ScanningDotView(ScanningNearbyToolsAnimation animation, Context context, int color){
    super(context);
    this.animation = animation;
    this.color = color;
    this.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onDraw(Canvas canvas){
    // For example, a 60 by 80 view gives radius 30, which places the circle in the top-left
    // square.
    int radius = Math.min(this.getWidth(), this.getHeight()) / 2;
    this.animation.mPaint.setColor(this.color);
    canvas.drawCircle(radius, radius, radius, this.animation.mPaint);
  }
}
