package com.welsafen.softwaresolutions.link.customViews;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.welsafen.softwaresolutions.link.R;

/**
 * Draws three concentric circles centred in a square sized from the parent's smaller side. The
 * outer two pulse in radius and alpha while scanning, and the whole drawing can tilt back into an
 * "immersive" 3D view through a camera rotation.
 */
public class BleScanningPulseAnimation extends LinearLayout {
    /**
     * Duration of the immersive animation in milliseconds.
     */
    public static final int TRANSLATE_IMMERSIVE_ANIMATION_DURATION = 850;
    /**
     * Maximum X axis rotation in degrees.
     */
    public static final float IMMERSIVE_MAX_X_ROTATION = 80;
    /**
     * Maximum Y and Z translations.
     */
    public static final float IMMERSIVE_MAX_YZ_TRANSLATION = 100;
    /**
     * Duration of the pulse animation in milliseconds.
     */
    public static final int PULSE_ANIMATION_DURATION = 1600;
    /**
     * Duration of the pulse animation in milliseconds, when it is stopped.
     */
    public static final int PULSE_STOP_ANIMATION_DURATION = 400;
    /**
     * Value of 1 dp in pixels. This value is set on initialization of this class.
     */
    public static float ONE_DP;
    /**
     * The current and initial radius in pixels for the first central circle.
     */
    private float mFirstCircleCurrentRadius, mFirstCircleInitialRadius;
    /**
     * The current and initial radius in pixels for the second circle.
     */
    private float mSecondCircleCurrentRadius, mSecondCircleInitialRadius;
    /**
     * The current and initial radius in pixels for the third circle.
     */
    private float mThirdCircleCurrentRadius, mThirdCircleInitialRadius;
    /**
     * The current rotation around the X axis for the immersive animation.
     */
    private float mImmersiveXRotation;
    /**
     * The current Y and Z translation for the immersive animation.
     */
    private float mImmersiveYZTranslation;
    /**
     * The maximum and minimum stroke width for the first central circle.
     */
    private float mFirstCircleMinStrokeWidth = 3;
    /**
     * Stroke widths are raw pixels, not scaled by ONE_DP, and are written straight to the stroke
     * paints in onDraw.
     */
    private float mFirstCircleMaxStrokeWidth = 10;
    /**
     * The current stroke width for the first central circle.
     */
    private float mFirstCircleCurrentStrokeWidth = 10;
    /**
     * The maximum and minimum stroke width for the second circle.
     */
    private float mSecondCircleMinStrokeWidth = 2;
    private float mSecondCircleMaxStrokeWidth = 5;
    private float mSecondCircleCurrentStrokeWidth = 5;
    /**
     * The maximum and minimum stroke width for the third circle.
     */
    private float mThirdCircleMinStrokeWidth = 1;
    private float mThirdCircleMaxStrokeWidth = 3;
    private float mThirdCircleCurrentStrokeWidth = 3;
    /**
     * The current alpha color value for the surrounding animated circles.
     */
    private int mCurrentAlphaColorAnimation = 255;
    /**
     * The paint for drawing the strokes for the first central circle.
     */
    private Paint mFirstCircleStrokePaint;
    /**
     * The paint for drawing the fill for the first central circle.
     */
    private Paint mFirstCircleFillPaint;
    /**
     * The paint for drawing the fill for the second circle.
     */
    private Paint mSecondCircleFillPaint;
    /**
     * The paint for drawing the border for the second circle.
     */
    private Paint mSecondCircleStrokePaint;
    /**
     * The paint for drawing the fill for the third circle.
     */
    private Paint mThirdCircleFillPaint;
    /**
     * The paint for drawing the border for the third circle.
     */
    private Paint mThirdCircleStrokePaint;
    /**
     * The animation for the circles.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * The running transition into or out of the immersive view, if any.
     */
    private AnimatorSet mTranslateAnimationSet;
    /**
     * Flag that indicates whether the current animation type is the immersive type or not.
     */
    private boolean mIsImmersiveAnimation;
    /**
     * The matrix operation to rotate the whole view around the X axis.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * A camera drawing operation to draw our matrix translation.
     */
    private Camera mCamera = new Camera();

    public BleScanningPulseAnimation(Context context) {
        super(context);

        init();
    }

