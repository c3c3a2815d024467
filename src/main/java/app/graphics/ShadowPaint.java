/*
 * Holds reusable Android paints and a path for drawing a shadow in one color at three alpha
 * levels. The gradient stop arrays are static, so every instance shares them.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaint {
	public static final int[] threeStopColors = new int[3];
	public static final float[] threeStopPositions = new float[] {0.0f, 0.5f, 1.0f};
	public static final int[] fourStopColors = new int[4];
	public static final float[] fourStopPositions = new float[] {0.0f, 0.0f, 0.5f, 1.0f};

	public int shadowRed;
	public int shadowGreen;
	public int shadowAlpha;

	public final Paint clearPaint = new Paint();
	public final Path shadowPath = new Path();
	public final Paint colorPaint = new Paint();
	public final Paint fillPaint;
	public final Paint fillPaintCopy;

	public ShadowPaint() {
		setShadowColor(0xff000000);
		clearPaint.setColor(0);
		fillPaint = new Paint(Paint.DITHER_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		// Takes a copy of fillPaint's settings as they stand now, so later changes to either paint
		// leave the other unchanged.
		fillPaintCopy = new Paint(fillPaint);
	}

	/**
	 * Keeps the RGB of color and replaces its alpha with 68, 20 and 0. Black 0xff000000 yields
	 * 0x44000000, 0x14000000 and 0x00000000, and only the first is applied to colorPaint.
	 */
	public void setShadowColor(int color) {
		shadowRed = ColorUtils.setAlphaComponent(color, 68);
		shadowGreen = ColorUtils.setAlphaComponent(color, 20);
		shadowAlpha = ColorUtils.setAlphaComponent(color, 0);
		colorPaint.setColor(shadowRed);
	}
}
