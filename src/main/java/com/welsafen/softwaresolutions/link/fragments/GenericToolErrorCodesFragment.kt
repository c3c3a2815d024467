/*
 * Shows a tool's error codes in a Compose view and keeps the screen informed of the tool's range
 * and connection state. onCreate builds the view model, puts the tool from the arguments into both
 * the view model and the shared ToolSession holder, registers a local BLE receiver and attaches a
 * listener to it. onDestroy undoes the registration and the listener and then disposes the view
 * model's observers, so the receiver lives for the whole fragment, not just its view.
 */
package com.welsafen.softwaresolutions.link.fragments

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
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolViewModel
import holders.SelectedToolHolder as ToolSession

class GenericToolErrorCodesFragment : Fragment() {
    private lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    private var isReceiverRegistered = false
    lateinit var stateCallback: com.google.common.reflect.g
    lateinit var viewModel: GenericToolViewModel
    private var bleCallback: ToolEventDispatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val component = ToolboxApplication.component
        // The stateHolder is set inside also, so viewModel is never assigned without it.
        viewModel = GenericToolViewModel().also { 
            it.stateHolder = component.createToolPicker()
        }
        
        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()
        
        // The arguments must carry a RegisteredBLEGenericTool under this key; a missing bundle or
        // entry makes the cast fail and onCreate throw.
        val connectedDevice = arguments?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool
        viewModel.tool = connectedDevice
        
        // ToolSession is shared across the process, so this overwrites whatever tool an earlier
        // screen stored there.
        ToolSession.tool = connectedDevice
        
        stateCallback = com.google.common.reflect.g(this, 18)
        
        context?.let {
            // The flag is cleared again in onDestroy when the receiver is unregistered.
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
            // The listener is kept in bleCallback so onDestroy can detach the same instance from
            // the receiver.
            val callback = ToolEventDispatcher(this, 4)
            bleCallback = callback
            mBLEToolBroadcastReceiver.addListener(callback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val composeView = ComposeView(context)
        // Ties disposal of the composition to the view's lifecycle, which ends before the
        // fragment's onDestroy.
        composeView.setViewCompositionStrategy(androidx.compose.ui.platform.ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        
        composeView.setContent {
            GenericToolErrorCodesScaffoldLambda(this@GenericToolErrorCodesFragment)()
        }
        
        return composeView
    }

    override fun onDestroy() {
        super.onDestroy()

        context?.let {
            LocalBroadcastHelper.getInstance(it).unregisterReceiver(mBLEToolBroadcastReceiver)
            isReceiverRegistered = false
            mBLEToolBroadcastReceiver.removeListener(bleCallback)
        }

        viewModel.disposeObservers()
    }
}
