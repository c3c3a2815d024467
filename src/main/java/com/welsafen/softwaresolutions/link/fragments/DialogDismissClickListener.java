/*
 * Closes a material dialog when the view it is attached to is tapped. The mode set at construction
 * picks a branch of the switch, but every branch, including the default for unlisted modes, does
 * the same thing: dismiss the stored dialog and return.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final com.afollestad.materialdialogs.k_2 dialog;
    public final int mode;

    public DialogDismissClickListener(com.afollestad.materialdialogs.k_2 dialog, int i) {
        this.mode = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
