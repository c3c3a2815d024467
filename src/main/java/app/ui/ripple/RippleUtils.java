/*
 * Builds a RippleDrawable over a white oval inset equally on every side. Its color comes from the
 * theme's colorControlHighlight when that resolves, and is transparent otherwise.
 */
package app.ui.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import com.welsafen.softwaresolutions.link.R;

import compat.ContextColorHelper;

import app.input.ToolUtils;

public abstract class RippleUtils {

    public static Drawable getRippleDrawable(Context context, int switchSize) {
        return createRipple(context, switchSize);
    }

    private static Drawable createRipple(Context context, int switchSize) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setShape(GradientDrawable.OVAL);
        // InsetDrawable takes pixel insets, so a switchSize of 8 leaves the oval 8 px inside each
        // edge of its bounds.
        InsetDrawable drawable = new InsetDrawable(shape, switchSize, switchSize, switchSize, switchSize);
        ColorStateList switchColorList = ColorStateList.valueOf(Color.TRANSPARENT);
        ColorStateList switchTheme = null;
        TypedValue rippleTheme = ToolUtils.resolveThemeAttr(context, R.attr.colorControlHighlight);
        // A non-zero resourceId is loaded as a color state list. Otherwise the attribute's data is
        // used as a single color. A null from either step falls back to transparent.
        if (rippleTheme != null)
            switchTheme = rippleTheme.resourceId != 0
                    ? ContextColorHelper.getColorStateList(context, rippleTheme.resourceId)
                    : ColorStateList.valueOf(rippleTheme.data);
        if (switchTheme == null)
            switchTheme = switchColorList;
        return new RippleDrawable(switchTheme, null, drawable);
    }
}
