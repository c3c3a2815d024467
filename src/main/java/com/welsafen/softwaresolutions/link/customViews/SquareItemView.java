/*
 * Lays out children as a size-by-size grid of equal cells inside one square, centered in the
 * padded area. onMeasure takes the square's side from the constrained axis, or the smaller of the
 * two, and measures each child to an exact cell size. It stores that side in mSquareDimensions,
 * which onLayout then reads, so layout depends on a prior measure pass. Children are taken in
 * row-major order (index row * size + column); any beyond size * size are neither measured nor
 * placed.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * SquareItemView is a view group that lays out all of its children in a square grid with uniform sized
 * elements.
 */
public class SquareItemView extends ViewGroup {
    /**
     * Grid edge length in cells, at least 1; the grid holds mSize * mSize cells.
     */
    private int mSize = 1;
    /**
     * Square side in pixels from the last onMeasure, excluding padding; it is negative when
     * padding exceeds the available space.
     */
    private int mSquareDimensions;


    public SquareItemView(Context context) {
        super(context);
    }

    public SquareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSize(1);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Margin params are needed because measure and layout cast every child's params to
        // MarginLayoutParams.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int squareDims = mSquareDimensions;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop =  getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        // Centers the square horizontally: for l = 0, r = 500, padding 10 on each side and a 300
        // pixel square, (490 - 0 - 10 - 300) / 2 + 10 = 100.
        final int squareLeft = ((r - paddingRight) - l - paddingLeft - squareDims) / 2 + paddingLeft;
        final int squareTop = (((b - paddingBottom) - t - paddingTop) - squareDims) / 2 + paddingTop;
        final int size = mSize;
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                final View child = getChildAt(row * size + column);
                if (child == null) {
                    // Stops at the first missing child, so later cells are not laid out, unlike
                    // onMeasure, which skips the gap and continues.
                    return;
                }

                MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
                int cl = androidx.compose.material.a_2.A(squareDims, column, size, squareLeft) +
                        p.leftMargin;
                int ct = androidx.compose.material.a_2.A(squareDims, row, size, squareTop) + p.topMargin;
                int cr = androidx.compose.material.a_2.A(squareDims, column + 1, size, squareLeft) -
                        p.rightMargin;
                // Multiplying before dividing keeps the edges on the square: with a 10 pixel
                // square and size 3, the row bottoms fall at 3, 6 and 10.
                int cb = squareTop + (row + 1) * squareDims / size - p.bottomMargin;
                child.layout(cl, ct, cr, cb);
            }
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        final int paddingHeight = getPaddingTop() + getPaddingBottom();

        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            // With both axes unconstrained there is no side length to derive, so measuring fails
            // outright.
            throw new IllegalArgumentException("Layout must be constrained on at least one axis");
        }

        int squareDimensions;
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            squareDimensions = heightSize - paddingHeight;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            squareDimensions = widthSize - paddingWidth;
        } else {
            squareDimensions = Math.min(widthSize - paddingWidth, heightSize - paddingHeight);
        }

        // Only the child size is clamped at zero; the possibly negative side is still used for
        // this view's size and stored for layout.
        final int childDimensions = Math.max(squareDimensions, 0);

        final int size = mSize;
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                final View child = getChildAt(row * size + column);
                if (child == null) {
                    continue;
                }
                int cellWidthSpec;
                int cellHeightSpec;

                // Spreads the remainder of the division over the cells so their sizes sum up to the square
                cellWidthSpec = MeasureSpec.makeMeasureSpec(
                        (childDimensions + column) / size, MeasureSpec.EXACTLY
                );
                // For example, a 10 pixel square in 3 rows gives heights 10/3 = 3, 11/3 = 3 and
                // 12/3 = 4, which sum to 10.
                cellHeightSpec = MeasureSpec.makeMeasureSpec(
                        (childDimensions + row) / size, MeasureSpec.EXACTLY
                );

                measureChildWithMargins(child, cellWidthSpec, 0, cellHeightSpec, 0);
            }
        }

        // An exact spec keeps its given size; AT_MOST and UNSPECIFIED both report padding plus the
        // square side.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : paddingWidth + squareDimensions;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize : paddingHeight + squareDimensions;
        setMeasuredDimension(width, height);
        mSquareDimensions = squareDimensions;
    }

    public void setSize(int size) {
        if (size < 1) {
            throw new IllegalArgumentException("size must be positive");
        }
        // A relayout is requested only when the size actually changes.
        if (mSize != size) {
            mSize = size;
            requestLayout();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
