/*
 * Reacts to the start and end events of an Animator for one view, with the mode fixed at
 * construction. For mode 0, the start shows a ProductCategoryView's expanded image and description
 * and slides the description layout back to translation 0. When a categories click listener is
 * set, it also scrolls the SelectRegisteredToolFragment's scroll view to the category; mode 0 does
 * nothing at the end. Mode 1 slides the description layout down at the start and hides the image
 * and description at the end. Other modes act only at the end, on an AnimatedCheckMark, giving
 * haptic feedback and shrinking and lifting the fragment's check mark.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.welsafen.softwaresolutions.link.fragments.BrowseProductCategoriesFragment;
import com.welsafen.softwaresolutions.link.fragments.BrowseToolbarFragment;
import com.welsafen.softwaresolutions.link.fragments.RegistrationSucceededFragment;
import com.welsafen.softwaresolutions.link.fragments.SelectRegisteredToolFragment;

/**
 * Mode 0 expands a product category, mode 1 collapses it and any other mode drives the check mark animation.
 */
public final class AnimatorStateListener implements Animator.AnimatorListener {
  public final int mode;
  public final View view;

  public AnimatorStateListener(int mode, View view){
    this.mode = mode;
    this.view = view;
  }

  @Override
  public void onAnimationCancel(Animator animation){
  }

  @Override
  public void onAnimationEnd(Animator animation){
    switch(this.mode){
      case 0:
        break;
      // On collapse end, any view animation still attached is cleared before hiding. The image
      // leaves the layout (GONE), while the description keeps its space (INVISIBLE).
      case 1:
        ((ProductCategoryView) this.view).mCategoryExpendedImage.clearAnimation();
        ((ProductCategoryView) this.view).mCategoryExpendedImage.setVisibility(View.GONE);
        ((ProductCategoryView) this.view).mCategoryDescription.clearAnimation();
        ((ProductCategoryView) this.view).mCategoryDescription.setVisibility(View.INVISIBLE);
        break;
      default:
        // In every mode other than 0 and 1 the view must be an AnimatedCheckMark, or this cast
        // throws.
        AnimatedCheckMark animatedView = (AnimatedCheckMark) this.view;
        // Without a check-mark listener the end event does nothing; with one, the fragment taken
        // from it must be a RegistrationSucceededFragment for the cast to succeed.
        if(animatedView.mOnCheckMarkListener != null) {
          com.google.common.reflect.g listener = (com.google.common.reflect.g) animatedView.mOnCheckMarkListener;
          RegistrationSucceededFragment fragment = (RegistrationSucceededFragment) listener.d;
          // Each link of the activity, window and decor view chain is checked, since getActivity
          // returns null once the fragment is detached. In that case only the haptic feedback is
          // skipped; the check-mark animation below still runs.
          if(fragment.getActivity() != null && fragment.getActivity().getWindow() != null
              && fragment.getActivity().getWindow().getDecorView() != null) {
            fragment.getActivity().getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
          }
          // Shrinks the check mark to half size and lifts it by its height divided by 1.25 over
          // 350 ms; for example, a 200 px mark moves up 160 px, and the end action runs when that
          // finishes.
          fragment.checkMark.animate().scaleX(0.5f).scaleY(0.5f).translationY(-(float) (fragment.checkMark.getHeight() / 1.25))
              .setDuration(350L).setInterpolator(new DecelerateInterpolator())
              .withEndAction(new androidx.activity.k_2(listener, 28));
        }

        break;
    }
  }

  @Override
  public void onAnimationRepeat(Animator animation){
  }

  @Override
  public void onAnimationStart(Animator animation){
    switch(this.mode){
      case 0:
        // On expansion start, the image and description are shown before the layout slides to
        // translation 0, undoing the offset the collapse applied.
        ProductCategoryView self = (ProductCategoryView) this.view;
        self.mCategoryExpendedImage.setVisibility(View.VISIBLE);
        self.mCategoryDescription.setVisibility(View.VISIBLE);
        self.mCategoryDescriptionLayout.animate().translationY(0).setDuration(400L).start();
        // Scrolling happens only when a click listener is set and its fragment has a helper; the
        // helper's target must be a SelectRegisteredToolFragment for the cast to succeed.
        if(self.mOnCategoriesClickListener != null) {
          BrowseProductCategoriesFragment categoriesFragment = (BrowseProductCategoriesFragment) ((com.google.common.reflect.g) self.mOnCategoriesClickListener).d;
          if(categoriesFragment.helper != null) {
            BrowseToolbarFragment toolbarFragment = (SelectRegisteredToolFragment) categoriesFragment.helper.target;
            int categoryY;
            // Without nearby tools (no header above the list), the category's own Y is used. Otherwise its top is
            // added to the tops of its parent and its fourth ancestor, which needs at least four
            // ancestor views.
            if(!toolbarFragment.navigationState.c){
              categoryY = (int) self.getY();
            } else {
              // Position of the category summed up over its enclosing layouts
              int currentY = self.getTop();
              // Example: a category top of 30, a fourth-ancestor top of 500 and a parent top of
              // 120 give categoryY 650. The ancestors in between are not counted.
              currentY = ((View) self.getParent().getParent().getParent().getParent()).getTop() + currentY;
              currentY = ((View) self.getParent()).getTop() + currentY;
              categoryY = currentY;
            }

            // The X and Y scrolls run together for 400 ms, so the scroll view returns to the left
            // edge while moving down to categoryY.
            ObjectAnimator animX = ObjectAnimator.ofInt(toolbarFragment.scrollView, "scrollX", 0);
            ObjectAnimator animY = ObjectAnimator.ofInt(toolbarFragment.scrollView, "scrollY", categoryY);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.setDuration(400);
            animSetXY.playTogether(animX, animY);
            animSetXY.start();
          }
        }

        break;
      case 1:
        ProductCategoryView categoryView = (ProductCategoryView) this.view;
        // On collapse start, the description layout slides down by half the description's height
        // in 350 ms; for example, a 161 px description gives 80 px after integer division. The end
        // handler then hides the parts.
        categoryView.mCategoryDescriptionLayout.animate().translationY(categoryView.mCategoryDescription.getHeight() / 2)
            .setDuration(350L).start();
        break;
      default:
        break;
    }
  }

  private void resetStateA(Animator animation){
  }

  private void resetStateB(Animator animation){
  }

  private void resetStateC(Animator animation){
  }

  private void resetStateD(Animator animation){
  }

  private void resetStateE(Animator animation){
  }

  private void resetStateF(Animator animation){
  }

  private void resetStateG(Animator animation){
  }
}