    public BleScanningPulseAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public BleScanningPulseAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public BleScanningPulseAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * Returns the current radius for the first central circle. If its the first time, then it will also calculate the initial value.
     *
     * @return The current radius.
     */
    private float getFirstCircleCurrentRadius() {
        // Zero marks the radius as not yet computed. The first call needs the parent laid out;
        // while the parent is 0 wide the radius stays 0 and is recomputed on the next draw.
        // Example: container 400 px gives 400 * 0.54 / 2 = 108 px, a diameter of 54% of the
        // container.
        if (mFirstCircleCurrentRadius == 0) {
            mFirstCircleCurrentRadius = mFirstCircleInitialRadius = getContainerWidth() * 0.54f / 2;
        }

        return mFirstCircleCurrentRadius;
    }

    /**
     * Returns the current radius for the second circle. If its the first time, then it will also calculate the initial value.
     *
     * @return The current radius.
     */
    private float getSecondCircleCurrentRadius() {
        if (mSecondCircleCurrentRadius == 0) {
            // Each ring sits 15 dp outside the one within it. With ONE_DP 2 and first radius 108
            // px, this gives 138 px and the third circle 168 px.
            float secondCircleRadius = getFirstCircleCurrentRadius() + (ONE_DP * 15);
            mSecondCircleCurrentRadius = mSecondCircleInitialRadius = secondCircleRadius;
        }

        return mSecondCircleCurrentRadius;
    }

    /**
     * Returns the current radius for the third circle. If its the first time, then it will also calculate the initial value.
     *
     * @return The current radius.
     */
    private float getThirdCircleCurrentRadius() {
        if (mThirdCircleCurrentRadius == 0) {
            float thirdCircleRadius = getSecondCircleCurrentRadius() + (ONE_DP * 15);
            mThirdCircleCurrentRadius = mThirdCircleInitialRadius = thirdCircleRadius;
        }

        return mThirdCircleCurrentRadius;
    }

