/*
 * Keeps the latest predictive-back event of a view's back animation. Start and update record each
 * event; invoke and cancel let the helper finish, then return the last recorded event and clear
 * it, so the next gesture begins with none.
 */
package app.backprogress;

import android.animation.TimeInterpolator;
import android.view.View;

import androidx.activity.BackEventCompat;

import com.google.android.material.motion.MaterialBackAnimationHelper;

/**
 * A view's predictive-back state: material's MaterialBackAnimationHelper, with its durations,
 * progress curve and the back event under way as the subclasses read them.
 */
public abstract class BackProgressAnimator extends MaterialBackAnimationHelper<View> {
    protected final TimeInterpolator interpolator = this::interpolateProgress;
    /**
     * Field initializers run after super(view) returns, so these copy the helper's duration values
     * as they stand then; later changes in the helper are not seen.
     */
    protected final int minDuration = hideDurationMin;
    protected final int maxDuration = hideDurationMax;
    protected final int duration = cancelDuration;
    protected BackEventCompat backEvent;

    public BackProgressAnimator(View view) {
        super(view);
    }

    @Override
    protected void onStartBackProgress(BackEventCompat backEvent) {
        super.onStartBackProgress(backEvent);
        this.backEvent = backEvent;
    }

    @Override
    protected BackEventCompat onUpdateBackProgress(BackEventCompat backEvent) {
        this.backEvent = backEvent;
        return super.onUpdateBackProgress(backEvent);
    }

    @Override
    public BackEventCompat onHandleBackInvoked() {
        // Held in a local so it can still be returned after the field is cleared; it is null if no
        // start or update came first.
        BackEventCompat backEvent = this.backEvent;
        super.onHandleBackInvoked();
        this.backEvent = null;
        return backEvent;
    }

    @Override
    protected BackEventCompat onCancelBackProgress() {
        BackEventCompat backEvent = this.backEvent;
        super.onCancelBackProgress();
        this.backEvent = null;
        return backEvent;
    }
}
