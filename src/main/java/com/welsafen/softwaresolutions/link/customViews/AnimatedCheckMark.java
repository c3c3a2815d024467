/*
 * A custom view that draws a circle and then a check mark inside it, in the accent colour. check()
 * resets both progress fields and runs two animators one after the other. Their update listeners
 * feed progress back through the setters, and onDraw draws each path up to its fraction.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welsafen.softwaresolutions.link.R;

/**
 * Draws a circle and then a check mark inside it, each traced from 0 to 100% by check().
 * mOnCheckMarkListener is told through AnimatorStateListener when both are drawn.
 */
public class AnimatedCheckMark extends View {
    public ViewStateMarker mOnCheckMarkListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path partialPath = new Path();
    private float circlePathPercentage;
    private float checkPathPercentage;

    public AnimatedCheckMark(Context context) {
        this(context, null);
    }

    public AnimatedCheckMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 4 dp in pixels, for example 8 px at density 2. onDraw also uses this width
        // as the circle's inset.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setOnCheckMarkListener(ViewStateMarker listener) {
        mOnCheckMarkListener = listener;
    }

    public void setCirclePathPercentage(float percentage) {
        circlePathPercentage = percentage;
    }

    public void setCheckPathPercentage(float percentage) {
        checkPathPercentage = percentage;
    }

    /**
     * Traces the circle, then the check mark.
     */
    public void check() {
        circlePathPercentage = 0f;
        checkPathPercentage = 0f;
        // The two animators run back to back, 400 ms then 300 ms, so a full trace takes 700 ms.
        // Calling check() again restarts from nothing drawn.
        ValueAnimator circle = ValueAnimator.ofFloat(0f, 1f).setDuration(400L);
        circle.addUpdateListener(new AnimatedCheckMarkUpdateListener(this, 1));
        ValueAnimator checkMark = ValueAnimator.ofFloat(0f, 1f).setDuration(300L);
        checkMark.addUpdateListener(new AnimatedCheckMarkUpdateListener(this, 0));
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(circle, checkMark);
        set.addListener(new AnimatorStateListener(2, this));
        set.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 96 dp square. resolveSize keeps an exact spec and caps at an at-most spec, so
        // at density 2 the request is 192 px and an at-most limit of 150 px gives 150.
        int size = (int) (getResources().getDisplayMetrics().density * 96);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float inset = paint.getStrokeWidth();
        Path circle = new Path();
        // The radius is half the shorter side less the stroke width. A 192 px square with an 8 px
        // stroke gives 88 px, which keeps the stroke's outer edge at 92 px, inside the view.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, size / 2f - inset, Path.Direction.CW);
        drawPart(canvas, circle, circlePathPercentage);
        Path check = new Path();
        // The check's points are fractions of a square of side size centred in the view. At 192 px
        // they are (53.76, 99.84), (84.48, 130.56) and (140.16, 69.12).
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        check.moveTo(left + size * 0.28f, top + size * 0.52f);
        check.lineTo(left + size * 0.44f, top + size * 0.68f);
        check.lineTo(left + size * 0.73f, top + size * 0.36f);
        drawPart(canvas, check, checkPathPercentage);
    }

    private void drawPart(Canvas canvas, Path path, float percentage) {
        PathMeasure measure = new PathMeasure(path, false);
        partialPath.reset();
        // A fraction of 0 gives an empty segment, so nothing is drawn, and 1 gives the whole path.
        // partialPath is reset first so the circle's segment does not carry into the check's.
        measure.getSegment(0f, measure.getLength() * percentage, partialPath, true);
        canvas.drawPath(partialPath, paint);
    }
}