    /**
     * Initializes all variables, sets {@link #setWillNotDraw(boolean)} to false and initializes all paints.
     */
    private void init() {
        // A LinearLayout skips onDraw by default; without this the circles would never be drawn.
        setWillNotDraw(false);

        // First of all get the ONE_DP value.
        ONE_DP = getResources().getDimension(R.dimen.ONE_DP);

        // Initialize the paint for the outer stroke of the first central circle.
        mFirstCircleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFirstCircleStrokePaint.setDither(true);
        mFirstCircleStrokePaint.setColor(Color.parseColor("#0084FC") /* Blue */);
        mFirstCircleStrokePaint.setStyle(Paint.Style.STROKE);
        // This width is overwritten on every draw with mFirstCircleCurrentStrokeWidth; it only
        // matters until the first draw.
        mFirstCircleStrokePaint.setStrokeWidth(ONE_DP * 2);

        // Initialize the paint for the fill of the first central circle.
        mFirstCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFirstCircleFillPaint.setDither(true);
        mFirstCircleFillPaint.setColor(Color.parseColor("#FFFFFF") /* White */);
        mFirstCircleFillPaint.setStyle(Paint.Style.FILL);

        // Initialize the paint for the stroke of the second circle.
        mSecondCircleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondCircleStrokePaint.setDither(true);
        mSecondCircleStrokePaint.setColor(Color.parseColor("#0084FC") /* Blue */);
        mSecondCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mSecondCircleStrokePaint.setStrokeWidth(ONE_DP);

        // Initialize the paint for the fill of the second circle.
        mSecondCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondCircleFillPaint.setDither(true);
        mSecondCircleFillPaint.setColor(Color.parseColor("#E5F1FE") /* Pale blue */);
        mSecondCircleFillPaint.setStyle(Paint.Style.FILL);

        // Initialize the paint for the stroke of the third circle.
        mThirdCircleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThirdCircleStrokePaint.setDither(true);
        mThirdCircleStrokePaint.setColor(Color.parseColor("#0084FD") /* Blue */);
        mThirdCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mThirdCircleStrokePaint.setStrokeWidth(ONE_DP * 0.5f);

        // Initialize the paint for the fill of the third circle.
        mThirdCircleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThirdCircleFillPaint.setDither(true);
        mThirdCircleFillPaint.setColor(Color.parseColor("#F4F9FF") /* Bluish white */);
        mThirdCircleFillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Starts, after a short delay, the animations that repeatedly decrease the stroke widths of the circles to their minimum values
     * and raise them back to their maximum values. The values are set on the respective update listeners of the animators inside the method.
     */
    private void startCirclesStrokesAnimations() {
        ValueAnimator secondCircleStrokeAnimator = ValueAnimator.ofFloat(mSecondCircleMaxStrokeWidth, mSecondCircleMinStrokeWidth);
        secondCircleStrokeAnimator.setInterpolator(new LinearInterpolator());
        // Stroke listeners only store values and never invalidate. They show only while another
        // animator, here the immersive rotation, is requesting redraws.
        secondCircleStrokeAnimator.addUpdateListener(valueAnimator -> mSecondCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());
        secondCircleStrokeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondCircleStrokeAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator thirdCircleStrokeAnimator = ValueAnimator.ofFloat(mThirdCircleMaxStrokeWidth, mThirdCircleMinStrokeWidth);
        thirdCircleStrokeAnimator.setInterpolator(new LinearInterpolator());
        thirdCircleStrokeAnimator.addUpdateListener(valueAnimator -> mThirdCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());
        thirdCircleStrokeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        thirdCircleStrokeAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator firstCircleStrokeAnimator = ValueAnimator.ofFloat(mFirstCircleMaxStrokeWidth, mFirstCircleMinStrokeWidth);
        firstCircleStrokeAnimator.setInterpolator(new LinearInterpolator());
        firstCircleStrokeAnimator.addUpdateListener(valueAnimator -> mFirstCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());
        firstCircleStrokeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        firstCircleStrokeAnimator.setRepeatMode(ValueAnimator.REVERSE);

        if (mAnimatorSet != null && mAnimatorSet.getDuration() == PULSE_ANIMATION_DURATION) {
            mAnimatorSet.cancel();
            stopPulseAnimation();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(secondCircleStrokeAnimator, thirdCircleStrokeAnimator, firstCircleStrokeAnimator);
        mAnimatorSet.setDuration(PULSE_ANIMATION_DURATION);
        // This delay equals the stop animation's length, so the strokes start after the stop set,
        // launched just before by stopBLEScanningAnimation, has finished writing the same stroke
        // fields.
        mAnimatorSet.setStartDelay(PULSE_STOP_ANIMATION_DURATION);
        mAnimatorSet.start();
    }

    /**
     * Initializes the immersive animation, by creating the value animators to change {@link #mImmersiveXRotation}
     * and {@link #mImmersiveYZTranslation} values and also starts the respective circles stroke animations for the other
     * method {@link #startCirclesStrokesAnimations()}.
     */
    private void startImmersiveAnimation() {
        // The flag flips when the transition starts, not when it ends, so toggleAnimationType
        // decides by the target state. Starting from the current angle means a toggle
        // mid-transition continues without a jump.
        mIsImmersiveAnimation = true;
        ValueAnimator animation = ValueAnimator.ofFloat(mImmersiveXRotation, BleScanningPulseAnimation.IMMERSIVE_MAX_X_ROTATION);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(valueAnimator -> {
            mImmersiveXRotation = (float) valueAnimator.getAnimatedValue();
            // Only the rotation listener invalidates; the translation shares the duration, so its
            // value is already current when the frame draws.
            postInvalidateOnAnimation();
        });

        ValueAnimator translationAnimation = ValueAnimator.ofFloat(mImmersiveYZTranslation, BleScanningPulseAnimation.IMMERSIVE_MAX_YZ_TRANSLATION);
        translationAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimation.addUpdateListener(valueAnimator -> mImmersiveYZTranslation = (float) valueAnimator.getAnimatedValue());

        if (mTranslateAnimationSet != null) {
            mTranslateAnimationSet.cancel();
        }
        AnimatorSet translateAnimationSet = new AnimatorSet();
        mTranslateAnimationSet = translateAnimationSet;
        translateAnimationSet.playTogether(animation, translationAnimation);
        translateAnimationSet.setDuration(BleScanningPulseAnimation.TRANSLATE_IMMERSIVE_ANIMATION_DURATION);
        translateAnimationSet.start();

        startCirclesStrokesAnimations();
    }

    /**
     * Starts the pulse animation to increase the radius of all the surrounding circles and decrease their alpha colors.
     * The animations reverse and repeat after they reach their end values.
     * The maximum radius of each animated circle is extended by 10 * ONE_DP.
     */
    private void startPulseAnimation() {
        // A running set is never replaced. This also holds while the stroke-only set from the
        // immersive path is running, in which case no pulse starts.
        if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
            float secondCircleMinimumRadius = mSecondCircleInitialRadius;
            // The second circle peaks midway between the first circle's edge and the container
            // edge, plus 10 dp. Example: container 400 px, ONE_DP 2 gives first radius 108, so
            // (108 + (200 - 108) / 2) + 20 = 174 px; the third circle peaks at 200 + 20 = 220 px.
            // The initial radii are set only once onDraw has run, so before the first draw they
            // are still 0 and the circles grow from 0.
            float secondCircleMaximumRadius = mFirstCircleInitialRadius + ((getContainerWidth() / 2.0f) - mFirstCircleInitialRadius) / 2.0f;

            // Radius animators run from the rest size to the peak and reverse forever; stopping
            // them is left to stopBLEScanningAnimation.
            ValueAnimator secondCircleRadiusAnimator = ValueAnimator.ofFloat(secondCircleMinimumRadius, secondCircleMaximumRadius + (ONE_DP * 10));
            secondCircleRadiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            secondCircleRadiusAnimator.addUpdateListener(valueAnimator -> {
                mSecondCircleCurrentRadius = (float) valueAnimator.getAnimatedValue();
                postInvalidateOnAnimation();
            });
            secondCircleRadiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondCircleRadiusAnimator.setRepeatMode(ValueAnimator.REVERSE);

            float thirdCircleMinimumRadius = mThirdCircleInitialRadius;
            float thirdCircleMaximumRadius = getContainerWidth() / 2.0f;

            ValueAnimator thirdCircleRadiusAnimator = ValueAnimator.ofFloat(thirdCircleMinimumRadius, thirdCircleMaximumRadius + (ONE_DP * 10));
            thirdCircleRadiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            thirdCircleRadiusAnimator.addUpdateListener(valueAnimator -> {
                // No invalidate here: this animator shares the set and duration with the second
                // circle's radius animator, whose listener redraws each frame.
                mThirdCircleCurrentRadius = (float) valueAnimator.getAnimatedValue();
            });
            thirdCircleRadiusAnimator.setRepeatCount(ValueAnimator.INFINITE);
            thirdCircleRadiusAnimator.setRepeatMode(ValueAnimator.REVERSE);

            ValueAnimator secondCircleStrokeAnimator = ValueAnimator.ofFloat(mSecondCircleMaxStrokeWidth, mSecondCircleMinStrokeWidth);
            secondCircleStrokeAnimator.setInterpolator(new LinearInterpolator());
            secondCircleStrokeAnimator.addUpdateListener(valueAnimator -> mSecondCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());
            secondCircleStrokeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            secondCircleStrokeAnimator.setRepeatMode(ValueAnimator.REVERSE);

            ValueAnimator thirdCircleStrokeAnimator = ValueAnimator.ofFloat(mThirdCircleMaxStrokeWidth, mThirdCircleMinStrokeWidth);
            thirdCircleStrokeAnimator.setInterpolator(new LinearInterpolator());
            thirdCircleStrokeAnimator.addUpdateListener(valueAnimator -> mThirdCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());
            thirdCircleStrokeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            thirdCircleStrokeAnimator.setRepeatMode(ValueAnimator.REVERSE);

            ValueAnimator firstCircleStrokeAnimator = ValueAnimator.ofFloat(mFirstCircleMaxStrokeWidth, mFirstCircleMinStrokeWidth);
            firstCircleStrokeAnimator.setInterpolator(new LinearInterpolator());
            firstCircleStrokeAnimator.addUpdateListener(valueAnimator -> mFirstCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());
            firstCircleStrokeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            firstCircleStrokeAnimator.setRepeatMode(ValueAnimator.REVERSE);

            // Alpha pulses between fully opaque (255) and 80. It applies only to the second and
            // third circles' paints in onDraw.
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 80);
            alphaAnimator.setInterpolator(new LinearInterpolator());
            alphaAnimator.addUpdateListener(valueAnimator -> mCurrentAlphaColorAnimation = (int) valueAnimator.getAnimatedValue());
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(secondCircleRadiusAnimator, thirdCircleRadiusAnimator, secondCircleStrokeAnimator, thirdCircleStrokeAnimator,
                    firstCircleStrokeAnimator, alphaAnimator);
            mAnimatorSet.setDuration(PULSE_ANIMATION_DURATION);
            mAnimatorSet.start();
        }
    }

