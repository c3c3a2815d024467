/*
 * Dialog button listener that runs the stored callback when the button fires or, if no callback
 * was given, dismisses the dialog; the action code picks the branch.
 */
package com.welsafen.softwaresolutions.link.utils;

import androidx.annotation.NonNull;

public final class DialogButtonListener implements com.afollestad.materialdialogs.j_2 {

    public final ActionCallback callback;
    public final int action;

    public DialogButtonListener(final ActionCallback callback, final int action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void d(@NonNull final com.afollestad.materialdialogs.k_2 dialog) {
        // Actions 0, 1, 2 and any code other than 3 behave the same way. Only action 3 skips the
        // null check, so it must be paired with a non-null callback, as
        // createTwoButtonActivityDialog does.
        switch (action) {
            case 0:
                if (callback != null) {
                    callback.execute();
                } else {
                    dialog.dismiss();
                }
                break;
            case 1:
                if (callback != null) {
                    callback.execute();
                } else {
                    dialog.dismiss();
                }
                break;
            case 2:
                if (callback != null) {
                    callback.execute();
                } else {
                    dialog.dismiss();
                }
                break;
            case 3 :
                callback.execute();
                break;
            default:
                if (callback != null) {
                    callback.execute();
                } else {
                    dialog.dismiss();
                }
                break;
        }
    }

}
