package app.compat;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Draws a drawable as it is but reports the given size as its own, so that a layer list sizes
 * the layer to it.
 */
public final class InsetDrawable2 extends InsetDrawable {
    private final int width;
    private final int height;

    public InsetDrawable2(Drawable drawable, int width, int height) {
        super(drawable, 0);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
