/*
 * Handles clicks on the unit-of-measure dialog. Action 0 dismisses the dialog, and any other
 * action writes the selected page's metric or non-metric choice to the tool over BLE. A write
 * starts only when the view model holds no live toolManager observer. The new observer is stored
 * before the BLE chain subscribes to it, and ViewModelResetTask runs once that chain ends.
 */
package com.welsafen.softwaresolutions.link.fragments

import android.view.View
import com.welsafen.softwaresolutions.link.managers.BleResultMapper
import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.WriteMetricDisplayBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.WriteMetricDisplayBleOperationResult
import com.welsafen.softwaresolutions.link.viewmodels.UnitOfMeasureObserver
import com.welsafen.softwaresolutions.link.viewmodels.ViewModelResetTask
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers

class DialogClickListener(
    val dialog: SelectUnitOfMeasureDialogFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            ACTION_CANCEL -> dialog.dismiss()

            else -> {
                val viewModel = dialog.viewModel
                // A toolManager that exists and is not disposed means a write is still in flight,
                // so extra clicks do nothing until it ends.
                if (viewModel.toolManager == null || (viewModel.toolManager as DisposableObserver<*>).isDisposed) {
                    // If no page is selected nothing is written.
                    val selected = viewModel.getPages().find { it.isSelected }
                    selected?.let {
                        // Stored before subscribing, so a click during the write sees a live
                        // observer and is ignored.
                        viewModel.toolManager = UnitOfMeasureObserver(viewModel, 0)
                        ((viewModel.localeProvider as FragmentActionHandler).target as SelectUnitOfMeasureDialogFragment).progressBar.visibility = View.VISIBLE
                        val tool = viewModel.tool as RegisteredBLEGenericTool
                        // Only the page with id 1 turns metric off. For example, id 1 gives false,
                        // while ids 0 or 2 give true.
                        val useMetric = selected.id != 1
                        val toolDataReader = viewModel.toolDataReader
                        val operation = WriteMetricDisplayBleOperation(
                            tool,
                            useMetric,
                            System.currentTimeMillis(),
                            "WriteMetricDisplayBleOperation",
                            BleOperationPriority.HIGH
                        )
                        // The queue runs the operation, the result is cast and then mapped one
                        // step at a time, and the work runs on io with delivery on the main
                        // thread. doFinally runs on completion, error or disposal.
                        toolDataReader.mBleOperationsQueueManager
                            .executeOperation(operation, WriteMetricDisplayBleOperationResult::class)
                            .map(BleResultMapper.writeMetricDisplayCast)
                            .concatMap(BleResultMapper.writeMetricDisplayValue.asStep())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(ViewModelResetTask(viewModel, 0))
                            .subscribe(viewModel.toolManager as DisposableObserver<Any>)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Any action value other than 0 takes the write path.
         */
        private const val ACTION_CANCEL = 0
    }
}
