/*
 * Hosts a Compose screen for a registered generic BLE tool's parameters, built on an app-wide
 * appManager kept on ToolboxApplication. onCreate creates that manager if none exists, selects the
 * tool, registers a local broadcast receiver for range and connection actions with a
 * ToolEventDispatcher listener, and starts scanning. onCreateView stops scanning and draws the
 * screen. onDestroy undoes the registration, clears and reloads the data source, and drops the
 * shared manager so the next instance builds its own.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.ui.theme.WelsafenGrayTransparentOut
import com.welsafen.softwaresolutions.link.viewmodels.ToolDataSource

class GenericToolParametersFragment : Fragment() {

    private var toolCallback: ToolEventDispatcher? = null
    private var isReceiverRegistered = false
    lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    lateinit var mViewModel: ToolDataSource

    /**
     * mViewModel is lateinit, so calling this before onCreate throws
     * UninitializedPropertyAccessException.
     */
    fun registerTool(registeredBLEGenericTool: RegisteredBLEGenericTool){
        mViewModel.selectTool(registeredBLEGenericTool)
        mViewModel.stopScanning()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is required: a missing value fails the cast to the non-null type.
        val rTool = arguments?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool
        // An existing appManager is reused as is, so rTool only shapes the manager when none
        // exists yet. It is still selected on the data source below.
        if(ToolboxApplication.appManager == null) {
            val mToolboxApplication = ToolboxApplication.component
            ToolboxApplication.appManager = mToolboxApplication.observe_RegisteredGenericTool(rTool)
        }
        val appManager = ToolboxApplication.appManager!!
        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()
        mViewModel = appManager.observe_ToolDataSource()
        mViewModel.selectTool(rTool)

        context?.let {
            // The flag stops a second registration of the same receiver.
            if (!isReceiverRegistered) {
                val filter = IntentFilter().apply {
                    addAction("DEVICE_IN_RANGE")
                    addAction("DEVICE_OUT_OF_RANGE")
                    addAction("STATE_CONNECTED")
                    addAction("STATE_DISCONNECTED")
                }
                LocalBroadcastManager.getInstance(it).registerReceiver(mBLEToolBroadcastReceiver, filter)
                isReceiverRegistered = true
            }
            // The listener is kept in toolCallback so onDestroy can remove the same instance.
            val callback = ToolEventDispatcher(this, 6)
            toolCallback = callback
            mBLEToolBroadcastReceiver.addListener(callback)
        }

        mViewModel.startScanning()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which ties
            // the Compose content to the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Scanning started in onCreate therefore runs only until the view is created.
            mViewModel.stopScanning()

            setContent {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(WelsafenGrayTransparentOut)
                ) {
                    GenericToolParametersScaffoldLambda(this@GenericToolParametersFragment)()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering and listener removal only happen when a context is available.
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(mBLEToolBroadcastReceiver)
            isReceiverRegistered = false
            mBLEToolBroadcastReceiver.removeListener(toolCallback)
        }
        mViewModel.clear()
        mViewModel.load()
        // Clearing the shared manager makes the next onCreate build a fresh one for its own tool.
        ToolboxApplication.appManager = null
    }
}
