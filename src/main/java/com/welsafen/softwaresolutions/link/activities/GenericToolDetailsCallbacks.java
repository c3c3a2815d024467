/*
 * Receives cloud sync results for the generic tool details screen and decides, after each one,
 * whether the tool still exists. When the "deleted" dialog is already showing or the view model
 * still has a registration, the screen is refreshed. Otherwise a one-button "this tool was deleted
 * from another device" dialog is built, stored in the activity's dialog3 field and shown. Reusing
 * dialog3 in the condition means a second sync result while that dialog is up takes the refresh
 * path rather than stacking another dialog. onNormalSyncFinished and onSyncError run the same
 * steps, including a full reload of the tool. onToolSyncFinished only refreshes the tool state and
 * leaves the progress indicator alone.
 */
package com.welsafen.softwaresolutions.link.activities;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

public final class GenericToolDetailsCallbacks implements listeners.CloudSyncListener {

    public final ProductRegistrationGenericToolDetailsActivity activity;

    public GenericToolDetailsCallbacks(ProductRegistrationGenericToolDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToolSyncFinished() {
        String unused = activity.logTag;
        // && binds tighter than ||, so this reads as (dialog3 showing) or (registration present).
        if (activity.dialog3 != null && activity.dialog3.isShowing() || activity.viewModel.hasRegistration()) {
            activity.refreshToolState();
        } else {
            // The dialog's button is wired to the activity's secondaryDialogListener, which
            // decides what happens after the user acknowledges the deletion.
            activity.dialog3 = DialogHelper.createOneButtonDialog(activity,
                    null,
                    LinkUtils.getLocalizedResources(activity).getString(R.string.this_tool_was_deleted_from_another_device),
                    LinkUtils.getLocalizedResources(activity).getString(R.string.ok),
                    activity.secondaryDialogListener);
            activity.dialog3.show();
        }
    }

    @Override
    public void onNormalSyncFinished() {
        String unused = activity.logTag;
        // The progress shown while syncing is hidden before either branch runs, so it is cleared
        // even when the deletion dialog appears.
        activity.hideProgress();
        if (activity.dialog3 != null && activity.dialog3.isShowing() || activity.viewModel.hasRegistration()) {
            // The tool is reloaded into the view model first, so the registration, details and
            // state refreshes that follow read the synced data.
            activity.viewModel.refreshTool();
            activity.onRegistrationRefreshed();
            activity.refreshDetails();
            activity.refreshToolState();
        } else {
            activity.dialog3 = DialogHelper.createOneButtonDialog(activity,
                    null,
                    LinkUtils.getLocalizedResources(activity).getString(R.string.this_tool_was_deleted_from_another_device),
                    LinkUtils.getLocalizedResources(activity).getString(R.string.ok),
                    activity.secondaryDialogListener);
            activity.dialog3.show();
        }
    }

    @Override
    public void onSyncError() {
        String unused = activity.logTag;
        // A failed sync is treated like a finished one: progress is hidden and the same
        // refresh-or-deleted check runs.
        activity.hideProgress();
        if (activity.dialog3 != null && activity.dialog3.isShowing() || activity.viewModel.hasRegistration()) {
            activity.viewModel.refreshTool();
            activity.onRegistrationRefreshed();
            activity.refreshDetails();
            activity.refreshToolState();
        } else {
            activity.dialog3 = DialogHelper.createOneButtonDialog(activity,
                    null,
                    LinkUtils.getLocalizedResources(activity).getString(R.string.this_tool_was_deleted_from_another_device),
                    LinkUtils.getLocalizedResources(activity).getString(R.string.ok),
                    activity.secondaryDialogListener);
            activity.dialog3.show();
        }

    }

    /**
     * Nothing is done when a sync starts.
     */
    @Override
    public void onStart() {

    }

}
