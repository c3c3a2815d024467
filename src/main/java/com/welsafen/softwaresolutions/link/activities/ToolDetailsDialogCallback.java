/*
 * Lets the drain cleaner tool details activity react to two events through one object. refresh
 * pushes the current tool back through the activity's propagateTool, and execute opens the app
 * rating flow with the activity as context.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import filters.ToolFilter;

/**
 * One object serves as both the unit change listener and the action callback for the drain cleaner
 * details screen.
 */
public final class ToolDetailsDialogCallback implements ToolFilter, ActionCallback {
    public final ProductRegistrationDrainCleanerToolDetailsActivity activity;

    public ToolDetailsDialogCallback(ProductRegistrationDrainCleanerToolDetailsActivity productRegistrationDrainCleanerToolDetailsActivity) {
        this.activity = productRegistrationDrainCleanerToolDetailsActivity;
    }

    @Override
    public void refresh() {
        int i = ProductRegistrationDrainCleanerToolDetailsActivity.DEFAULT_VALUE;
        // refresh does no work of its own. What the screen shows afterwards depends only on what
        // propagateTool reads from the activity.
        this.activity.propagateTool();
    }

    @Override
    public void execute() {
        int i = ProductRegistrationDrainCleanerToolDetailsActivity.DEFAULT_VALUE;
        ProductRegistrationDrainCleanerToolDetailsActivity productRegistrationDrainCleanerToolDetailsActivity = this.activity;
        productRegistrationDrainCleanerToolDetailsActivity.getClass();
        LinkUtils.rateApp(productRegistrationDrainCleanerToolDetailsActivity, null);
    }
}
