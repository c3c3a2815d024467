package com.welsafen.softwaresolutions.link.customViews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.welsafen.softwaresolutions.link.R;

import java.util.ArrayList;

/**
 * A ripple view that will animate an amount of ripples to make a pulsing effect from the center of the layout.
 */
public class ScanningNearbyToolsAnimation
        extends RelativeLayout {

    /**
     * The amount of concentric circle to be displayed as ripple.
     */
    private static final int DEFAULT_RIPPLE_COUNT = 4;

    /**
     * The duration of the ripple's expand animation.
     */
    private static final int DEFAULT_DURATION_TIME = 700;

    Paint mPaint;

    /**
     * The concentric ripple views.
     */
    private ArrayList<ScanningDotView> rippleViewList;

    /**
     * The LayoutParams of each concentric ripple.
     */
    private LayoutParams rippleParams;

    /**
     * The animation set for the ripple-expanding animation.
     */
    private AnimatorSet animatorSet;

    /**
     * The list holding all expanding animations of the concentric circles in ripple. They are played together by the {@link #animatorSet}.
     */
    private ArrayList<Animator> animatorList;

    /**
     * The flag to know whether the animation is running.
     */
    private boolean animationRunning;

    /**
     * The radius of each concentric ripple.
     */
    private float rippleRadius;

    /**
     * The expanding duration in millis.
     */
    private int rippleDurationTime;

    /**
     * The amount of concentric circle.
     */
    private int rippleAmount;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context
     *         The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    @SuppressWarnings("unused")
    public ScanningNearbyToolsAnimation(Context context) {
        super(context);
        this.animationRunning = false;
        this.rippleViewList = new ArrayList<>();
        init(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is being constructed from an XML file, supplying
     * attributes that were specified in the XML file. This version uses a default style of 0, so the only attribute values applied are those in
     * the Context's Theme and the given AttributeSet.
     * <p/>
     * <p/>
     * The method onFinishInflate() will be called after all children have been added.
     *
     * @param context
     *         The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs
     *         The attributes of the XML tag that is inflating the view.
     * @see #ScanningNearbyToolsAnimation(android.content.Context, android.util.AttributeSet, int)
     */
    public ScanningNearbyToolsAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationRunning = false;
        this.rippleViewList = new ArrayList<>();
        init(context);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This constructor of View allows subclasses to use their own base style
     * when they are inflating. For example, a Button class's constructor would call this version of the super class constructor and supply R
     * .attr.buttonStyle for defStyle; this allows the theme's button style to modify all of the base view attributes (in particular its
     * background) as well as the Button class's attributes.
     *
     * @param context
     *         The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs
     *         The attributes of the XML tag that is inflating the view.
     * @param defStyle
     *         The default style to apply to this view. If 0, no style will be applied (beyond what is included in the theme). This may either be
     *         an attribute resource, whose value will be retrieved from the current theme, or an explicit style resource.
     * @see #ScanningNearbyToolsAnimation(android.content.Context, android.util.AttributeSet, int)
     */
    public ScanningNearbyToolsAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.animationRunning = false;
        this.rippleViewList = new ArrayList<>();
        init(context);
    }

    /**
     * Initialization for this view group. Specifically, it setups the view parameters and prepares the animation objects.
     *
     * @param context
     *         The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    private void init(Context context) {
        // In the layout editor no ripple views or animators are created, so rippleParams and
        // animatorSet stay null there.
        if (isInEditMode()) {
            return;
        }
        // Use the default values.
        this.rippleRadius = 32 * getResources().getDimension(R.dimen._1_dp);
        this.rippleDurationTime = ScanningNearbyToolsAnimation.DEFAULT_DURATION_TIME; // milliseconds
        this.rippleAmount = ScanningNearbyToolsAnimation.DEFAULT_RIPPLE_COUNT;

        // Paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Set up the layout parameters
        this.rippleParams = new LayoutParams((int) (2 * this.rippleRadius), (int) (2 * this.rippleRadius));
        // as all other children, this ripple view will always be center in this layout
        this.rippleParams.addRule(CENTER_IN_PARENT, TRUE);

        // Set up the animation
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        this.animatorList = new ArrayList<>();

        // Ripples are added in index order, and a RelativeLayout draws children in that order.
        // Index 0, which has the largest scale, is drawn first and sits beneath the smaller rings.
        for (int i = 0; i < this.rippleAmount; ++i) {
            // Only indices 0 to 3 get values. If rippleAmount grew beyond 4, the extra views would
            // keep color 0 (transparent) and scale 0, so they would not show.
            int color = 0;
            float startScale = 0;
            float endScale = 0;
            if (i == 0) {
                color = Color.parseColor("#EFFAFF");
                startScale = 1.6f;
                endScale = 2.3f;
            } else if (i == 1) {
                color = Color.parseColor("#C1E8FF");
                startScale = 1.3f;
                endScale = 1.7f;
            } else if (i == 2) {
                color = Color.parseColor("#FFFFFF");
                startScale = 1.2f;
                endScale = 1.3f;
            } else if (i == 3) {
                color = Color.parseColor("#3D9CF0");
                startScale = 1.15f;
                // This ring shrinks from 1.15 to 1.0 while the outer rings grow, so the centre
                // contracts as they expand.
                endScale = 1.0f;
            }

            ScanningDotView rippleView = new ScanningDotView(this, getContext(), color);
            // Every ripple shares one LayoutParams object, so all start the same size and centred.
            // Only their scale animators make them differ.
            this.addView(rippleView, this.rippleParams);

            this.rippleViewList.add(rippleView);

            // ObjectAnimator finds setScaleX from the property name. Scaling pivots on the view's
            // centre by default, so each ring grows outward from the middle.
            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", startScale, endScale);
            scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // With INFINITE and REVERSE each ring pulses between its start and end scale. One full
            // out-and-back cycle takes 2 x 700 = 1400 ms.
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleXAnimator.setDuration(this.rippleDurationTime);
            this.animatorList.add(scaleXAnimator);

            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", startScale, endScale);
            scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleYAnimator.setDuration(this.rippleDurationTime);
            this.animatorList.add(scaleYAnimator);
        }

        // All eight animators, two per ripple, start together. Because each one repeats forever,
        // the set never ends on its own.
        this.animatorSet.playTogether(this.animatorList);
        // The pulse starts as soon as the view is built. A caller must call stopRippleAnimation()
        // to halt it.
        startRippleAnimation();
    }

    /**
     * Check the {@link Color} for alpha, then add an extra alpha (range 0.0 - 1.0) to the original color.
     *
     * @param color
     *         original color.
     * @param factor
     *         extra alpha, which has the range from <code>0.0</code> to <code>1.0</code>.
     * @return the desired color with applied extra alpha.
     */
    public int adjustAlpha(int color, float factor) {
        // The factor is not clamped. For example, alpha 200 with factor 0.5 gives 100, and a
        // factor of 1 leaves alpha unchanged.
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * @return <code>true</code> if the animation is running, and <code>false</code> otherwise.
     */
    public boolean isRippleAnimationRunning() {
        return this.animationRunning;
    }

    /**
     * Start the radar ripple effect.
     */
    public void startRippleAnimation() {
        // The flag makes repeated start calls no-ops while the set is already running.
        if (!isRippleAnimationRunning()) {

            for (ScanningDotView dotView : rippleViewList) {
                dotView.setVisibility(VISIBLE);
            }

            this.animatorSet.start();
            this.animationRunning = true;
        }
    }

    /**
     * Stop the radar ripple effect.
     */
    public void stopRippleAnimation() {
        // Stopping changes only the set and the flag; the ripple views stay visible.
        if (isRippleAnimationRunning()) {
            this.animatorSet.end();
            this.animationRunning = false;
        }
    }
}
