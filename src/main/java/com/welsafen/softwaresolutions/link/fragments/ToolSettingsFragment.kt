/*
 * Adds three things to the tool-details screen: a child fragment for tool parameters, real-time
 * clock calibration over BLE, and switching the selected tool. attachChildFragments creates and
 * stores the parameters fragment. After that, every getRegisteredTool call also registers the view
 * model's current tool with that child. Calibration goes through the queue manager on the IO
 * scheduler and delivers results to a ToolObserver on the main thread. The view model's
 * disconnectObserver stops a second calibration from starting while one is live.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.os.Bundle
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.managers.BleResultMapper
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.CalibrateRealTimeClockBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.CalibrateRealTimeClockBleOperationResult
import com.welsafen.softwaresolutions.link.viewmodels.ToolObserver
import com.welsafen.softwaresolutions.link.viewmodels.ToolStatusViewModel
import io.reactivex.rxjava3.schedulers.Schedulers
import holders.SelectedToolHolder
import schedulers.SchedulerProvider

open class ToolSettingsFragment : ToolDetailsFragment() {

    /**
     * Null until attachChildFragments has run.
     */
    var parametersFragment: GenericToolParametersFragment? = null

    final override fun getRegisteredTool(): RegisteredBLEGenericTool? {
        // Super runs for its side effects only. The returned tool comes from
        // viewModel.registeredTool.
        super.getRegisteredTool()
        val currentRegisteredTool = viewModel.registeredTool
        // parametersFragment stays null until attachChildFragments has run, so before that no tool
        // is registered with it.
        parametersFragment?.let {
            currentRegisteredTool?.let {
                // Runs on every call once the child exists, so repeated calls register the same
                // tool again.
                parametersFragment!!.registerTool(it)
            }
        }
        return currentRegisteredTool
    }

    final override fun attachChildFragments() {
        super.attachChildFragments()

        val registeredTool = viewModel.registeredTool
        val args = Bundle()
        // The child gets the tool through its arguments as it was at attach time.
        args.putSerializable("EXTRA_REGISTERED_BLE_GENERIC_TOOL", registeredTool)

        val fragment = GenericToolParametersFragment()
        fragment.arguments = args
        parametersFragment = fragment

        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.container_fragment_tool_parameters, fragment)
        // commit schedules the transaction, so the child is added asynchronously rather than by
        // the time this method returns.
        transaction.commit()
    }

    final override fun requestClockCalibration() {
        // Without a connected tool model, the request does nothing.
        if (viewModel.registeredTool.connectedToolModel != null) {
            // A live, undisposed observer means a calibration is still running, so further
            // requests are ignored until it is disposed.
            if (viewModel.disconnectObserver == null || viewModel.disconnectObserver!!.isDisposed) {
                val observer = ToolObserver(viewModel, 3)
                viewModel.disconnectObserver = observer
                // Built with the current wall-clock time in milliseconds, the operation name and
                // HIGH priority.
                val operation = CalibrateRealTimeClockBleOperation(
                    System.currentTimeMillis(),
                    "CalibrateRealTimeClockBleOperation",
                    BleOperationPriority.HIGH
                )
                // The raw result is cast, then expanded into ordered steps by concatMap. The work
                // runs on IO and the observer receives each step on the main thread.
                viewModel.prefsManager.queueManager
                    .executeOperation(operation, CalibrateRealTimeClockBleOperationResult::class)
                    .map(BleResultMapper.calibrateClockCast)
                    .concatMap(BleResultMapper.calibrateClockResult.asStep())
                    .subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(observer)
            }
        }
    }

    final override fun onToolSelected(tool: RegisteredBLEGenericTool?) {

        // A fresh status view model is made for every selection, including a null tool.
        val selectedToolStatusViewModel = ToolStatusViewModel(viewModel.application, tool, viewModel.bleManager)
        viewModel.registeredTool = tool
        viewModel.toolState = selectedToolStatusViewModel

        // keep the newly selected tool globally available
        SelectedToolHolder.tool = tool
    }

}
