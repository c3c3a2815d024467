/*
 * On each layout change, writes the view's on-screen x coordinate into the shared
 * ScreenLayoutState and fills the state's existing visibleDisplayFrame. The y coordinate and the
 * bounds arguments go unused.
 */
package ui.layout;

import android.view.View;

public final class ScreenPositionListener implements View.OnLayoutChangeListener {
    public final ScreenLayoutState host;

    public ScreenPositionListener(ScreenLayoutState layoutState) {
        this.host = layoutState;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        ScreenLayoutState screenLayoutState = this.host;
        screenLayoutState.getClass();
        int[] iArr = {0, 0};
        view.getLocationOnScreen(iArr);
        screenLayoutState.screenX = iArr[0];
        view.getWindowVisibleDisplayFrame(screenLayoutState.visibleDisplayFrame);
    }
}
