/*
 * Hosts a Compose widget that shows the lock state of one registered tool, which is passed in the
 * arguments. onCreate builds the view model from the application component and registers three
 * kinds of local broadcast receiver: BLE range and connection events routed through a dispatcher,
 * cloud sync results that refresh the lock status, and a per-tool trigger action. It also keeps
 * the screen on. onDestroy undoes each registration, disposes the view model's two observers and
 * clears the screen flag. onResume re-reads the connection, restarts polling and refreshes four
 * status flags.
 */
package com.welsafen.softwaresolutions.link.fragments

import listeners.CloudSyncListener
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ToolLockingWidgetFragmentViewModel

class ToolLockingWidgetFragment: Fragment() {
    private lateinit var mViewModel: ToolLockingWidgetFragmentViewModel
    private lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    fun getViewModel(): ToolLockingWidgetFragmentViewModel {
        return mViewModel
    }
    private var toolCallback: ToolEventDispatcher? = null
    private var cloudSyncReceiver: CloudSyncBroadcastReceiver? = null
    private var receiverRegistered = false
    private lateinit var mPushNotificationTriggerReceiver: BroadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ToolboxApplication.component
        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()
        val application = component.appModule.application as ToolboxApplication
        val lockingManager = component.createSyncController()
        val connectionManager = component.createDownloadManager()
        val toolEventManager = component.locationTrackerProvider.get()
        val uploadQueue = component.createUploadQueue()
        val syncManager = component.createSettingsStore()
        val settings = component.settingsProvider.get()
        mViewModel = ToolLockingWidgetFragmentViewModel(application, toolEventManager, connectionManager, syncManager, uploadQueue, lockingManager, settings)
        // The tool argument is required. A missing or differently typed value makes this non-null
        // cast throw, and onCreate fails.
        getViewModel().registeredTool = arguments?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool

        // receiverRegistered starts false and is reset in onDestroy. The BLE receiver is therefore
        // registered at most once between those two calls.
        if (!receiverRegistered) {
            val bleFilter = IntentFilter()
            bleFilter.addAction("DEVICE_IN_RANGE")
            bleFilter.addAction("DEVICE_OUT_OF_RANGE")
            bleFilter.addAction("STATE_CONNECTED")
            bleFilter.addAction("STATE_DISCONNECTED")
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mBLEToolBroadcastReceiver, bleFilter)
            receiverRegistered = true
        }
        // Connection events reach the view model through the dispatcher's locking-widget branch
        // (any kind it does not list). The callback is kept in toolCallback so onDestroy can
        // remove this same listener.
        val callback = ToolEventDispatcher(this, 13)
        toolCallback = callback
        mBLEToolBroadcastReceiver.addListener(callback)

        // cloudSyncReceiver is set back to null in onDestroy, so the next onCreate registers a
        // fresh receiver.
        if (cloudSyncReceiver == null) {
            cloudSyncReceiver = CloudSyncBroadcastReceiver(object : CloudSyncListener {
                // A sync start needs no redraw. Every way a sync can end, including an error,
                // reloads the lock status.
                override fun onStart() {}
                override fun onNormalSyncFinished() = getViewModel().refreshLockStatus()
                override fun onSyncError() = getViewModel().refreshLockStatus()
                override fun onToolSyncFinished() = getViewModel().refreshLockStatus()
            })

            val cloudFilter = IntentFilter()
            cloudFilter.addAction("CLOUD_NORMAL_SYNC_FINISHED")
            cloudFilter.addAction("CLOUD_TOOL_SYNC_FINISHED")
            cloudFilter.addAction("CLOUD_SYNC_ERROR")
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(cloudSyncReceiver!!, cloudFilter)
        }
        // The flag is applied to the host activity's window, so it lasts until onDestroy clears
        // it.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        getViewModel().setupView()

        mPushNotificationTriggerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                getViewModel().refreshLockStatus()
            }
        }
        // The action name carries the tool's server id, so only triggers for this tool are
        // received. For example, id 42 listens for "ACTION_TRIGGER_LOCKING_STATUS_UPDATE42".
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mPushNotificationTriggerReceiver, IntentFilter("ACTION_TRIGGER_LOCKING_STATUS_UPDATE${getViewModel().registeredTool.connectedToolServerId}"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lock status is refreshed each time the view is recreated, not only once in onCreate.
        getViewModel().refreshLockStatus()
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // it to the view rather than to the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ToolLockingWidgetFragmentContent(this@ToolLockingWidgetFragment)()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        val bleReceiver = LocalBroadcastManager.getInstance(requireContext())
        bleReceiver.unregisterReceiver(mBLEToolBroadcastReceiver)
        receiverRegistered = false
        mBLEToolBroadcastReceiver.removeListener(toolCallback)
        val cloudReceiver = LocalBroadcastManager.getInstance(requireContext())
        // The !! relies on onCreate having created the receiver. The receiver is nulled
        // afterwards, so the guard in onCreate works on recreation.
        cloudReceiver.unregisterReceiver(cloudSyncReceiver!!)
        cloudSyncReceiver = null
        // Both observers are disposed here, and the receivers are unregistered above, so no
        // callback reaches the view model after destruction.
        getViewModel().lockStatusObserver?.dispose()
        getViewModel().pollingObserver?.dispose()

        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mPushNotificationTriggerReceiver)
    }

    override fun onResume() {
        super.onResume()
        getViewModel().let {
            // Connection is looked up by the tool's serial number. Lock-status observation starts
            // only when the tool is connected, but polling starts either way.
            it.connected = it.bleManager.isConnected(it.registeredTool.serialNumber)
            if (it.connected) {
                it.observeLockStatus()
            }
            val query = it
            query.startPolling(false)

            val context = it.application
            // The four flags are re-read with the checks the view model first read them with.
            it.gpsState.value = LinkUtils.hasBackgroundLocationPermission(context)
            it.connectionState.value = b1.s0_2(context).a()
            it.networkState.value = LinkUtils.isBackgroundRestricted(context)
            it.permissionState.value = LinkUtils.isPowerSaveMode(context)
        }
    }
}
