/*
 * Turns an UPDATE_AVAILABLE broadcast into an update prompt on the activity held by the session
 * task. The serialized ClientVersionUpdate extra is compared with the installed version. A
 * required update stops cloud sync and shows a blocking one-button dialog. An optional one shows a
 * two-button dialog with a bulleted feature list, unless the user declined that same version.
 * Dialog references live on the activity, so a dialog already showing is not rebuilt by a repeated
 * broadcast.
 */
package com.welsafen.softwaresolutions.link.broadcastReceiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity;
import com.welsafen.softwaresolutions.link.activities.SessionActivity;
import com.welsafen.softwaresolutions.link.activities.SessionActionTask;
import com.welsafen.softwaresolutions.link.model.ClientVersionUpdate;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;

import java.util.ArrayList;

import app.link.repository.PreferencesProvider;

public class AppUpdatesBroadcastReceiver extends BroadcastReceiver {
    /**
     * Must be assigned by the owner before broadcasts arrive; while it is null every update
     * broadcast is ignored.
     */
    public SessionActionTask session;

    public AppUpdatesBroadcastReceiver() {}

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The action and the extra must both be present; a broadcast missing either is dropped
        // before the payload is read.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("UPDATE_AVAILABLE")
                && intent.hasExtra("EXTRA_CLIENT_VERSION_UPDATE")) {
            ClientVersionUpdate update = (ClientVersionUpdate) intent.getExtras().getSerializable("EXTRA_CLIENT_VERSION_UPDATE");
            if (session != null) {
                SessionActivity activity = session.activity;
                // Only versions newer than the installed one are offered
                if (update != null && LinkUtils.parseVersionNumber(update.getLatestVersionNumber()) > LinkUtils.parseVersionNumber("3.1.6")) {
                    // The version test above is strict, so a latest version that parses equal to
                    // the installed one reaches neither branch; the required flag then picks the
                    // blocking path over the declinable one.
                    if (update.isRequired()) {
                        // Sync is stopped before the dialog so no cloud work continues while the
                        // app waits on the update.
                        activity.cloudSyncService.stopSync(activity);
                        // On the setup screen the work is its initial sync, which runs outside the sync jobs.
                        if (activity instanceof InitialSetupActivity) {
                            ((InitialSetupActivity) activity).stopInitialSync();
                        }
                        Dialog dialog = activity.updateRequiredDialog;
                        // A dialog is only created when none exists or the old one is hidden, so
                        // repeated broadcasts do not stack dialogs; the new one is stored back on
                        // the activity for the next check.
                        if (dialog == null || !dialog.isShowing()) {
                            activity.updateRequiredDialog = DialogHelper.createDialog(activity,
                                    LinkUtils.getLocalizedContext(activity).getString(R.string.update_required),
                                    String.format(LinkUtils.getLocalizedContext(activity)
                                            .getString(R.string.there_is_a_newer_version_of_welsafen_link_available_for_download),
                                            LinkUtils.getLocalizedContext(activity).getString(R.string.brand))
                                            .concat(String.format(LinkUtils.getLocalizedContext(activity)
                                            .getString(R.string.please_update_to_the_lastest_version_to_continue_using_welsafen_link),
                                            LinkUtils.getLocalizedContext(activity).getString(R.string.brand))),
                                    LinkUtils.getLocalizedContext(activity).getString(R.string.get_latest_version),
                                    activity.updateClickListener);
                            activity.updateRequiredDialog.show();
                        }
                    } else {
                        // The latest version is recorded on the activity and kept locally for
                        // comparison with the declined version stored under
                        // notUpdateToLatestVersion.
                        String latestVersion = activity.latestVersionNumber = update.getLatestVersionNumber();
                        PreferencesProvider preferences = activity.accountManager.appPreferences;
                        // Skip the optional update if the user declined this exact version
                        if (preferences.preferences.getString("notUpdateToLatestVersion", null) == null
                                || !preferences.preferences.getString("notUpdateToLatestVersion", null).equals(latestVersion)) {
                            Dialog dialog = activity.newVersionDialog;
                            // Same guard as the required path, but using the separate
                            // newVersionDialog field so the two dialogs are tracked apart.
                            if (dialog == null || !dialog.isShowing()) {
                                String title = LinkUtils.getLocalizedContext(activity).getString(R.string.new_version_available);
                                String message = String.format(LinkUtils.getLocalizedContext(activity)
                                        .getString(R.string.there_is_a_newer_version_of_welsafen_link_available_for_download),
                                        LinkUtils.getLocalizedContext(activity).getString(R.string.brand))
                                        .concat(LinkUtils.getLocalizedContext(activity).getString(R.string.whats_new));
                                ArrayList<String> featuresAvailable = update.getFeaturesAvailable();
                                // Stays empty when the update lists no features, so the message is
                                // just the intro and what's-new text.
                                String features = "";
                                if (featuresAvailable != null) {
                                    int index = 0;
                                    // index++ compares the old value, so the test holds only for
                                    // the last element: with three features the values checked are
                                    // 0, 1 and 2, and only 2 equals size minus 1. Each feature
                                    // gets a bullet prefix, so [A, B] gives bullet A, line break,
                                    // bullet B.
                                    for (String feature : featuresAvailable) {
                                        // The last feature gets no trailing line break
                                        if (index++ == featuresAvailable.size() - 1) {
                                            features = androidx.compose.material.a_2.J(features)
                                                    .append((Object) Html.fromHtml("&#8226")).append(feature).toString();
                                            continue;
                                        }
                                        features = androidx.compose.material.a_2.J(features)
                                                .append((Object) Html.fromHtml("&#8226")).append(feature).append("\n")
                                                .toString();
                                    }
                                }
                                // The update and not-now buttons use listeners owned by the
                                // activity, and the feature list is appended after the intro text.
                                activity.newVersionDialog = DialogHelper.createTwoButtonDialog(activity, title,
                                        message.concat(features),
                                        LinkUtils.getLocalizedContext(activity).getString(R.string.update),
                                        activity.updateClickListener,
                                        LinkUtils.getLocalizedContext(activity).getString(R.string.not_now),
                                        activity.notNowClickListener);
                                activity.newVersionDialog.show();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignores its argument and leaves session null until assigned.
     */
    public AppUpdatesBroadcastReceiver(int i) {}
}
