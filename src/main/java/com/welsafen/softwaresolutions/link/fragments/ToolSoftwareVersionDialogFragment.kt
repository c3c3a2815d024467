/*
 * Shows a dialog with a tool's software version, drawn in Compose. onCreate builds a
 * ToolSoftwareVersionViewModel and seeds its versionState with the tool from the arguments. It
 * also registers a local broadcast receiver for the REGISTERED_BLE_GENERIC_TOOL_CHANGED action.
 * onDestroy unregisters the receiver, so it lives from creation to destruction of the fragment,
 * not just while the view exists. onViewCreated sets the dialog window to 95% of the display width
 * with wrap-content height.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.broadcastReceiver.RegisteredBLEGenericToolValuesChangedBroadcastReceiver
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.viewmodels.ToolSoftwareVersionViewModel
import compat.ContextColorHelper
import kotlinx.coroutines.flow.getAndUpdate

class ToolSoftwareVersionDialogFragment : DialogFragment() {

    lateinit var viewModel: ToolSoftwareVersionViewModel
    /**
     * Non-null exactly while the receiver is registered with the local broadcast manager.
     */
    var valuesChangedReceiver: RegisteredBLEGenericToolValuesChangedBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ToolboxApplication.component
        viewModel =
            ToolSoftwareVersionViewModel(component.application, component.createToolManager(), component.createSyncController())

        val args = arguments
        // Null arguments or a missing extra make this non-null cast throw.
        val tool = args?.getSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL") as RegisteredBLEGenericTool
        // The state starts from the tool passed in the arguments.
        viewModel.versionState.value = tool

        // listen to registered tool value changes
        if (valuesChangedReceiver == null) {
            // The receiver refreshes the shown tool when the changed tool's id matches it.
            valuesChangedReceiver = RegisteredBLEGenericToolValuesChangedBroadcastReceiver(FragmentCallbackHolder(this))
            // Only the REGISTERED_BLE_GENERIC_TOOL_CHANGED action is matched.
            val valuesChangedIntentFilter = IntentFilter()
            valuesChangedIntentFilter.addAction("REGISTERED_BLE_GENERIC_TOOL_CHANGED")
            // LocalBroadcastManager delivers only broadcasts sent inside this app process.
            LocalBroadcastHelper.getInstance(requireContext()).registerReceiver(valuesChangedReceiver!!, valuesChangedIntentFilter)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = ComposeView(requireContext())
        // Disposes the composition when the view tree's lifecycle is destroyed.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            ToolSoftwareVersionDialogFragmentContent(this)()
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // de-register broadcast receiver
        if (valuesChangedReceiver != null) {
            // onDestroy runs before onDetach, so requireContext still returns a context here.
            LocalBroadcastHelper.getInstance(requireContext()).unregisterReceiver(valuesChangedReceiver!!)
        }
        // Clearing the field keeps it in step with the registration state.
        valuesChangedReceiver = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        // toInt truncates, while the firmware dialog rounds. Example: 1081 px gives 1026.95, which
        // becomes 1026 here and 1027 there.
        val screenWidth = (metrics.widthPixels * 0.95f).toInt()
        val height = WindowManager.LayoutParams.WRAP_CONTENT

        val attributes = dialog!!.window!!.attributes
        attributes.width = screenWidth
        attributes.height = height
        dialog!!.window!!.attributes = attributes
        dialog!!.window!!
            .setBackgroundDrawable(ContextColorHelper.getDrawable(requireActivity(), R.drawable.bg_white_rounded_no_stroke))

        // The window is sized before super runs, and both happen after the view exists.
        super.onViewCreated(view, savedInstanceState)
    }
}
