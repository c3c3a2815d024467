package bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Material's bottom sheet callback under the name its caller uses; the caller takes a state change
 * as (state, sheet), which the library's (sheet, state) hands on to.
 */
public abstract class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public abstract void onStateChanged(int newState, View bottomSheet);

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        onStateChanged(newState, bottomSheet);
    }
}
