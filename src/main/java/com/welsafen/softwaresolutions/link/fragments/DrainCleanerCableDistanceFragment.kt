/*
 * Shows one registered tool in a Compose view. onCreate builds the view model from the application
 * component, registers the broadcast receiver with LocalBroadcastManager for four actions, adds a
 * ToolEventDispatcher as its listener and reads the tool from the arguments. onDestroy removes
 * both the receiver and the listener, then calls load on the view model. onCreateView hosts the
 * content produced by DrainCleanerCableDistanceScaffoldLambda.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.f1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.managers.ProductRepository
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerCableDistanceFragmentViewModel
import analytics.AnalyticsTracker

// Compose screen for a registered BLE tool that follows the tool's range and connection broadcasts.
class DrainCleanerCableDistanceFragment : Fragment() {
    /**
     * Built directly in onCreate rather than taken from a provider, so each fragment instance gets
     * its own.
     */
    lateinit var mViewModel: DrainCleanerCableDistanceFragmentViewModel
    lateinit var toolSettingsManager: ProductRepository
    lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    lateinit var toolRepository: AnalyticsTracker
    var toolCallback: ToolEventDispatcher? = null
    /**
     * Stops a second registration of the same receiver within one instance; onDestroy resets it.
     */
    var isReceiverRegistered = false
    val loadingState = mutableStateOf(false)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val component = ToolboxApplication.component

        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()

        mViewModel = DrainCleanerCableDistanceFragmentViewModel(
            component.appModule.application as ToolboxApplication,
            component.firmwareProvider.get(),   // ToolDataReader
            component.createReportBuilder()
        )

        toolRepository = component.settingsProvider.get()
        toolSettingsManager = component.createSettingsStore()

        // With no context nothing is registered and toolCallback stays null; onDestroy applies the
        // same guard.
        context?.let {
            if (!isReceiverRegistered) {
                val intentFilter = f1_2.m(
                    "DEVICE_IN_RANGE",
                    "DEVICE_OUT_OF_RANGE",
                    "STATE_CONNECTED",
                    "STATE_DISCONNECTED"
                )
                LocalBroadcastHelper.getInstance(it).registerReceiver(mBLEToolBroadcastReceiver, intentFilter)
                isReceiverRegistered = true
            }
            // Kept so onDestroy can remove the same listener that was added here.
            toolCallback = ToolEventDispatcher(this, 3)
                .also { mBLEToolBroadcastReceiver.addListener(it) }
        }

        // Extract tool from arguments
        if (requireArguments().getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") != null) {
            // The key must match the one ToolHostFragment puts in the bundle. requireArguments
            // throws when no arguments were set, and any other type fails the cast.
            val obj = requireArguments().getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL")
            mViewModel.tool = obj as RegisteredBLEGenericTool
            mViewModel.stopScanning()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = ComposeView(requireContext())
            .apply {
                // The composition is disposed when the view tree's lifecycle is destroyed, which
                // for a fragment is its view lifecycle.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }

        // Runs again on every view creation, not only in onCreate.
        mViewModel.stopScanning()

        val delegateContext = DelegateHolder(this)

        view.setContent {
            DrainCleanerCableDistanceScaffoldLambda(this@DrainCleanerCableDistanceFragment, delegateContext)()
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastHelper.getInstance(it).unregisterReceiver(mBLEToolBroadcastReceiver)
            isReceiverRegistered = false
            toolCallback?.let { mBLEToolBroadcastReceiver.removeListener(it) }
        }
        // Runs only after the receiver and listener have been removed.
        mViewModel.load()
    }
}
