package app.ui.theme;

public abstract class ThemeAttrIds {

    /**
     * Entries stay in ascending numeric order. An insertion shifts the index of every later entry.
     */
    public static final int[] themeAttrIds = new int[]{
            16842948, 16842987, 16842993, 2130903585, 2130903586, 2130903587, 2130903588,
            2130903589, 2130903763, 2130904132, 2130904206, 2130904217
    };
}