    /**
     * Stops the immersive animation, making the view flat again.
     */
    private void stopImmersiveAnimation() {
        mIsImmersiveAnimation = false;
        // Starts from the current rotation and translation, so reversing a transition that is
        // still running does not snap.
        ValueAnimator animation = ValueAnimator.ofFloat(mImmersiveXRotation, 0.0f);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addUpdateListener(valueAnimator -> {
            mImmersiveXRotation = (float) valueAnimator.getAnimatedValue();
            postInvalidateOnAnimation();
        });

        ValueAnimator translationAnimation = ValueAnimator.ofFloat(mImmersiveYZTranslation, 0.0f);
        translationAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translationAnimation.addUpdateListener(valueAnimator -> mImmersiveYZTranslation = (float) valueAnimator.getAnimatedValue());

        if (mTranslateAnimationSet != null) {
            mTranslateAnimationSet.cancel();
        }
        AnimatorSet translateAnimationSet = new AnimatorSet();
        mTranslateAnimationSet = translateAnimationSet;
        translateAnimationSet.playTogether(animation, translationAnimation);
        translateAnimationSet.setDuration(BleScanningPulseAnimation.TRANSLATE_IMMERSIVE_ANIMATION_DURATION);
        translateAnimationSet.start();
    }

    /**
     * If an animation exists and is no longer running, animates the circles radius back to their initial values, the stroke widths
     * back to their maximum values and the alpha back to fully opaque. This will return the circles to their original state.
     */
    private void stopPulseAnimation() {
        // Only animate back when the previous animation is not running anymore.
        if (mAnimatorSet != null && !mAnimatorSet.isRunning()) {
            // Each value animates from wherever the cancelled pulse left it back to its rest
            // value, so stopping at any point eases back without a jump.
            ValueAnimator secondCircleRadiusAnimator = ValueAnimator.ofFloat(mSecondCircleCurrentRadius, mSecondCircleInitialRadius);
            secondCircleRadiusAnimator.setInterpolator(new DecelerateInterpolator());
            secondCircleRadiusAnimator.addUpdateListener(valueAnimator -> {
                mSecondCircleCurrentRadius = (float) valueAnimator.getAnimatedValue();
                postInvalidateOnAnimation();
            });

            ValueAnimator thirdCircleRadiusAnimator = ValueAnimator.ofFloat(mThirdCircleCurrentRadius, mThirdCircleInitialRadius);
            thirdCircleRadiusAnimator.setInterpolator(new DecelerateInterpolator());
            // Redraws come from the second circle's radius listener in the same set.
            thirdCircleRadiusAnimator.addUpdateListener(valueAnimator -> mThirdCircleCurrentRadius = (float) valueAnimator.getAnimatedValue());

            ValueAnimator secondCircleStrokeAnimator = ValueAnimator.ofFloat(mSecondCircleCurrentStrokeWidth, mSecondCircleMaxStrokeWidth);
            secondCircleStrokeAnimator.setInterpolator(new DecelerateInterpolator());
            secondCircleStrokeAnimator.addUpdateListener(valueAnimator -> mSecondCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());

            ValueAnimator thirdCircleStrokeAnimator = ValueAnimator.ofFloat(mThirdCircleCurrentStrokeWidth, mThirdCircleMaxStrokeWidth);
            thirdCircleStrokeAnimator.setInterpolator(new DecelerateInterpolator());
            thirdCircleStrokeAnimator.addUpdateListener(valueAnimator -> mThirdCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());

            ValueAnimator firstCircleStrokeAnimator = ValueAnimator.ofFloat(mFirstCircleCurrentStrokeWidth, mFirstCircleMaxStrokeWidth);
            firstCircleStrokeAnimator.setInterpolator(new DecelerateInterpolator());
            firstCircleStrokeAnimator.addUpdateListener(valueAnimator -> mFirstCircleCurrentStrokeWidth = (float) valueAnimator.getAnimatedValue());

            // Restores full opacity; the pulse may have left alpha anywhere between 80 and 255.
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(mCurrentAlphaColorAnimation, 255);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            alphaAnimator.addUpdateListener(valueAnimator -> mCurrentAlphaColorAnimation = (int) valueAnimator.getAnimatedValue());

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(secondCircleRadiusAnimator, thirdCircleRadiusAnimator, secondCircleStrokeAnimator, thirdCircleStrokeAnimator,
                    firstCircleStrokeAnimator, alphaAnimator);
            mAnimatorSet.setDuration(PULSE_STOP_ANIMATION_DURATION);
            mAnimatorSet.start();
        }
    }

