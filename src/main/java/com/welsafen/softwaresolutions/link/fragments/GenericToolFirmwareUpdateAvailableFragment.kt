/*
 * Hosts the Compose screen for a generic BLE tool's firmware update and owns the objects that
 * screen relies on. onCreate builds the view model from factories on ToolboxApplication.component,
 * reads the tool from the fragment arguments and publishes it as the component's serverTool. It
 * also prepares an OK/Cancel warning dialog and attaches a BLE broadcast receiver with a
 * ToolEventDispatcher listener. onCreateView only wraps the scaffold in a ComposeView. The
 * receiver and listener live from onCreate to onDestroy and so outlast any single view; onDestroy
 * removes them and disposes the view model's disposables.
 */
package com.welsafen.softwaresolutions.link.fragments

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.b_2
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.f1_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.common.reflect.g
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.ToolEventDispatcher
import com.welsafen.softwaresolutions.link.broadcastReceiver.BLEToolBroadcastReceiver
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.GenericToolFirmwareUpdateFragmentViewModel

class GenericToolFirmwareUpdateAvailableFragment : Fragment() {
    lateinit var viewModel: GenericToolFirmwareUpdateFragmentViewModel
    lateinit var mBLEToolBroadcastReceiver: BLEToolBroadcastReceiver
    /**
     * Guards against registering mBLEToolBroadcastReceiver twice with LocalBroadcastManager;
     * onDestroy resets it to false after unregistering.
     */
    var isReceiverRegistered = false

    var dialogCommand: g? = null
    lateinit var mDialogShowGenericToolUpdateFirmwareDialogOnPositiveCommand: b_2
    /**
     * Built in onCreate but not shown there; its OK button runs
     * mDialogShowGenericToolUpdateFirmwareDialogOnPositiveCommand and its Cancel button is given
     * no action.
     */
    var firmwareDialog: MaterialDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolboxApplication = ToolboxApplication.component
        viewModel = GenericToolFirmwareUpdateFragmentViewModel(
                toolboxApplication.createFirmwareUpdater(),
                toolboxApplication.createSyncController(),
                toolboxApplication.createDeviceSession(),
                toolboxApplication.createSettingsStore(),
                toolboxApplication.analyticsTrackerProvider.get() as AnalyticsTracker,
                toolboxApplication.createReportBuilder(),
        )

        viewModel.mBleGenericToolCommunicationManager = toolboxApplication.createConnectionStrategy()

        mBLEToolBroadcastReceiver = BLEToolBroadcastReceiver()


        // The argument is required: a missing extra yields null, and casting null to the non-null
        // RegisteredBLEGenericTool throws, so onCreate fails.
        viewModel.genericTool = arguments?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL")
                as RegisteredBLEGenericTool

        // This field is shared across the application, and
        // ToolParametersHostFragment.onToolSelected writes it too, so whichever ran last decides
        // which tool it holds.
        ToolboxApplication.component.serverTool = viewModel.genericTool

        val content = LinkUtils.getLocalizedResources(requireActivity())
                .getString(R.string.do_not_perform_any_actions_on_the_tool_while_the_firmware_update_is_in_process)
        mDialogShowGenericToolUpdateFirmwareDialogOnPositiveCommand = b_2(this, 29)
        firmwareDialog = DialogHelper.createTwoButtonDialog(
                activity,
                null,
                content,
                LinkUtils.getLocalizedResources(requireActivity()).getString(R.string.ok),
                mDialogShowGenericToolUpdateFirmwareDialogOnPositiveCommand, LinkUtils.getLocalizedResources(requireActivity())
                .getString(R.string.cancel),
                null
        )


        dialogCommand = g(this, 19)

        context?.let {
            if (!isReceiverRegistered) {
                val filter = f1_2.m(
                    "DEVICE_IN_RANGE",
                    "DEVICE_OUT_OF_RANGE",
                    "STATE_CONNECTED",
                    "STATE_DISCONNECTED"
                )
                LocalBroadcastManager.getInstance(it).registerReceiver(mBLEToolBroadcastReceiver, filter)
                isReceiverRegistered = true
            }
            // The instance is kept in toolStateListener because onDestroy must pass this same
            // object to removeListener.
            val listener = ToolEventDispatcher(this, 5)
            toolStateListener = listener
            mBLEToolBroadcastReceiver.addListener(listener)
        }

    }

    var toolStateListener: ToolEventDispatcher? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so it does
            // not outlive the view even while the fragment itself is kept on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                ProvideLocalizedResources(requireActivity()) {
                    GenericToolFirmwareUpdateScaffoldLambda(this@GenericToolFirmwareUpdateAvailableFragment)()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        context?.let {
            // Pairs with the registration in onCreate rather than with the view, so tool events
            // keep arriving while the fragment exists without a view.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(mBLEToolBroadcastReceiver)
            isReceiverRegistered = false
            mBLEToolBroadcastReceiver.removeListener(toolStateListener)
        }

        // Disposes, clears and nulls the view model's disposables; the null check makes any later
        // pass through here skip this block.
        with(viewModel) {
            disposables?.let {
                it.dispose()
                disposables?.clear()
                disposables = null
            }
        }
    }
}
