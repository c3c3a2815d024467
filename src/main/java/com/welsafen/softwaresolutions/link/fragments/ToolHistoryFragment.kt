/*
 * Shows a registered tool's history on a Compose screen and keeps it in step with BLE tool events
 * and unit-of-measure changes. onCreate builds ToolHistoryFragmentViewModel from component
 * factories and takes the tool from the fragment arguments. It then registers the BLE receiver
 * with a ToolEventDispatcher listener, plus a second receiver for the UNIT_OF_MEASURE_CHANGED
 * action. Every onCreateView asks the view model to reload the history before setting content.
 * onDestroy unregisters both receivers, detaches the listener and disposes the view model's
 * historyState.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.broadcastReceiver.UnitOfMeasureChangedBroadcastReceiver
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolHistoryFragmentViewModel

class ToolHistoryFragment : Fragment() {

    lateinit var mViewModel: ToolHistoryFragmentViewModel
    var isReceiverRegistered = false
    lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    /**
     * Compose snapshot state, so composables that read isLoading recompose whenever it is
     * assigned.
     */
    var isLoading by mutableStateOf(false)
    lateinit var toolRepository: AnalyticsTracker
    var unitChangeReceiver: UnitOfMeasureChangedBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ToolboxApplication.component
        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()

        mViewModel = ToolHistoryFragmentViewModel(
            component.appModule.application as ToolboxApplication,
            component.createToolManager(),
            component.toolDataReaderProvider.get(),
            component.createSyncController(),
            component.createCalibrationStore(),
            component.createSettingsStore(),
            component.createReportBuilder()
        )

        // Resolved once here from the component's provider; as a lateinit field it must not be
        // read before onCreate runs.
        toolRepository = component.analyticsTrackerProvider.get() as AnalyticsTracker

        // A missing extra makes this non-null cast throw, so the argument is a precondition of
        // onCreate.
        mViewModel.currentTool = arguments?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL")
                as RegisteredBLEGenericTool

        context?.let {
            if (!isReceiverRegistered) {
                val filter = androidx.lifecycle.f1_2.m(
                    "DEVICE_IN_RANGE",
                    "DEVICE_OUT_OF_RANGE",
                    "STATE_CONNECTED",
                    "STATE_DISCONNECTED"
                )
                LocalBroadcastManager.getInstance(it).registerReceiver(mBLEToolBroadcastReceiver, filter)
                isReceiverRegistered = true
            }
            val listener = ToolEventDispatcher(this, 11)
            toolStateListener = listener
            mBLEToolBroadcastReceiver.addListener(listener)
        }

        // The null check limits this fragment instance to one registration of the unit receiver.
        if (unitChangeReceiver == null) {
            unitChangeReceiver = UnitOfMeasureChangedBroadcastReceiver(FragmentActionHandler(this, 8))

            val unitChangeFilter = IntentFilter()
            unitChangeFilter.addAction("UNIT_OF_MEASURE_CHANGED")

            // Unlike the BLE block above, requireContext throws instead of skipping when the
            // fragment is not attached.
            LocalBroadcastManager.getInstance(requireContext())
                    .registerReceiver(unitChangeReceiver!!, unitChangeFilter)
        }
    }


    var toolStateListener: ToolEventDispatcher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // Runs on every view creation, including a return from the back stack, so the list is
            // reloaded each time the screen is rebuilt.
            mViewModel.updateToolHistoryList()

            // Created outside setContent, so every recomposition of this view reuses the same
            // ScreenBinder.
            val screenBinder = ScreenBinder(this@ToolHistoryFragment)
            setContent {
                ProvideLocalizedResources(requireActivity()) {
                    ToolHistoryFragmentContent(this@ToolHistoryFragment, screenBinder)()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(mBLEToolBroadcastReceiver)
            isReceiverRegistered = false
            mBLEToolBroadcastReceiver.removeListener(toolStateListener)
        }

        // Only a receiver that onCreate actually created is unregistered.
        if (unitChangeReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(unitChangeReceiver!!)
        }

        // The state is disposed only if still live, then nulled in both cases so the view model
        // keeps no reference to it.
        mViewModel.historyState?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        mViewModel.historyState = null

    }
}
