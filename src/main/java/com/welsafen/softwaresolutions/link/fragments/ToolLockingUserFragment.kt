/*
 * Shows a tool's lock status to a user through a Compose screen. onCreate builds a
 * ToolLockingViewModel from the application component, reads the tool from the arguments and
 * registers two local broadcast receivers. One receives BLE device events through a
 * ToolEventDispatcher listener, and the other receives cloud-sync events through a
 * FragmentActionHandler. It then requests the lock status. onResume re-checks the BLE connection
 * and starts polling and lock observation only for a connected non-owner. onDestroy unregisters
 * both receivers and disposes the two observers held by the view model.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.f1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.managers.LocationTracker
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingViewModel

class ToolLockingUserFragment : Fragment() {

    lateinit var viewModel: ToolLockingViewModel
    /**
     * Prevents the BLE receiver from being registered twice. It is set after registration and
     * cleared in onDestroy.
     */
    var receiverRegistered = false

    lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    /**
     * Kept so that onDestroy can remove the same listener instance that onCreate added.
     */
    var bleCallback: ToolEventDispatcher? = null
    /**
     * Non-null only while the cloud-sync receiver is registered. onDestroy clears it.
     */
    var cloudSyncReceiver : CloudSyncBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = ToolboxApplication.component
        val application = appComponent.appModule.application as ToolboxApplication
        val syncController = appComponent.createSyncController()
        val downloadManager = appComponent.createDownloadManager()
        val locationManager = appComponent.locationTrackerProvider.get() as LocationTracker
        val networkManager = appComponent.createUploadQueue()
        val settingsStore = appComponent.createSettingsStore()
        val analyticsTracker = appComponent.settingsProvider.get() as AnalyticsTracker

        viewModel = ToolLockingViewModel(
            application,
            locationManager,
            downloadManager,
            settingsStore,
            networkManager,
            syncController,
            analyticsTracker
        )

        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()

        val currentIntent = arguments
        // The cast runs even when arguments are null. The arguments must therefore carry the tool,
        // or the cast to the non-null type fails.
        viewModel.registeredTool = currentIntent?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool

        // Without a context, BLE registration and the listener are skipped. The cloud-sync block
        // below still calls requireContext.
        if (context != null) {
            // Setup and register ble tool broadcast receiver
            if (!receiverRegistered) {
                // The filter passed to registerReceiver is built from these four BLE action names.
                val intentFilter = f1_2.m(
                    "DEVICE_IN_RANGE",
                    "DEVICE_OUT_OF_RANGE",
                    "STATE_CONNECTED",
                    "STATE_DISCONNECTED"
                )
                LocalBroadcastManager.getInstance(requireContext())
                    .registerReceiver(mBLEToolBroadcastReceiver, intentFilter)
                receiverRegistered = true
            }
            val callback = ToolEventDispatcher(this, 12)
            bleCallback = callback
            // Events from the BLE receiver now reach this dispatcher until onDestroy removes it.
            mBLEToolBroadcastReceiver.addListener(callback)
        }

        // Registers the cloud-sync receiver only once per fragment instance, for the three sync
        // actions below.
        if (cloudSyncReceiver == null) {
            val cloudSyncEvent = FragmentActionHandler(this, 9)
            cloudSyncReceiver = CloudSyncBroadcastReceiver(cloudSyncEvent)
            // Register receiver
            val filter = IntentFilter().apply {
                addAction("CLOUD_NORMAL_SYNC_FINISHED")
                addAction("CLOUD_TOOL_SYNC_FINISHED")
                addAction("CLOUD_SYNC_ERROR")
            }
            // Register this receiver for the filtered actions
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(cloudSyncReceiver!!, filter)
        }

        // Runs on every create, whether or not the tool is connected. Polling is started only in
        // onResume.
        viewModel.updateLockStatus()
    }

    override fun onResume() {
        super.onResume()

        // Refresh connection status
        viewModel.connected = viewModel.bleManager.isConnected(
            viewModel.registeredTool.serialNumber
        )
        // Owners and disconnected tools skip polling and lock observation. For a connected
        // non-owner, both start on each resume.
        if (viewModel.connected && !viewModel.registeredTool.isCurrentUserToolOwner) {
            viewModel.startPolling(false)
            viewModel.observeLockStatus()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Builds the content object around this fragment and then invokes it as the
                // composable body.
                ToolLockingUserFragmentContent(this@ToolLockingUserFragment)()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Mirrors the registration in onCreate. The flag is reset so that a later registration is
        // allowed.
        if (context != null) {
            // Unregister ble tool broadcast receiver
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mBLEToolBroadcastReceiver)
            receiverRegistered = false
            // bleCallback is null if onCreate had no context, and that value is passed here.
            mBLEToolBroadcastReceiver.removeListener(bleCallback)
        }
        getContext()?.let {
            LocalBroadcastManager
                .getInstance(it)
                .unregisterReceiver(cloudSyncReceiver!!)
            cloudSyncReceiver = null
        }
        // Both observers are null when polling never started, so the safe calls skip them.
        viewModel.pollingObserver?.dispose()
        viewModel.lockStatusObserver?.dispose()
    }

}
