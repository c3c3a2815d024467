/*
 * Shows a tool's reminder notification screen in Compose, and keeps it tied to BLE tool, cloud
 * sync and reminder settings broadcasts for as long as the fragment lives. onCreate builds the
 * view model from the application component and stores on it the tool passed in the arguments. It
 * then registers three local receivers whose listeners are built around this fragment.
 * onCreateView renders content that reads the fragment and its view model, so it depends on
 * onCreate having set the lateinit fields first. onDestroy unregisters the receivers, detaches the
 * BLE listener and disposes the view model's reminder adapter.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.f1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.RemindersSettingsChangedBroadcastReceiver
import com.welsafen.softwaresolutions.link.managers.ToolDataReader
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ReminderNotificationsFragmentViewModel

class ReminderNotificationsFragment : Fragment() {
    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: ReminderNotificationsFragmentViewModel
    lateinit var appSettings: AnalyticsTracker
    lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    /**
     * Compose snapshot state, so any composable that reads its value recomposes when the value
     * changes.
     */
    val booleanState = mutableStateOf(false)

    /** The screen's view model, as the sync listeners reach it. */
    val viewModel: ReminderNotificationsFragmentViewModel
        get() = mViewModel

    /**
     * Stops the BLE receiver from being registered twice with the local broadcast manager;
     * onDestroy clears it after unregistering.
     */
    var receiverRegistered: Boolean = false
    /**
     * Kept so that onDestroy removes the same listener instance that onCreate added.
     */
    var bleToolCallback: ToolEventDispatcher? = null
    /**
     * Null means not registered: onCreate registers only when null, and onDestroy sets it back to
     * null so a later onCreate registers again.
     */
    var remindersReceiver: RemindersSettingsChangedBroadcastReceiver? = null
    var cloudSyncReceiver: CloudSyncBroadcastReceiver? = null

    /**
     * The EXTRA_REGISTERED_BLE_GENERIC_TOOL argument is required, because the non-null cast of a
     * missing argument or entry throws and creation fails.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get application component
        val appComponent = ToolboxApplication.component

        // Create view model with dependencies
        mViewModel = ReminderNotificationsFragmentViewModel(
            app = appComponent.appModule.application as ToolboxApplication,
            mBleDrainCleanerToolCommunicationManager = appComponent.toolDataReaderProvider.get() as ToolDataReader,
            toolStorage = appComponent.createSyncController(),
            reminderManager = appComponent.createSettingsStore(),
            settingsManager = appComponent.createReportBuilder()
        )

        // Initialize BLE tool receiver
        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()

        // Get app settings
        appSettings = appComponent.settingsProvider.get() as AnalyticsTracker

        // Set selected tool from arguments
        @Suppress("DEPRECATION")
        mViewModel.selectedTool =
            arguments?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool

        val context = getContext()
        // Without a context, both the BLE receiver and its listener are skipped, while the two
        // receivers below call requireContext.
        if (context != null) {
            if (!receiverRegistered) {
                val intentFilter = f1_2.m(
                    "DEVICE_IN_RANGE",
                    "DEVICE_OUT_OF_RANGE",
                    "STATE_CONNECTED",
                    "STATE_DISCONNECTED"
                )
                val localBroadcastManager = LocalBroadcastManager.getInstance(context)
                localBroadcastManager.registerReceiver(mBLEToolBroadcastReceiver, intentFilter)
                receiverRegistered = true
            }
            // The receiver passes BLE tool events to this dispatcher, which holds this fragment.
            val callback = ToolEventDispatcher(this, 8)
            bleToolCallback = callback
            mBLEToolBroadcastReceiver.addListener(callback)
        }

        if (cloudSyncReceiver == null) {
            // Both receivers get a LoadingStateListener built around this fragment, so their
            // broadcasts reach the fragment.
            cloudSyncReceiver = CloudSyncBroadcastReceiver(LoadingStateListener(this))

            // Covers a cloud sync starting, failing and finishing, with two separate finished
            // actions.
            val intentFilter = f1_2.m(
                "CLOUD_NORMAL_SYNC_FINISHED",
                "CLOUD_SYNC_STARTED",
                "CLOUD_SYNC_ERROR",
                "CLOUD_TOOL_SYNC_FINISHED"
            )
            val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
            localBroadcastManager.registerReceiver(cloudSyncReceiver!!, intentFilter)
        }

        if (remindersReceiver == null) {
            remindersReceiver = RemindersSettingsChangedBroadcastReceiver(LoadingStateListener(this))

            // Only one action is needed, so a plain IntentFilter is built directly.
            val intentFilter = IntentFilter()
            intentFilter.addAction("REMINDERS_SETTINGS_CHANGED")
            val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
            localBroadcastManager.registerReceiver(remindersReceiver!!, intentFilter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Create ComposeView and set content
        return ComposeView(requireContext()).apply {
            // A new callbacks holder is made each time the view is created and passed to the
            // content.
            val callbacks = ViewModelHolder2(this@ReminderNotificationsFragment)
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // does not outlive the view while the fragment itself stays alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ReminderNotificationsFragmentContent(this@ReminderNotificationsFragment, callbacks)()
            }
        }
    }

    /**
     * This teardown pairs with the registration in onCreate, so the receivers outlive any
     * recreation of the view but not the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        val context = getContext()
        if (context != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.unregisterReceiver(mBLEToolBroadcastReceiver)
            receiverRegistered = false
            mBLEToolBroadcastReceiver.removeListener(bleToolCallback)
        }

        // Dispose Reminders adapter
        if (mViewModel.reminderAdapter != null && !mViewModel.reminderAdapter!!.isDisposed) {
            mViewModel.reminderAdapter!!.dispose()
        }
        mViewModel.reminderAdapter = null

        if (remindersReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
            localBroadcastManager.unregisterReceiver(remindersReceiver!!)
        }

        if (cloudSyncReceiver != null) {
            val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
            localBroadcastManager.unregisterReceiver(cloudSyncReceiver!!)
        }

        // Reset so that a fragment created again registers fresh receivers.
        remindersReceiver = null
        cloudSyncReceiver = null
    }
}
