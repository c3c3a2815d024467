/*
 * Runs one of two actions on a SettingsFragment2's info dialog, chosen by kind: kind 0 hands off
 * to SettingsFragment2.callSuperDismissInfoDialog, and any other kind shows infoDialog.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Dialog;

public final class DialogShowRunnable implements Runnable {
    public final int kind;
    public final SettingsFragment2 owner;

    public DialogShowRunnable(SettingsFragment2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SettingsFragment2.callSuperDismissInfoDialog(this.owner);
                return;
            default:
                SettingsFragment2 settingsFragment = this.owner;
                Dialog dialog = settingsFragment.infoDialog;
                // A missing dialog is skipped, and one already on screen is not shown a second
                // time.
                if (dialog != null && !dialog.isShowing()) {
                    settingsFragment.infoDialog.show();
                    return;
                }
                return;
        }
    }
}
