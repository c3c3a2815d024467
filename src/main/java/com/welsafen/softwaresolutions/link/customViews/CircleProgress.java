/*
 * Draws a circular progress ring on a text view: a full background ring, a clockwise arc from the
 * top for the completed fraction, an optional filled inner circle, the progress number with a
 * shrunken suffix as the view's own text, and an optional caption near the bottom. Every setter
 * stores a field and then calls the overridden invalidate, which rebuilds all Paint objects from
 * the fields before the redraw. As a result, onDraw always paints with the current values. The
 * view is measured as a fixed square from a styled attribute. Its look and its progress are saved
 * to and restored from a Bundle.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welsafen.softwaresolutions.link.R;

public class CircleProgress extends AppCompatTextView {
    //region Constants
    private final int DEFAULT_FINISHED_COLOR = Color.rgb(103, 199, 84);
    private final int DEFAULT_UNFINISHED_COLOR = Color.rgb(227, 243, 225);
    private final int DEFAULT_TEXT_COLOR = Color.rgb(51, 58, 62);
    private final int DEFAULT_INNER_BACKGROUND_COLOR = Color.TRANSPARENT;
    private final int DEFAULT_MAX = 100;
    /**
     * Read from a dimension resource in the constructor, before initByAttributes copies it into
     * mTextSize.
     */
    private final float DEFAULT_TEXT_SIZE;

    /**
     * Bundle keys; INSTANCE_STATE holds the TextView's own saved state, nested inside this view's
     * Bundle.
     */
    private final static String INSTANCE_STATE = "saved_instance";
    private final static String INSTANCE_TEXT_COLOR = "text_color";
    private final static String INSTANCE_TEXT_SIZE = "text_size";
    private final static String INSTANCE_INNER_BOTTOM_TEXT_SIZE = "inner_bottom_text_size";
    private final static String INSTANCE_INNER_BOTTOM_TEXT = "inner_bottom_text";
    private final static String INSTANCE_INNER_BOTTOM_TEXT_COLOR = "inner_bottom_text_color";
    private final static String INSTANCE_FINISHED_STROKE_COLOR = "finished_stroke_color";
    private final static String INSTANCE_UNFINISHED_STROKE_COLOR = "unfinished_stroke_color";
    private final static String INSTANCE_MAX = "mMaxProgress";
    private final static String INSTANCE_PROGRESS = "mProgress";
    private final static String INSTANCE_SUFFIX = "suffix";
    private final static String INSTANCE_FINISHED_STROKE_WIDTH = "finished_stroke_width";
    private final static String INSTANCE_UNFINISHED_STROKE_WIDTH = "unfinished_stroke_width";
    private final static String INSTANCE_BACKGROUND_COLOR = "inner_background_color";

    /**
     * Side length in pixels used for both the measured width and the measured height. It comes
     * from the view's first styled attribute, or from a dimension resource if that attribute is
     * absent.
     */
    private final int MIN_SIZE;
    protected Paint mTextPaint;
    protected Paint mInnerBottomTextPaint;
    private float mTextSize;
    private int mTextColor;
    private float mInnerBottomTextSize;
    /**
     * Offset of the caption from the bottom edge, recomputed in onMeasure as two fifths of the
     * height.
     */
    private float mInnerBottomTextHeight;
    private String mInnerBottomText;
    private int mInnerBottomTextColor;
    private int mMaxProgress;
    /**
     * Kept as a float for the arc angle; getProgress truncates it for display and for saving.
     */
    private float mProgress;
    private int mFinishedStrokeColor;
    private int mUnfinishedStrokeColor;
    private float mFinishedStrokeWidth;
    private float mUnfinishedStrokeWidth;
    private int mInnerBackgroundColor;
    private Paint mFinishedPaint;
    private Paint mUnfinishedPaint;
    private Paint mInnerCirclePaint;
    private RectF mFinishedOuterRect = new RectF();
    private RectF mUnfinishedOuterRect = new RectF();
    /**
     * Suffix shown after the progress value, e.g. %
     */
    private String mSuffixText = "%";

    /**
     * Maps progress to a sweep in degrees: progress 65 of max 100 gives 65 / 100 * 360 = 234.
     * Because mProgress is a float the division is not integer division, so values below the max
     * do not round to zero.
     */
    private float getProgressAngle() {
        return getProgressFloat() / mMaxProgress * 360;
    }

    /**
     * Returns MIN_SIZE whatever the measure spec says, so the size never follows parent
     * constraints or layout_width.
     */
    private int measure(int measureSpec) {
        int result = MIN_SIZE;
        return result;
    }


    public int getFinishedStrokeColor() {

        return mFinishedStrokeColor;
    }

    public float getFinishedStrokeWidth() {

        return mFinishedStrokeWidth;
    }

    public int getInnerBackgroundColor() {

        return mInnerBackgroundColor;
    }

    public String getInnerBottomText() {

        return mInnerBottomText;
    }

    public int getInnerBottomTextColor() {

        return mInnerBottomTextColor;
    }

    public float getInnerBottomTextSize() {

        return mInnerBottomTextSize;
    }

    public int getMaxProgress() {

        return mMaxProgress;
    }

    /**
     * Drops the fractional part, so 65.9 reads as 65; this is the value shown and the value saved.
     */
    public int getProgress() {

        return (int) mProgress;
    }

    public float getProgressFloat() {

        return mProgress;
    }

    public String getSuffixText() {

        return mSuffixText;
    }

    public int getTextColor() {

        return mTextColor;
    }

    /**
     * Returns the stored raw size rather than the TextView's size, and onSaveInstanceState saves
     * this value.
     */
    @Override
    public float getTextSize() {

        return mTextSize;
    }

    public int getUnfinishedStrokeColor() {

        return mUnfinishedStrokeColor;
    }

    public float getUnfinishedStrokeWidth() {

        return mUnfinishedStrokeWidth;
    }


    /**
     * Resets colors, sizes and progress to defaults. The max is set before the progress so the
     * wrap-around check in setProgress compares against 100. Both setters already trigger
     * invalidate, and so initPainters, before the stroke widths are loaded, which is why the
     * constructor builds the painters again afterwards.
     */
    public void initByAttributes() {
        mFinishedStrokeColor = DEFAULT_FINISHED_COLOR;
        mUnfinishedStrokeColor = DEFAULT_UNFINISHED_COLOR;
        mTextColor = DEFAULT_TEXT_COLOR;
        mTextSize = DEFAULT_TEXT_SIZE;

        setMaxProgress(100);
        setProgress(65);
        mFinishedStrokeWidth = getResources().getDimension(R.dimen.dimen_circle_progress_finished_stroke_width);
        mUnfinishedStrokeWidth = getResources().getDimension(R.dimen.dimen_circle_progress_unfinished_stroke_width);
        mInnerBackgroundColor = DEFAULT_INNER_BACKGROUND_COLOR;
    }

    /**
     * Creates fresh Paint objects from the current fields on every call. The two ring paints use
     * STROKE style so drawArc draws rings, while the inner circle paint keeps the default fill
     * style.
     */
    public void initPainters() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        mInnerBottomTextPaint = new TextPaint();
        mInnerBottomTextPaint.setColor(mInnerBottomTextColor);
        mInnerBottomTextPaint.setTextSize(mInnerBottomTextSize);
        mInnerBottomTextPaint.setAntiAlias(true);

        mFinishedPaint = new Paint();
        mFinishedPaint.setColor(mFinishedStrokeColor);
        mFinishedPaint.setStyle(Paint.Style.STROKE);
        mFinishedPaint.setAntiAlias(true);
        mFinishedPaint.setStrokeCap(Paint.Cap.SQUARE);
        mFinishedPaint.setStrokeWidth(mFinishedStrokeWidth);

        mUnfinishedPaint = new Paint();
        mUnfinishedPaint.setColor(mUnfinishedStrokeColor);
        mUnfinishedPaint.setStyle(Paint.Style.STROKE);
        mUnfinishedPaint.setAntiAlias(true);
        mUnfinishedPaint.setStrokeWidth(mUnfinishedStrokeWidth);
        mUnfinishedPaint.setStrokeCap(Paint.Cap.SQUARE);

        mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setColor(mInnerBackgroundColor);
        mInnerCirclePaint.setAntiAlias(true);
    }

    /**
     * Rebuilding the painters here is what makes a setter's new color or width show up. A plain
     * View.invalidate would redraw with the old Paint objects.
     */
    @Override
    public void invalidate() {
        initPainters();
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both ovals are inset by the thicker stroke width, so strokes centered on the oval edge
        // stay inside the view and the two rings line up.
        float delta = Math.max(mFinishedStrokeWidth, mUnfinishedStrokeWidth);
        mFinishedOuterRect.set(delta,
                delta,
                getWidth() - delta,
                getHeight() - delta);

        mUnfinishedOuterRect.set(delta,
                delta,
                getWidth() - delta,
                getHeight() - delta);

        // Example: width 200 with strokes 10 and 6 gives 200 - 6 + 4 = 198, and half of that, 99,
        // is the radius drawn below.
        float innerCircleRadius = getWidth() - Math.min(mFinishedStrokeWidth, mUnfinishedStrokeWidth) + Math.abs(mFinishedStrokeWidth - mUnfinishedStrokeWidth);

        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, innerCircleRadius / 2, mInnerCirclePaint);

        // The unfinished ring is drawn first so the finished arc paints over it. The arc starts at
        // 270 degrees, the top of the circle, and sweeps clockwise.
        canvas.drawArc(mUnfinishedOuterRect, 0, 360, false, mUnfinishedPaint);
        canvas.drawArc(mFinishedOuterRect, 270, getProgressAngle(), false, mFinishedPaint);

        String text = getProgress()
                + mSuffixText;
        if (!TextUtils.isEmpty(text)) {

            // The number is shown through the TextView's own text rather than through mTextPaint.
            // The suffix is wrapped in three nested small tags to shrink it relative to the
            // number.
            setText(Html.fromHtml(getProgress() +
                    "<small><small><small>" +
                    mSuffixText +
                    "</small></small></small>"));
        }

        // The caption is centered horizontally by its measured width. Its baseline uses the main
        // text paint's ascent and descent; ascent is negative, so that term moves the baseline
        // down. With height 200 the stored offset is 80, so the baseline sits at 120 plus that
        // shift.
        if (!TextUtils.isEmpty(getInnerBottomText())) {
            mInnerBottomTextPaint.setTextSize(mInnerBottomTextSize);
            float bottomTextBaseline = getHeight() - mInnerBottomTextHeight - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            canvas.drawText(getInnerBottomText(), (getWidth() - mInnerBottomTextPaint.measureText(getInnerBottomText())) / 2.0f, bottomTextBaseline, mInnerBottomTextPaint);
        }
    }

    /**
     * Both dimensions come from MIN_SIZE, so the view is always a square of that size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthWithoutPadding = measure(widthMeasureSpec);
        final int heightWithoutPadding = measure(heightMeasureSpec);

        // Set measured dimensions
        setMeasuredDimension(widthWithoutPadding, heightWithoutPadding);

        // invalidate bottom text coordinates
        mInnerBottomTextHeight = getHeight() - getHeight() * 3 / 5;
    }

    /**
     * Only a Bundle is unpacked; any other state goes straight to the superclass. Painters are
     * rebuilt after the colors and widths are restored. The max is restored before the progress,
     * so the saved progress is checked against the right maximum, and the nested TextView state is
     * handed back to the superclass last.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (null != state && state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mTextColor = bundle.getInt(INSTANCE_TEXT_COLOR);
            mTextSize = bundle.getFloat(INSTANCE_TEXT_SIZE);
            mInnerBottomTextSize = bundle.getFloat(INSTANCE_INNER_BOTTOM_TEXT_SIZE);
            mInnerBottomText = bundle.getString(INSTANCE_INNER_BOTTOM_TEXT);
            mInnerBottomTextColor = bundle.getInt(INSTANCE_INNER_BOTTOM_TEXT_COLOR);
            mFinishedStrokeColor = bundle.getInt(INSTANCE_FINISHED_STROKE_COLOR);
            mUnfinishedStrokeColor = bundle.getInt(INSTANCE_UNFINISHED_STROKE_COLOR);
            mFinishedStrokeWidth = bundle.getFloat(INSTANCE_FINISHED_STROKE_WIDTH);
            mUnfinishedStrokeWidth = bundle.getFloat(INSTANCE_UNFINISHED_STROKE_WIDTH);
            mInnerBackgroundColor = bundle.getInt(INSTANCE_BACKGROUND_COLOR);
            initPainters();
            setMaxProgress(bundle.getInt(INSTANCE_MAX));
            setProgress(bundle.getInt(INSTANCE_PROGRESS));
            mSuffixText = bundle.getString(INSTANCE_SUFFIX);
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Saves every style field and the progress alongside the TextView's own state. Progress goes
     * through getProgress, so its fractional part is not kept.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());

        bundle.putInt(INSTANCE_TEXT_COLOR, getTextColor());
        bundle.putFloat(INSTANCE_TEXT_SIZE, getTextSize());
        bundle.putFloat(INSTANCE_INNER_BOTTOM_TEXT_SIZE, getInnerBottomTextSize());
        bundle.putFloat(INSTANCE_INNER_BOTTOM_TEXT_COLOR, getInnerBottomTextColor());
        bundle.putString(INSTANCE_INNER_BOTTOM_TEXT, getInnerBottomText());
        bundle.putInt(INSTANCE_INNER_BOTTOM_TEXT_COLOR, getInnerBottomTextColor());
        bundle.putInt(INSTANCE_FINISHED_STROKE_COLOR, getFinishedStrokeColor());
        bundle.putInt(INSTANCE_UNFINISHED_STROKE_COLOR, getUnfinishedStrokeColor());
        bundle.putInt(INSTANCE_MAX, getMaxProgress());
        bundle.putInt(INSTANCE_PROGRESS, getProgress());
        bundle.putString(INSTANCE_SUFFIX, getSuffixText());
        bundle.putFloat(INSTANCE_FINISHED_STROKE_WIDTH, getFinishedStrokeWidth());
        bundle.putFloat(INSTANCE_UNFINISHED_STROKE_WIDTH, getUnfinishedStrokeWidth());
        bundle.putInt(INSTANCE_BACKGROUND_COLOR, getInnerBackgroundColor());
        return bundle;
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        mFinishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setFinishedStrokeWidth(float finishedStrokeWidth) {
        mFinishedStrokeWidth = finishedStrokeWidth;
        this.invalidate();
    }

    public void setInnerBackgroundColor(int innerBackgroundColor) {
        this.mInnerBackgroundColor = innerBackgroundColor;
        invalidate();
    }

    public void setInnerBottomText(String bottomText) {
        this.mInnerBottomText = bottomText;
        invalidate();
    }

    public void setInnerBottomTextColor(int bottomTextColor) {
        this.mInnerBottomTextColor = bottomTextColor;
        invalidate();
    }

    public void setInnerBottomTextSize(float bottomTextSize) {
        this.mInnerBottomTextSize = bottomTextSize;
        invalidate();
    }

    /**
     * Values of zero or below are ignored and the old max is kept, which also stops
     * getProgressAngle from dividing by zero.
     */
    public void setMaxProgress(int maxProgress) {
        if (maxProgress > 0) {
            mMaxProgress = maxProgress;
            invalidate();
        }
    }

    /**
     * Progress above the max wraps around: with max 100, a value of 130 becomes 30, while exactly
     * 100 stays 100 and shows a full ring. Negative values are stored as given.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        if (mProgress > getMaxProgress()) {
            mProgress %= getMaxProgress();
        }
        invalidate();
    }

    public void setSuffixText(String suffixText) {
        mSuffixText = suffixText;
        invalidate();
    }

    /**
     * Forwarded to the TextView so the progress number, which is drawn as text, takes the color.
     * It is also stored so mTextPaint is rebuilt with it.
     */
    @Override
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        super.setTextColor(textColor);
        invalidate();
    }

    /**
     * Stored for mTextPaint and getTextSize, and forwarded to the TextView that renders the
     * progress number.
     */
    @Override
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        super.setTextSize(textSize);
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        mUnfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    public void setUnfinishedStrokeWidth(float unfinishedStrokeWidth) {
        mUnfinishedStrokeWidth = unfinishedStrokeWidth;
        this.invalidate();
    }


    //region Constructors
    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * DEFAULT_TEXT_SIZE and MIN_SIZE are final and assigned here. DEFAULT_TEXT_SIZE must be set
     * before initByAttributes reads it.
     */
    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DEFAULT_TEXT_SIZE = getResources().getDimension(R.dimen.dimen_circle_progress_text_size);

        final TypedArray attributes = context.obtainStyledAttributes(attrs, styleable.Attributes.circleProgress, 0, 0);

        try {
            // Reads index 0 of the styled attributes as a pixel size, falling back to a dimension
            // resource. The TypedArray is recycled even if the read throws.
            MIN_SIZE = attributes.getDimensionPixelSize(0, (int) getResources().getDimension(R.dimen.dimen_circle_min_size));
        }
        finally {
            attributes.recycle();
        }

        initByAttributes();
        // Builds the painters again now that initByAttributes has loaded the stroke widths.
        initPainters();

    }


    //endregion
}
