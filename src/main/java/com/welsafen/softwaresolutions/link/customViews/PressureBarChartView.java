package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.binary.RangeInfo;

import com.welsafen.softwaresolutions.link.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This Class provides the mechanism for viewing chart that displays
 * habemus pressure info value.
 */
public class PressureBarChartView extends View {

    // Corner radius of the bar in the chart.
    private int mBarCornerRadius;

    // The color which used in order to paint the bar of the graph if pressure
    // value is in range of the habemus nominal range.
    private int mColorValueInRange;

    // The color which used in order to paint the bar of the graph if pressure
    // value is not in range of the habemus nominal range.
    private int mColorValueOutOfRange;

    // Half of the height of each bar.
    private int mBarHeight;

    // Rectangle reused for drawing each bar.
    private RectF mBarRectF;

    // The object which used in order to paint the graph.
    private Paint mPaint;

    // List of habemus pressure info values which determines this
    // bar chart view visualization.
    private List<RangeInfo> mHabemusPreassureInfoList;

    // Maximum Pressure value that this bar chart view supports.
    private float mPressureMax;

    /**
     * Every constructor ends in init(), so colors, sizes, paint and the reused rectangle exist
     * before the first onDraw.
     */
    public PressureBarChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public PressureBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PressureBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PressureBarChartView(Context context){
        super(context);
        init();
    }

    private List<RangeInfo> getHabemusPreassureInfoList(){
        if (mHabemusPreassureInfoList == null){
            mHabemusPreassureInfoList = new ArrayList<>();
        }
        return  mHabemusPreassureInfoList;
    }

    private void init(){
        mColorValueInRange = getResources().getColor(R.color.bar_chart_pressure_in_range);
        mColorValueOutOfRange = getResources().getColor(R.color.bar_chart_pressure_out_of_range);
        // The dimension is truncated to whole pixels. For example, 2.625 px per unit times 3 is
        // 7.875, which draws as 7.
        mBarHeight = (int)(getResources().getDimension(R.dimen.ONE_DP) * 3);
        mBarCornerRadius = (int)(getResources().getDimension(R.dimen.ONE_DP) * 5);

        //Paint initialization.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);

        //RectF initialization.
        mBarRectF = new RectF(0, 0, 0, 0);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // An empty list, or one set to null, draws nothing. The getter turns null into a new empty
        // list.
        if (!getHabemusPreassureInfoList().isEmpty()){

            //The view height/width.
            final int HEIGHT = getHeight();
            final int WIDTH = getWidth();

            //The height in pixels that each bar occupies.
            int itemHeightSpace = HEIGHT/ getHabemusPreassureInfoList().size();
            //The init height from where we begin to draw.
            int initHeight = itemHeightSpace/2;

            for (RangeInfo rangeInfo: getHabemusPreassureInfoList()){
                // Status 0 and 7 are drawn as in range.
                int count = rangeInfo.count;
                if (count != 0 && count != 7){
                    mPaint.setColor(mColorValueOutOfRange);
                }else {
                    mPaint.setColor(mColorValueInRange);
                }

                //Normalized item value.
                int normalizedItemHeight = (int)(rangeInfo.min * WIDTH / mPressureMax);

                //Ensure a minimum bar length.
                normalizedItemHeight = Math.max(normalizedItemHeight, (mBarHeight*2));
                //Ensure to have the bar with values bigger that maximum pressure to draw with normalized size.
                normalizedItemHeight = Math.min(normalizedItemHeight, WIDTH);

                mBarRectF.set(0, (initHeight-mBarHeight),
                        normalizedItemHeight, (initHeight+ mBarHeight));
                canvas.drawRoundRect(mBarRectF, mBarCornerRadius, mBarCornerRadius, mPaint);
                initHeight+=itemHeightSpace;
            }
        }
    }

    /**
     * Method that set habemus pressure info list which will
     * determine current bar chart view.
     * @param habemusPreassureInfoList  habemus pressure info list which will
     *                           determine current bar chart view.
     */
    public void setHabemusPressureInfoList(List<RangeInfo> habemusPreassureInfoList) {
        // The caller's list is stored by reference, not copied, so later changes to it show up on
        // the next redraw.
        mHabemusPreassureInfoList = habemusPreassureInfoList;
        mPressureMax = 0.0f;
        for (RangeInfo rangeInfo : getHabemusPreassureInfoList()){
            //The max value of the last item is used as the chart maximum.
            float max = rangeInfo.max;
            mPressureMax = max;
        }
        invalidate();
    }
}
