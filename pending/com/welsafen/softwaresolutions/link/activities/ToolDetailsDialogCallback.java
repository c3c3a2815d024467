package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import dialogs.ToolDialogListener;

/**
 * One object serves as both the dialog listener and the action callback for the drain cleaner
 * details screen.
 */
public final class ToolDetailsDialogCallback implements ToolDialogListener, ActionCallback {
    public final ProductRegistrationDrainCleanerToolDetailsActivity activity;

    public ToolDetailsDialogCallback(ProductRegistrationDrainCleanerToolDetailsActivity productRegistrationDrainCleanerToolDetailsActivity) {
        this.activity = productRegistrationDrainCleanerToolDetailsActivity;
    }

    @Override
    public void onConfirmed() {
        int i = ProductRegistrationDrainCleanerToolDetailsActivity.DEFAULT_VALUE;
        this.activity.propagateTool();
    }

    @Override
    public void execute() {
        int i = ProductRegistrationDrainCleanerToolDetailsActivity.DEFAULT_VALUE;
        ProductRegistrationDrainCleanerToolDetailsActivity productRegistrationDrainCleanerToolDetailsActivity = this.activity;
        productRegistrationDrainCleanerToolDetailsActivity.getClass();
        // The activity is passed as the context for the rating prompt.
        LinkUtils.rateApp(productRegistrationDrainCleanerToolDetailsActivity, null);
    }
}
