/*
 * Scales a side container and its children as back-gesture progress arrives, then slides the
 * container off its side or eases the scale back to 1 when the gesture ends. The three distances
 * are pixel dimensions read once in the constructor. applyBackProgress turns them into fractions
 * of the current view size on each update. startSlideAnimation and resetScale work from the view's
 * current scale and the inherited backEvent.
 */
package app.backprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;

import app.interpolator.EaseInterpolator;

import com.welsafen.softwaresolutions.link.R;

/** Handles back progress for scaling and sliding out a side container. */
public final class SideContainerBackAnimator extends BackProgressAnimator {
  public final float shrinkDistanceX;
  public final float growDistanceX;
  public final float distanceY;

  public SideContainerBackAnimator(View view) {
    super(view);
    Resources resources = view.getResources();
    shrinkDistanceX =
        resources.getDimension(
        		 R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
    growDistanceX =
        resources.getDimension(
            R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
    distanceY =
        resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
  }

  public final void resetScale() {
    // The inherited event is read and cleared before the null check, so a second call with no new
    // event returns without starting another animation.
    BackEventCompat backEvent = this.backEvent;
    this.backEvent = null;
    if (backEvent == null) {
      return;
    }
    AnimatorSet animatorSet = new AnimatorSet();
    View view = this.view;
    Animator scaleAnimation =
        ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f);
    Animator yAnimation =
        ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f);
    animatorSet.playTogether(scaleAnimation, yAnimation);
    // Each child's Y scale is added to the same set, so the children restore together with the
    // container over one duration.
    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View childAt = viewGroup.getChildAt(i);
        AnimatorSet animatorSet2 = animatorSet;
        Animator childAnimator =
        		ObjectAnimator.ofFloat(childAt, View.SCALE_Y, 1.0f);
        animatorSet2.playTogether(childAnimator);
        animatorSet = animatorSet2;
      }
    }
    animatorSet.setDuration(duration);
    animatorSet.start();
  }

  public final void startSlideAnimation(
      BackEventCompat backEvent,
      int sourceHorizontalGravity,
      AnimatorListenerAdapter animatorListener,
      ValueAnimator.AnimatorUpdateListener updateListener) {
    boolean isFromStart = backEvent.getSwipeEdge() == BackEventCompat.EDGE_LEFT;

    boolean isRtl =
        (Gravity.getAbsoluteGravity(sourceHorizontalGravity, view.getLayoutDirection())
                & Gravity.LEFT)
            == Gravity.LEFT;
    View view = this.view;
    // Uses the scaled width, so a container shrunk by earlier progress slides exactly its visible
    // width.
    float scaledWidth = view.getWidth() * view.getScaleX();

    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    int marginHorizontal = 0;
    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams marginLayoutParams =
          (ViewGroup.MarginLayoutParams) layoutParams;
      marginHorizontal =
          isRtl ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
    }
    // Example: width 300 at scaleX 0.9 gives 270, plus a 16px margin gives 286, so the view moves
    // to 286 or to -286 when isRtl is true.
    float endTranslation = scaledWidth + marginHorizontal;

    ObjectAnimator translationAnimator =
        ObjectAnimator.ofFloat(view, View.TRANSLATION_X, isRtl ? -endTranslation : endTranslation);
    if (updateListener != null) {
      translationAnimator.addUpdateListener(updateListener);
    }
    translationAnimator.setInterpolator(new EaseInterpolator(1));
    // The duration comes from t3.a_2.c given the event's progress and the inherited minDuration
    // and maxDuration.
    translationAnimator.setDuration(
        t3.a_2.c(
        		backEvent.getProgress(), minDuration, maxDuration));
    // The internal listener is added before the caller's listener, so on each callback it is
    // notified first.
    translationAnimator.addListener(
        new SlideAnimatorListener(this, isFromStart, sourceHorizontalGravity));
    translationAnimator.addListener(animatorListener);
    translationAnimator.start();
  }

  public final void applyBackProgress(
      int sourceHorizontalGravity, float backProgressFraction, boolean maxX) {
    float interpolatedProgress = interpolator.getInterpolation(backProgressFraction);
    View view = this.view;

    boolean isRtl =
        (Gravity.getAbsoluteGravity(sourceHorizontalGravity, view.getLayoutDirection())
                & Gravity.LEFT)
            == Gravity.LEFT;
    boolean useStartEdge = maxX == isRtl;

    int width = view.getWidth();
    int height = view.getHeight();
    // A view not yet laid out has zero size; returning here avoids dividing by zero below.
    if (width <= 0 || height <= 0) {
      return;
    }

    // Converts pixel distances to scale fractions; for example, a 24px shrink distance on a
    // 400px-wide view is 0.06.
    float actualShrinkDistanceX = shrinkDistanceX / width;
    float actualGrowDistanceX = growDistanceX / width;
    float actualDistanceY = distanceY / height;

    // Anchors the scale on the view's left edge when isRtl is true and on its right edge
    // otherwise.
    view.setPivotX(isRtl ? 0.0f : width);

    // Grows toward the start edge when useStartEdge is true and shrinks otherwise, as a signed
    // fraction added to 1 on the next line.
    float scaleX =
        t3.a_2.a(
            0.0f,
            useStartEdge ? actualGrowDistanceX : -actualShrinkDistanceX, interpolatedProgress);
    float scaleXFactor = 1.0f + scaleX;
    float scaleY = 1.0f - t3.a_2.a(0.0f, actualDistanceY, interpolatedProgress);

    // A NaN scale is never applied, which leaves the view at its previous scale.
    if (Float.isNaN(scaleXFactor) || Float.isNaN(scaleY)) {
      return;
    }

    view.setScaleX(scaleXFactor);
    view.setScaleY(scaleY);

    if (view instanceof ViewGroup) {
      ViewGroup viewGroup = (ViewGroup) view;
      for (int i = 0; i < viewGroup.getChildCount(); i++) {
        View child = viewGroup.getChildAt(i);
        if (isRtl) {
          // Both pivots fall on the parent's edge in child coordinates; width - right + childWidth
          // equals width - left.
          int endToParent = width - child.getRight();
          child.setPivotX(endToParent + child.getWidth());
        } else {
          child.setPivotX(-child.getLeft());
        }
        child.setPivotY(-child.getTop());

        float childScaleX = useStartEdge ? 1.0f - scaleX : 1.0f;
        // Counteracts the parent's distortion; with scaleX 0.05 and scaleY 0.96, the child gets
        // 0.95 in X and 1.05 / 0.96 * 0.95 ≈ 1.039 in Y.
        float childScaleY = (scaleY != 0.0f) ? (scaleXFactor / scaleY) * childScaleX : 1.0f;
        if (Float.isNaN(childScaleX) || Float.isNaN(childScaleY)) {
          continue;
        }

        child.setScaleX(childScaleX);
        child.setScaleY(childScaleY);
      }
    }
  }
}
