/*
 * Shows a tool's reminders in a Compose view and keeps them in step with BLE connection and cloud
 * sync events. onCreate builds the view model from the application component's repository and
 * settings and reads the tool from the arguments. It then registers two local broadcast receivers:
 * the BLE receiver, with a ToolEventDispatcher listener, and a CloudSyncBroadcastReceiver for the
 * cloud sync actions. onCreateView refreshes the reminder list before composing, and onDestroy
 * unregisters both receivers and detaches the listener.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.RemindersFragmentViewModel

class RemindersFragment : Fragment() {
    private lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    lateinit var mViewModel: RemindersFragmentViewModel
    private var isReceiverRegistered = false
    /**
     * Compose state, so UI that reads it recomposes when it changes; it starts false.
     */
    val flagState = androidx.compose.runtime.mutableStateOf(false)
    private var cloudSyncReceiver: CloudSyncBroadcastReceiver? = null
    lateinit var repository: AnalyticsTracker
    private var bleListener: ToolEventDispatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val component = ToolboxApplication.component
        
        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()
        
        mViewModel = RemindersFragmentViewModel(
            component.appModule.application as ToolboxApplication,
            component.toolRepository(),
            component.settingsStore()
        )
        
        // The provider's result is cast, so it must produce an AnalyticsTracker or onCreate
        // throws.
        repository = component.analyticsTrackerProvider.get() as AnalyticsTracker
        
        // Required argument: a missing tool makes the cast throw. RemindersWidgetFragment supplies
        // it under this key.
        val connectedDevice = arguments?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool
        mViewModel.tool = connectedDevice
        
        context?.let {
            if (!isReceiverRegistered) {
                val intentFilter = androidx.lifecycle.f1_2.m(
                    "DEVICE_IN_RANGE",
                    "DEVICE_OUT_OF_RANGE",
                    "STATE_CONNECTED",
                    "STATE_DISCONNECTED"
                )
                LocalBroadcastHelper.getInstance(it).registerReceiver(mBLEToolBroadcastReceiver, intentFilter)
                isReceiverRegistered = true
            }
            // Kept in bleListener so onDestroy removes the same instance.
            val listener = ToolEventDispatcher(this, 9)
            bleListener = listener
            mBLEToolBroadcastReceiver.addListener(listener)
        }
        
        // Cloud sync broadcasts are registered only once per instance
        if (cloudSyncReceiver == null) {
            cloudSyncReceiver = CloudSyncBroadcastReceiver(com.google.common.reflect.g(this, 29))
            val intentFilter = androidx.lifecycle.f1_2.m(
                "CLOUD_NORMAL_SYNC_FINISHED",
                "CLOUD_SYNC_STARTED",
                "CLOUD_SYNC_ERROR",
                "CLOUD_TOOL_SYNC_FINISHED"
            )
            // Uses requireContext, so this needs an attached fragment, whereas the BLE block above
            // is skipped when context is null.
            LocalBroadcastHelper.getInstance(requireContext()).registerReceiver(cloudSyncReceiver!!, intentFilter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        // The composition is dropped with the view, while the receivers stay registered until
        // onDestroy.
        composeView.setViewCompositionStrategy(androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        
        // Runs each time a view is created, including when the fragment comes back from the back
        // stack.
        mViewModel.updateRemindersList()
        
        val navigationCallback = CallbackHolder(this)
        
        composeView.setContent {
            RemindersFragmentContent(this@RemindersFragment, navigationCallback)()
        }
        
        return composeView
    }

    override fun onDestroy() {
        super.onDestroy()
        
        context?.let {
            LocalBroadcastHelper.getInstance(it).unregisterReceiver(mBLEToolBroadcastReceiver)
            isReceiverRegistered = false
            mBLEToolBroadcastReceiver.removeListener(bleListener)
        }
        
        cloudSyncReceiver?.let {
            LocalBroadcastHelper.getInstance(requireContext()).unregisterReceiver(it)
        }
        // Cleared so the null check in onCreate again allows a registration.
        cloudSyncReceiver = null
    }
}
