/*
 * Points at androidx RecyclerView's styleable array itself, not a copy.
 */
package app.ui.theme;

public abstract class ThemeAttrIds {

    public static final int[] themeAttrIds = androidx.recyclerview.R.styleable.RecyclerView;
}