    /**
     * Changes the current view from normal to immersive.
     */
    public void changeToImmersiveView() {
        startImmersiveAnimation();
    }

    /**
     * Changes the current view from immersive to normal.
     */
    public void changeToNormalView() {
        stopImmersiveAnimation();
    }

    /**
     * Returns the smaller of the parent's width and height.
     */
    public int getContainerWidth() {
        // The view must be attached to a ViewGroup parent. Only the smaller parent side is used: a
        // 400 x 600 parent gives 400.
        int width = ((ViewGroup) getParent()).getWidth();
        int height = ((ViewGroup) getParent()).getHeight();

        if (width > height) {
            return height;
        } else {
            return width;
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        mCamera.save();
        mCamera.rotateX(mImmersiveXRotation);
        mCamera.translate(0, mImmersiveYZTranslation, mImmersiveYZTranslation);
        mCamera.getMatrix(mMatrix);
        // Pre and post translation by half the view size move the camera's pivot from the top-left
        // corner to the view centre.
        mMatrix.preTranslate(-getWidth() / 2.0f, -getHeight() / 2.0f);
        mMatrix.postTranslate(getWidth() / 2.0f, getHeight() / 2.0f);
        mCamera.restore();

        // Shifts the tilted drawing down by a third of the translation: at the maximum of 100 that
        // is about 33 px. It is applied before the camera matrix.
        canvas.translate(0.0f, mImmersiveYZTranslation / 3);
        canvas.concat(mMatrix);

        // setAlpha overrides the alpha in each colour, so the second and third circles follow the
        // pulse alpha while the first circle stays opaque.
        mSecondCircleStrokePaint.setAlpha(mCurrentAlphaColorAnimation);
        mSecondCircleFillPaint.setAlpha(mCurrentAlphaColorAnimation);
        mThirdCircleStrokePaint.setAlpha(mCurrentAlphaColorAnimation);
        mThirdCircleFillPaint.setAlpha(mCurrentAlphaColorAnimation);

        canvas.save();
        // Centres the square of side getContainerWidth() horizontally. Example: view 500 px wide,
        // container 400 px gives a 50 px shift, so the circle centre lands at 250 px.
        canvas.translate((getWidth() - getContainerWidth()) / 2.0f, 0);

        // Each setLayerType call replaces the layer paint, so the last one made in this method is
        // the one that stays.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mThirdCircleFillPaint);
        // Circles are drawn outermost first so each inner fill covers the ring outside it;
        // reversing the order would hide the inner circles.
        canvas.drawCircle(getContainerWidth() / 2.0f, getHeight() / 2.0f, getThirdCircleCurrentRadius(), mThirdCircleFillPaint);
        mThirdCircleStrokePaint.setStrokeWidth(mThirdCircleCurrentStrokeWidth);
        canvas.drawCircle(getContainerWidth() / 2.0f, getHeight() / 2.0f, getThirdCircleCurrentRadius(), mThirdCircleStrokePaint);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSecondCircleFillPaint);
        canvas.drawCircle(getContainerWidth() / 2.0f, getHeight() / 2.0f, getSecondCircleCurrentRadius(), mSecondCircleFillPaint);
        mSecondCircleStrokePaint.setStrokeWidth(mSecondCircleCurrentStrokeWidth);
        canvas.drawCircle(getContainerWidth() / 2.0f, getHeight() / 2.0f, getSecondCircleCurrentRadius(), mSecondCircleStrokePaint);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mFirstCircleFillPaint);
        canvas.drawCircle(getContainerWidth() / 2.0f, getHeight() / 2.0f, getFirstCircleCurrentRadius(), mFirstCircleFillPaint);
        mFirstCircleStrokePaint.setStrokeWidth(mFirstCircleCurrentStrokeWidth);
        canvas.drawCircle(getContainerWidth() / 2.0f, getHeight() / 2.0f, getFirstCircleCurrentRadius(), mFirstCircleStrokePaint);

