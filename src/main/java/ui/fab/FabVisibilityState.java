/*
 * Pairs a floating action button with a hidden flag and an int state, which start as false and 0.
 */
package ui.fab;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabVisibilityState {
    public final View fab;
    public boolean hidden = false;
    public int state = 0;

    public FabVisibilityState(FloatingActionButton fab) {
        this.fab = fab;
    }
}
