package ui.layout;

import android.graphics.Rect;

/**
 * Where a view sits on the screen: its x position and the window's visible display frame, as the
 * layout listener last measured them.
 */
public final class ScreenLayoutState {
    public int screenX;
    public final Rect visibleDisplayFrame = new Rect();
}
