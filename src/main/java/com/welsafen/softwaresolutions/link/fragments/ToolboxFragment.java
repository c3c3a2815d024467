/*
 * Shows the user's tool list and keeps it current by reacting to lifecycle events, activity
 * results and broadcasts. onCreate injects dependencies, marks the view model as scanning and
 * registers four receivers: network changes (Android N and later only), local cloud-sync
 * broadcasts, Bluetooth and location changes, and local notification updates. onDestroy
 * unregisters them on the same contexts. onResume and refresh reload the view model and post a
 * FragmentUpdateRunnable to the UI thread. A cloud sync is scheduled when the network comes back
 * or when the last sync is over five minutes old.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.broadcastReceiver.BluetoothAndLocationBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.broadcastReceiver.InternetConnectivityReceiver;
import com.welsafen.softwaresolutions.link.managers.AccountManager;
import com.welsafen.softwaresolutions.link.managers.ToolListSyncManager;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop;
import com.welsafen.softwaresolutions.link.utils.DialogHelper;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ToolListViewModel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import h5.SyncListener;
import app.toolbox.list.ToolboxListAdapter;
import decoration.ToolboxItemDecoration;
import listeners.ConnectivityListener;
import app.ble.ProductRegistrationLauncher;
import app.link.repository.NotificationRepository;
import androidx.appcompat.app.ActionBar;
import analytics.AnalyticsTracker;
import lifecycle.ToolFilter;

public class ToolboxFragment extends ToolboxBaseFragment implements ConnectivityListener {
    public static final int DEFAULT_TAB_INDEX = 0;
    public Toolbar toolbar;
    public ToolListViewModel viewModel;
    public AnalyticsTracker analyticsTracker;
    public com.google.common.reflect.g delegate;
    /**
     * Set when the tab becomes visible before injection, so that onCreate records the "My Tools"
     * screen view instead.
     */
    public boolean tabPending = false;
    public RecyclerView recyclerView;
    public FragmentActionHandler registrationManager;
    public ToolboxListAdapter signOutListener;
    public SyncListener syncListener;
    public PressToolLifecycleListener cloudSyncCallback;
    public DialogHelper dialogUtils;
    public boolean isPaused = false;
    /**
     * When true, onResume posts the list update; refresh posts it regardless of this flag.
     */
    public boolean shouldRefreshOnResume = true;
    public InternetConnectivityReceiver internetReceiver;
    public CloudSyncBroadcastReceiver cloudSyncReceiver;
    public BluetoothAndLocationBroadcastReceiver bluetoothReceiver;
    public androidx.appcompat.app.e0_2 notificationsReceiver;
    public CloudSyncServicePostLollipop cloudSyncService;
    public View emptyView;
    /** The list's dividers, made with its adapter. */
    public ToolboxItemDecoration itemDecoration;
    /**
     * Which app settings page the user came back from: the one opened for the location permission
     * (1234) or for the Bluetooth permissions (982).
     */
    public boolean locationSettingsVisited;
    public boolean bluetoothSettingsVisited;

    @Override
    public final void onConnectivityChanged(boolean isConnected) {
        // A reconnect schedules no sync while viewModel.scanning is true, which onCreate sets, or
        // while the fragment has no activity.
        if (!viewModel.scanning && isConnected && getActivity() != null) {
            cloudSyncService.scheduleSync(getActivity(), null);
        }
    }

    @Override
    public final ToolFilter getLifecycleDelegate() {
        return viewModel;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 391 needs RESULT_OK, while 482 below opens the registration details on any result
        // code as long as the extra is present.
        if (requestCode == 391 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extraProductRegistration")) {
            ProductRegistration pr = (ProductRegistration) data.getSerializableExtra("extraProductRegistration");
            if (pr != null) {
                ProductRegistrationLauncher.launchDetailsActivity(getActivity(), pr, true);
            }
        }
        if (requestCode == 482 && data != null && data.hasExtra("extraProductRegistration")) {
            ProductRegistration pr = (ProductRegistration) data.getSerializableExtra("extraProductRegistration");
            if (pr != null) {
                ProductRegistrationLauncher.launchDetailsActivity(getActivity(), pr, true);
            }
        }
        // Code 101 starts a scan and 506 reloads everything, both only on RESULT_OK.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            viewModel.startScan();
        }
        if (requestCode == 506 && resultCode == Activity.RESULT_OK) {
            viewModel.reloadAll();
        }
        // Codes 1234 and 982 react to any result code, since coming back from the settings page is
        // what counts; each sets its flag, then starts a scan and refreshes.
        if (requestCode == 1234) {
            locationSettingsVisited = true;
            onReturnedFromSettings();
        }
        if (requestCode == 982) {
            bluetoothSettingsVisited = true;
            onReturnedFromSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because viewModel and analyticsTracker are used right after
        // and are null before it.
        ToolboxApplication.component.inject(this);

        if (tabPending) {
            analyticsTracker.trackScreen(getActivity(), "My Tools");
        }
        AccountManager accountManager = viewModel.localeProvider;
        String.valueOf(accountManager.appPreferences.preferences.getInt("id", -1));
        accountManager.appPreferences.preferences.getString("username", null);
        accountManager.loadUser();
        viewModel.scanning = true;
        // The listener is a static field, so the most recently created fragment receives
        // connectivity changes.
        InternetConnectivityReceiver.connectivityListener = this;
        // Below Android N no receiver is registered and internetReceiver stays null, which
        // onDestroy checks before unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            internetReceiver = new InternetConnectivityReceiver();
            // Register network change listener
            getActivity().registerReceiver(
                    internetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            );
        }
        //cloud sync service calls
        cloudSyncCallback = new PressToolLifecycleListener(this);
        // This receiver gets its own PressToolLifecycleListener, separate from the
        // cloudSyncCallback instance.
        cloudSyncReceiver = new CloudSyncBroadcastReceiver(new PressToolLifecycleListener(this));
        IntentFilter cloudSyncIntentFilter = androidx.lifecycle.f1_2.m("CLOUD_NORMAL_SYNC_FINISHED", "CLOUD_SYNC_STARTED", "CLOUD_SYNC_ERROR", "CLOUD_TOOL_SYNC_FINISHED");
        // Local broadcasts reach only receivers in this process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(cloudSyncReceiver, cloudSyncIntentFilter);

        bluetoothReceiver = new BluetoothAndLocationBroadcastReceiver();
        bluetoothReceiver.listener = new PressToolLifecycleListener(this);
        IntentFilter ble = new IntentFilter();
        ble.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ble.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        requireContext().registerReceiver(bluetoothReceiver, ble);
        notificationsReceiver = new androidx.appcompat.app.e0_2(this, 1);
        IntentFilter notificationsIntentFilter = new IntentFilter();
        notificationsIntentFilter.addAction("ACTION_TRIGGER_NOTIFICATIONS_LIST_UPDATE");
        notificationsIntentFilter.addAction("ACTION_NOTIFICATIONS_SYNC_COMPLETED");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(notificationsReceiver, notificationsIntentFilter);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only while viewModel.refreshing is true; otherwise it is left as it
        // is.
        if (viewModel.refreshing) {
            menu.clear();
            inflater.inflate(R.menu.menu_toolbox_activity, menu);
            updateNotificationMenuItem(menu);
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    public final void updateNotificationMenuItem(Menu menu) {
        if (menu == null) {
            return;
        }
        MenuItem notificationsMenuItem = menu.findItem(R.id.action_notifications);
        if (notificationsMenuItem != null) {
            // A failed count query is treated as zero
            NotificationRepository activeRepository = viewModel.toolModelManager.getDatabase();
            long activeCount;
            try {
                activeCount = activeRepository.getDao().queryBuilder().where().eq("displayStatus", 1).countOf();
            } catch (Throwable e) {
                activeCount = 0L;
            }
            // The icon is active only when at least one row has displayStatus 1, and the item is
            // shown when the table has any rows. For example, 3 rows with none at status 1 give
            // the inactive icon on a visible item.
            notificationsMenuItem.setIcon(activeCount > 0L ? R.drawable.ic_notifications_active : R.drawable.ic_notifications_inactive);
            NotificationRepository allRepository = viewModel.toolModelManager.getDatabase();
            long totalCount;
            try {
                totalCount = allRepository.getDao().queryBuilder().countOf();
            } catch (Throwable e) {
                totalCount = 0L;
            }
            notificationsMenuItem.setVisible(totalCount > 0L);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (internetReceiver != null) {
            getActivity().unregisterReceiver(internetReceiver);
        }
        // Another fragment may have replaced the static listener since, so it is cleared only if
        // it still points here.
        if (InternetConnectivityReceiver.connectivityListener == this) {
            InternetConnectivityReceiver.connectivityListener = null;
        }
        if (cloudSyncReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cloudSyncReceiver);
        }
        if (bluetoothReceiver != null) {
            requireContext().unregisterReceiver(bluetoothReceiver);
        }
        // There is no null check, since onCreate always assigns notificationsReceiver.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(notificationsReceiver);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.onStop();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen view is recorded only while viewModel.refreshing is true.
        if (viewModel.refreshing) {
            analyticsTracker.trackScreen(getActivity(), "My Tools");
        }
        viewModel.reloadAll();
        if (shouldRefreshOnResume && getActivity() != null) {
            getActivity().runOnUiThread(new FragmentUpdateRunnable(this, 0));
        }

        // 300000 ms is five minutes: a sync is scheduled when none is running and the stored
        // timestamp is older than that. With no timestamp stored, the default 0 is always older,
        // so a first resume schedules a sync.
        if (!((ToolListSyncManager) viewModel.connectionManager).syncing && viewModel.localeProvider.appPreferences.preferences.getLong("lastSyncTimestamp", 0) < System.currentTimeMillis() - 300000L && getActivity() != null) {
            cloudSyncService.scheduleSync(getActivity(), null);
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        if (isFragmentVisible) {
            if (analyticsTracker != null) {
                analyticsTracker.trackScreen(getActivity(), "My Tools");
            } else {
                // analyticsTracker is null until onCreate injects it, so the screen view is
                // deferred through tabPending.
                tabPending = true;
            }
        }
    }

    /**
     * Reloads the tools and hands them to the list on the UI thread, as onResume does; Bluetooth,
     * location and sync changes call it.
     */
    public final void refresh() {
        viewModel.reloadAll();
        if (getActivity() != null) {
            getActivity().runOnUiThread(new FragmentUpdateRunnable(this, 0));
        }
    }

    /**
     * Back from the app's settings page: a permission granted there lets the scan start, and the
     * list shows the tools in range.
     */
    public final void onReturnedFromSettings() {
        viewModel.startScan();
        refresh();
    }

    public final void setupToolbar() {
        // Any exception here, such as the activity not being an AppCompatActivity, is printed and
        // the toolbar is left partly set up.
        try {
            AppCompatActivity toolbarActivity = (AppCompatActivity) getActivity();
            if (toolbarActivity != null) {
                toolbarActivity.setSupportActionBar(toolbar);
                ActionBar supportActionBar = toolbarActivity.getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setLogo(R.drawable.ic_branded_link_logo);
                    supportActionBar.setDisplayUseLogoEnabled(true);
                    supportActionBar.setTitle(LinkUtils.getLocalizedResources(requireContext()).getString(R.string.my_tools));
                    supportActionBar.setDisplayShowTitleEnabled(true);
                    supportActionBar.setDisplayHomeAsUpEnabled(false);
                    toolbarActivity.invalidateOptionsMenu();
                }
                androidx.core.view.ViewCompat.setElevation(toolbar, 0.0F);
                // The menu is cleared before inflating so that repeated setup does not add
                // duplicate items.
                toolbar.getMenu().clear();
                toolbar.inflateMenu(R.menu.menu_toolbox_activity);
                updateNotificationMenuItem(toolbar.getMenu());
                toolbar.setOnMenuItemClickListener(new DelegatingCallback(this, 16));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
