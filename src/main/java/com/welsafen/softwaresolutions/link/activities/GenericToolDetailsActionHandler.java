/*
 * Runs one of three actions for the generic tool details activity when a callback fires, picked by
 * the type fixed at construction. Type 0 opens the app rating flow and type 1 closes the screen.
 * Every other value deletes the tool through the view model, requests cloud syncs and finishes
 * with a result.
 */
package com.welsafen.softwaresolutions.link.activities;

import java.sql.SQLException;

import com.welsafen.softwaresolutions.link.utils.ActionCallback;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class GenericToolDetailsActionHandler implements ActionCallback {
    public final int type;
    public final ProductRegistrationGenericToolDetailsActivity activity;

    public GenericToolDetailsActionHandler(ProductRegistrationGenericToolDetailsActivity productRegistrationGenericToolDetailsActivity, int i) {
        this.type = i;
        this.activity = productRegistrationGenericToolDetailsActivity;
    }

    @Override
    public final void execute() {
        ProductRegistrationGenericToolDetailsActivity productRegistrationGenericToolDetailsActivity = this.activity;
        switch (this.type) {
            case 0:
                int i = ProductRegistrationGenericToolDetailsActivity.UNSET_VALUE;
                productRegistrationGenericToolDetailsActivity.getClass();
                // The activity itself is passed as the context for the rating flow, with null as
                // the second argument.
                LinkUtils.rateApp(productRegistrationGenericToolDetailsActivity, null);
                return;
            case 1:
                productRegistrationGenericToolDetailsActivity.finish();
                return;
            default:
                int i2 = ProductRegistrationGenericToolDetailsActivity.UNSET_VALUE;
                productRegistrationGenericToolDetailsActivity.getClass();
                try {
                    // If deleteTool throws SQLException, the trace is printed and execute returns.
                    // No sync runs and the screen stays open, so only a successful delete reaches
                    // the syncs and finishWithResult.
                    productRegistrationGenericToolDetailsActivity.viewModel.deleteTool();
                } catch (SQLException e) {
                    e.printStackTrace();
                    return;
                }
                // Tools are always synced after a successful delete; registrations are synced only
                // when the view model still holds one after the delete.
                productRegistrationGenericToolDetailsActivity.cloudSyncService.syncTools(productRegistrationGenericToolDetailsActivity);
                if (productRegistrationGenericToolDetailsActivity.viewModel.registration != null) {
                    productRegistrationGenericToolDetailsActivity.cloudSyncService.syncRegistrations(productRegistrationGenericToolDetailsActivity, null);
                }
                // Finishing comes only after both sync requests have been made with the activity
                // as their first argument.
                productRegistrationGenericToolDetailsActivity.finishWithResult();
                return;
        }
    }
}