        canvas.restore();
    }

    /**
     * Measures the view as a square, using the larger of the two measure specs for both dimensions.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are compared as raw ints, and those include the mode bits, so the order is
        // not by size alone. AT_MOST is negative as an int and loses to any EXACTLY or UNSPECIFIED
        // spec; otherwise the spec that wins is passed for both dimensions, giving a square.
        if (widthMeasureSpec < heightMeasureSpec) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }

    /**
     * Starts the pulse animation to increase the radius of all the surrounding circles and decrease their alpha colors.
     */
    public void startBLEScanningAnimation() {
        startPulseAnimation();

    }

    /**
     * Cancels the current animation and returns the circles to their original state, when the animations started.
     *
     * @param  immersive  True or false for if the immersive animation should be started
     */
    public void stopBLEScanningAnimation(Boolean immersive) {
        if(mAnimatorSet != null) {
            // Cancelling first makes stopPulseAnimation's "not running" check pass. Without it a
            // running pulse would keep going and the circles would never be animated back.
            mAnimatorSet.cancel();
        }
        stopPulseAnimation();

        // If we need to start the immersive animation. Then let's go ahead and do it.
        if(immersive){

            changeToImmersiveView();
        }
    }

    /**
     * Changes the view to immersive if it was in normal, and to normal if it was in immersive.
     */
    public void toggleAnimationType() {
        // The flag reflects the last requested state, so a toggle during a transition reverses it.
        if (mIsImmersiveAnimation) {
            changeToNormalView();
        } else {
            changeToImmersiveView();
        }
    }

    // The update steps of the animators above, one per animated value, for
    // BleScanningPulseUpdateListener: each stores the animator's current value, and the steps that
    // the animators above redraw from also redraw the view.

    static void startPulseSecondRadius(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mSecondCircleCurrentRadius = (float) animator.getAnimatedValue();
        view.postInvalidateOnAnimation();
    }

    static void startPulseThirdRadius(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mThirdCircleCurrentRadius = (float) animator.getAnimatedValue();
    }

    static void startPulseFirstStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mFirstCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void startPulseSecondStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mSecondCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void startPulseThirdStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mThirdCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void startPulseAlphaColor(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mCurrentAlphaColorAnimation = (int) animator.getAnimatedValue();
    }

    static void startImmersiveRotationUpdate(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mImmersiveXRotation = (float) animator.getAnimatedValue();
        view.postInvalidateOnAnimation();
    }

    static void startImmersiveTranslationUpdate(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mImmersiveYZTranslation = (float) animator.getAnimatedValue();
    }

    static void stopPulseSecondRadius(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mSecondCircleCurrentRadius = (float) animator.getAnimatedValue();
        view.postInvalidateOnAnimation();
    }

    static void stopPulseThirdRadius(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mThirdCircleCurrentRadius = (float) animator.getAnimatedValue();
    }

    static void stopPulseFirstStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mFirstCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void stopPulseSecondStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mSecondCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void stopPulseThirdStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mThirdCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void stopPulseAlphaColor(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mCurrentAlphaColorAnimation = (int) animator.getAnimatedValue();
    }

    static void stopImmersiveRotationUpdate(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mImmersiveXRotation = (float) animator.getAnimatedValue();
        view.postInvalidateOnAnimation();
    }

    static void stopImmersiveTranslationUpdate(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mImmersiveYZTranslation = (float) animator.getAnimatedValue();
    }

    static void startCirclesFirstStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mFirstCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void startCirclesSecondStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mSecondCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }

    static void startCirclesThirdStrokeWidth(BleScanningPulseAnimation view, ValueAnimator animator) {
        view.mThirdCircleCurrentStrokeWidth = (float) animator.getAnimatedValue();
    }
}
