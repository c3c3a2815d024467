package theme;

import android.content.Context;

import com.welsafen.softwaresolutions.link.R;

import compat.ContextColorHelper;

/**
 * The text colours of the app's theme, for labels that switch between normal and error text.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int getTextColor(Context context) {
        return ContextColorHelper.getColor(context, R.color.text_color);
    }

    public static int getErrorTextColor(Context context) {
        return ContextColorHelper.getColor(context, R.color.text_color_error);
    }
}
