/*
 * Copies edits from a text field into one of two documents on the view model of the drain cleaner
 * run details activity. Each change gets the current UTC time and is saved at once. The type given
 * at construction picks the target: 0 writes the primary document and any other value writes the
 * secondary one. Only afterTextChanged does work. The before and on-change callbacks return at
 * once for every type, so each edit ends in one save of the full text.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.text.Editable;
import android.text.TextWatcher;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class DocumentTextWatcher implements TextWatcher {
    public final int type;
    public final DrainCleanerRunDetailsActivity activity;

    /**
     * One watcher is bound to one field for its lifetime, because the type and activity are fixed
     * here and never reassigned.
     */
    public DocumentTextWatcher(DrainCleanerRunDetailsActivity drainCleanerRunDetailsActivity, int i) {
        this.type = i;
        this.activity = drainCleanerRunDetailsActivity;
    }

    private final void onPreviewTextChange(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onPreviewTextCommit(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onPreviewTextEnd(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onPreviewTextStart(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The type selects which of the two documents the edited text belongs to
        switch (this.type) {
            case 0:
                DrainCleanerRunDetailsActivity drainCleanerRunDetailsActivity = this.activity;
                // The whole current text replaces the stored document, not just the changed range.
                // String.valueOf turns a null Editable into the text "null" instead of throwing.
                drainCleanerRunDetailsActivity.getViewModel().getPrimaryDocument().setDocument(String.valueOf(editable));
                // The timestamp is taken per edit, so typing three characters sets it three times
                // and the last one stays.
                drainCleanerRunDetailsActivity.getViewModel().getPrimaryDocument().setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC));
                drainCleanerRunDetailsActivity.getViewModel().save();
                return;
            default:
                // Any type other than 0 lands here, so a watcher built with type 1 or type 7 both
                // write the secondary document.
                DrainCleanerRunDetailsActivity drainCleanerRunDetailsActivity2 = this.activity;
                drainCleanerRunDetailsActivity2.getViewModel().getSecondaryDocument().setDocument(String.valueOf(editable));
                drainCleanerRunDetailsActivity2.getViewModel().getSecondaryDocument().setClientTimestamp(DateTime.now().withZone(DateTimeZone.UTC));
                drainCleanerRunDetailsActivity2.getViewModel().save();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.type) {
            case 0:
                return;
            default:
                return;
        }
    }
}
