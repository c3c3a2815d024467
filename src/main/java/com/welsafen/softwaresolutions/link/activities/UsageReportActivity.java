/*
 * Screen that shows a tool's last-30-days usage list and the progress of syncing that data.
 * onCreate takes the registered tool from the intent extra, builds the view model, account
 * manager, sync services and analytics from it, and registers two local broadcast receivers whose
 * events go to a UsageReportSyncListener holding this activity. onResume attaches a scan callback
 * to the tool session and sets the loading state; onDestroy detaches it and unregisters the
 * receivers. The UI update methods here touch views directly; UsageReportActivity_ overrides them
 * to post these bodies to the main thread.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.q2_2;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.UsageAdapter;

import analytics.AnalyticsTracker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import communication.ConnectionListenerRegistry;
import lifecycle.ToolFilter;

import app.di.AppComponent;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.ToolDetailsSyncProcessBroadcastReceiver;
import com.welsafen.softwaresolutions.link.customViews.CircleProgress;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ScanCallbackDispatcher;
import com.welsafen.softwaresolutions.link.viewmodels.ToolUsageViewModel;

import java.util.Locale;
import java.util.Objects;

import org.joda.time.DateTime;

public class UsageReportActivity
  extends BaseActivity
{


    // Static final constants

    public static final int defaultFlags = 0;


    // Views

    public Toolbar toolbar;

    public RecyclerView recyclerView;

    public ImageView syncCompletedIcon;

    public CircleProgress voltageCircleProgress;

    public View containerCircleProgress;

    public TextView estimatedTimeText;

    public ImageView retryIcon;

    public TextView syncStatusText;

    public View progressBar;


    // Injected Objects

    public AnalyticsTracker analytics;

    /**
     * Created in onCreate beside the inherited cloudSyncService, only when the intent carries a
     * tool.
     */
    public CloudSyncServicePostLollipop cloudSyncService6;

    /**
     * Set in onCreate only when the intent has the productregistration extra; the other methods
     * read it without null checks, so that extra is expected.
     */
    public ToolUsageViewModel viewModel;


    // Fields

    public UsageAdapter adapter;
    /**
     * Built in setupViews from the account's language code and used for the usage rows and the
     * last-sync date text.
     */
    public Locale locale;
    /**
     * Null while unregistered: onCreate registers a new one only when null, and onDestroy
     * unregisters it and sets it back to null.
     */
    public CloudSyncBroadcastReceiver cloudSyncReceiver;
    public ToolDetailsSyncProcessBroadcastReceiver toolDetailsSyncReceiver;

    /**
     * Example: 40 sets the circle to 40 and the status to the localized loading message followed
     * by (40%), since String.format turns the doubled percent sign into one literal %. On
     * UsageReportActivity_ the setLoadingState call resolves to its posting override, so the
     * progress bar change is posted separately rather than applied inline.
     */
    public void showLoadingProgress(int loadingProgress) {
        setLoadingState(0, true);
        CircleProgress voltageProgress = this.voltageCircleProgress;
        if (voltageProgress != null) {
            voltageProgress.setProgress(loadingProgress);
        }
        if (this.syncStatusText != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(LinkUtils.getLocalizedResources(this).getString(R.string.loading_usage_data));
            sb.append(" (%d%%)");
            syncStatusText.setText(
                    String.format(sb.toString(), Integer.valueOf(loadingProgress))
            );
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. The retry icon shows only when retryState is 0 and
     * nothing loads: (0, false) shows it, while (0, true) and (8, false) hide it. Nothing changes
     * until both views are bound.
     */
    public void setLoadingState(int retryState, boolean isLoading) {
        if (this.progressBar != null && retryIcon != null) {
            this.progressBar.setVisibility(isLoading ? 0 : 8);
            retryIcon.setClickable(true);
            retryIcon.setVisibility((retryState != 0 || isLoading) ? 8 : 0);
        }
    }

    /** The tool details sync's progress: shows or hides the progress circle container. */
    public void setLoadingVisibility(int visibility) {
        setContainerVisibility(visibility);
    }

    /**
     * The tool details sync's end: GONE hides the progress bar and the retry icon, VISIBLE (with
     * isLoading false) offers the retry icon.
     */
    public void setSyncMessageVisibility(int retryState, boolean isLoading) {
        setLoadingState(retryState, isLoading);
    }

    /** After the tool details sync: the sync status line shows the new state. */
    public void refreshUi() {
        updateSyncStatus();
    }

    /**
     * Unlike showLoadingProgress, this reads the view without a null check, so it must already be
     * bound; the same holds for setContainerVisibility below.
     */
    public void setCircleProgress(int adjustedProgress) {
        this.voltageCircleProgress.setProgress(adjustedProgress);
    }

    public void setContainerVisibility(int visibility) {
        this.containerCircleProgress.setVisibility(visibility);
    }

    /**
     * Keeps the previous text when the activity is finishing or the formatter returns null.
     * viewModel.pressTool must be a RegisteredBLEPressTool.
     */
    public void updateEstimatedTime(int b, int c) {
        // b and c go only to formatRemainingTime, together with this context and the tool.
        String formattedTime = LinkUtils.formatRemainingTime(
                b, c, this, (RegisteredBLEPressTool) viewModel.pressTool
        );
        if (isFinishing() || formattedTime == null) {
            return;
        }
        String fmtStr = LinkUtils.getLocalizedResources(this).getString(R.string.estimated_time_remaining);
        estimatedTimeText.setText(String.format(fmtStr, formattedTime));
    }

    /**
     * Picks the first matching message: no purchased date shows not synced yet, an empty usage
     * list shows no usage in the last 30 days, otherwise the last-sync text with getPurchasedDate
     * as the date. Without a tool nothing changes.
     */
    public void updateSyncStatus() {
        if (viewModel.pressTool == null) {
            return;
        }
        if (this.viewModel.getPurchasedDate() == null) {
            syncStatusText.setText
                    (LinkUtils.getLocalizedResources(this)
                            .getString(R.string.usage_data_not_synced_yet));
        } else if (this.viewModel.usageList.isEmpty()) {
            syncStatusText.setText
                    (LinkUtils.getLocalizedResources(this)
                            .getString(R.string.no_usage_in_the_last_30_days));
        } else if (this.viewModel.getPurchasedDate() != null) {
            // Only calendar years are compared: a date this year formats with MMM dd h:mm a, one
            // from an earlier year with MMM dd yyyy h:mm a.
            DateTime now = new DateTime();
            if (viewModel.getPurchasedDate()
                    .getYear() == now.getYear()) {
                syncStatusText.setText
                        (String.format(LinkUtils.getLocalizedResources(this)
                                        .getString(R.string.last_sync_on),
                                LinkUtils
                                        .formatDateCapitalized
                                                (this.viewModel.getPurchasedDate(), "MMM dd h:mm a", this.locale)
                        ));
            } else {
                syncStatusText.setText
                        (String.format(LinkUtils.getLocalizedResources(this)
                                        .getString(R.string.last_sync_on),
                                LinkUtils
                                        .formatDateCapitalized
                                                (this.viewModel.getPurchasedDate(),
                                                        "MMM dd yyyy h:mm a", this.locale)
                        ));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Finishes directly rather than running the inherited back handling.
        finish();
    }

    /**
     * Called from UsageReportActivity_.bindViews once the view fields are set; viewModel must
     * already be assigned by onCreate, since it is read without a check.
     */
    public final void setupViews() {

            locale = new Locale(viewModel.getAccountManager().getLanguageCode());

            setSupportActionBar(toolbar);

            v().q0(0.0F);
            v().m0(true);
            v().n0(true);
            v().v0(LinkUtils.getLocalizedResources(this)
                            .getString(R.string.last_30_days_usage));

            // The list is reloaded before the adapter is built on viewModel.usageList.
            this.viewModel.reloadUsageList();

            adapter = new UsageAdapter(this,
                    viewModel.usageList,
                    Integer.MAX_VALUE,
                    new androidx.compose.animation.core.x_2(25),
                    locale);
            recyclerView.setLayoutManager
                    (new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setClickable(false);

            // The cast requires this instance to be a UsageReportActivity_.
            retryIcon.setOnClickListener(
                    new com.google.android.material.textfield.a_2((UsageReportActivity_) this, 4));

            updateSyncStatus();

            // viewModel.pressTool must be non-null and a RegisteredBLEPressTool. A tool without a known
            // schema revision is shown as failed.
            if (!(((RegisteredBLEPressTool) viewModel.pressTool).hasKnownSchemaRevision())) {
                showSyncFailed();
            }

    }

    /**
     * Ends loading with retryState 0, so the retry icon shows, sets the status to the failed text,
     * hides the progress circle with GONE, and posts UsageReportRunnable2 mode 1 through the list
     * view to run later on the UI thread.
     */
    public void showSyncFailed() {
        setLoadingState(0, false);
        syncStatusText
                .setText(LinkUtils.getLocalizedResources(this)
                        .getString(R.string.failed));
        setContainerVisibility(8);
        recyclerView.post
                (new UsageReportRunnable2(this, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra none of the injected fields below are set.
        if (getIntent().hasExtra("productregistration")) {
            Bundle extras = getIntent().getExtras();
            RegisteredBLEPressTool tool = (RegisteredBLEPressTool)
                    extras.getSerializable("productregistration");
            q2_2 toolHelper = ToolboxApplication.getToolHelper(tool);
            AppComponent component = (AppComponent) toolHelper.d;
            accountManager = component.createAccountManager();
            cloudSyncService = new CloudSyncServicePostLollipop();
            viewModel = toolHelper.L();
            analytics = (AnalyticsTracker) component.analyticsTrackerProvider.get();
            cloudSyncService6 = new CloudSyncServicePostLollipop();
            // The tool is given to the view model only after the helper has produced it.
            viewModel.pressTool = tool;
        }
        // The null check keeps a second receiver from being registered while one is held;
        // onDestroy clears the field.
        if (cloudSyncReceiver == null) {

                cloudSyncReceiver = new CloudSyncBroadcastReceiver
                        (new UsageReportSyncListener(this));

                // Receives cloud sync start, error, and both kinds of finish.
                LocalBroadcastManager.getInstance(this).registerReceiver
                        (cloudSyncReceiver, f1_2.m("CLOUD_NORMAL_SYNC_FINISHED",
                                "CLOUD_SYNC_STARTED",
                                "CLOUD_SYNC_ERROR",
                                "CLOUD_TOOL_SYNC_FINISHED"));

        }
        // The tool-details receiver is made anew on every onCreate, with its listener set through
        // reportHolder, and listens for sync start, finish and error.
        ToolDetailsSyncProcessBroadcastReceiver receiver = new ToolDetailsSyncProcessBroadcastReceiver();
        receiver.reportHolder = new UsageReportSyncListener(this);
        this.toolDetailsSyncReceiver = receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction("TOOL_DETAILS_SYNC_STARTED");
        filter.addAction("TOOL_DETAILS_SYNC_FINISHED");
        filter.addAction("TOOL_DETAILS_SYNC_ERROR");
        LocalBroadcastManager.getInstance(this).registerReceiver
                (this.toolDetailsSyncReceiver, filter);
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        // The shared ToolboxApplication.toolHelper is cleared before the view-model cleanup below.
        ToolboxApplication.toolHelper = null;

            ToolUsageViewModel viewModel = this.viewModel;
            ScanCallbackDispatcher scanCallback = (ScanCallbackDispatcher) viewModel.scanCallback;
            // Mirrors onResume: the callback added there is removed from the tool session, and
            // both it and the selected-tool listener are cleared so the next onResume adds a new
            // one.
            if (scanCallback != null) {
                ((ConnectionListenerRegistry) viewModel.getToolSession()).removeListener(scanCallback);

                Objects.toString((ScanCallbackDispatcher) viewModel.scanCallback);

                viewModel.selectedTool = null;
                viewModel.scanCallback = null;
            }

            // When the view model holds its own cloud sync receiver it is unregistered too, though
            // that field is left unchanged.
            if (this.viewModel.cloudSyncReceiver != null) {
                LocalBroadcastManager.getInstance(this)
                        .unregisterReceiver((CloudSyncBroadcastReceiver) this.viewModel.cloudSyncReceiver);
            }

            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.cloudSyncReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.toolDetailsSyncReceiver);
        cloudSyncReceiver = null;
    }

    @Override
    public final boolean onOptionsItemSelected
            (MenuItem item) {
        // The toolbar home button finishes the screen; the call still goes on to the superclass,
        // whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ToolUsageViewModel viewModel = this.viewModel;
        // A new listener is set on every resume, while the scan callback is added only when none
        // is held, so a second resume before onDestroy reuses the first one.
        viewModel.selectedTool = new UsageReportSyncListener(this);
        if (viewModel.scanCallback == null) {
            ScanCallbackDispatcher scanCallback = new ScanCallbackDispatcher(viewModel, 1);
            viewModel.scanCallback = scanCallback;
            ((ConnectionListenerRegistry) viewModel.getToolSession()).addListener(scanCallback);
        }
        // With a tool the screen starts loading; without one, retryState 8 and false hide both the
        // progress bar and the retry icon.
        if (this.viewModel.hasTool()) {
            setLoadingState(0, true);
        } else {
            setLoadingState(8, false);
        }

        analytics.trackScreen(this, "Product Usage Report");
    }

    @Override
    public final ToolFilter getPresenter() {
        // The view model serves as this screen's ToolFilter.
        return viewModel;
    }
}
