/*
 * Shows a firmware-update dialog that the user cannot dismiss, with its UI drawn in Compose.
 * onCreate builds a FirmwareUpdateViewModel from the application component and fills it from the
 * fragment arguments. onCreateView hosts the Compose content and starts the download. onResume and
 * onPause keep the screen awake only while the dialog is in the foreground. onResume sizes the
 * window from the display width captured in onCreate, so onCreate must run first.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion
import com.welsafen.softwaresolutions.link.viewmodels.FirmwareUpdateViewModel
import compat.ContextColorHelper
import kotlin.math.roundToInt

class GenericToolUpdateFirmwareDialogFragment : DialogFragment() {

    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: FirmwareUpdateViewModel

    /**
     * Display width in pixels, read once in onCreate. Later size changes are not picked up unless
     * the fragment is recreated.
     */
    var screenWidth: Float = 0f
    var updateTask: com.google.common.reflect.g? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = ToolboxApplication.component
        viewModel = FirmwareUpdateViewModel(component.application, component.createFirmwareUpdater(), component.createDeviceSession(), component.createSettingsStore(), component.analyticsLogger)

        // With no arguments, the view model fields keep their defaults. With arguments, a missing
        // serializable extra makes the non-null cast throw.
        arguments?.let {
            viewModel.firmwareUpdate = it.getSerializable("EXTRA_FIRMWARE_UPDATE") as FirmwareUpdate
            viewModel.pendingSteps = it.getSerializable("EXTRA_BLE_FIRMWARE_VERSIONS_LIST") as ArrayList<BleFirmwareVersion>
            viewModel.firmwareUrl = it.getString("EXTRA_BLE_MAC_ADDRESS")
            viewModel.toolId = it.getInt("EXTRA_CONNECTED_TOOL_MODEL_ID")
            viewModel.firmwareVersion = it.getString("EXTRA_SERIAL_NUMBER")
        }

        // The width is measured here so that onResume can size the window without querying the
        // display again.
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay
            .getMetrics(metrics)
        screenWidth = metrics.widthPixels.toFloat()

        // Back presses and touches outside the dialog do not close it, so only code can dismiss
        // it.
        isCancelable = false
        updateTask = com.google.common.reflect.g(this, 20)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // request a window without the title
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = ComposeView(requireContext())
        // Disposes the composition when the view tree's lifecycle is destroyed, not when the view
        // is detached.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            GenericToolUpdateFirmwareDialogLambda(this)()
        }
        // Runs every time the view is created, so a recreated view starts the download again.
        viewModel.startFirmwareDownload()
        return view
    }

    override fun onPause() {
        super.onPause()

        // Undoes the flag set in onResume, so the screen can sleep once the dialog leaves the
        // foreground.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Example: a display 1080 px wide gives 1080 * 0.95 = 1026 px.
        val width = (screenWidth * 0.95f).roundToInt()
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        val attributes = dialog!!.window!!.attributes
        attributes.width = width
        attributes.height = height
        // The modified attributes are assigned back so the window applies the new size.
        dialog!!.window!!.attributes = attributes
        dialog!!.window!!
            .setBackgroundDrawable(ContextColorHelper.getDrawable(requireActivity(), R.drawable.bg_white_rounded_no_stroke))
    }
}
