/*
 * Serves as the doOnSubscribe callback for DrainCleanerRunDataSource's shared stream, marking the
 * source as subscribed and waking each registered listener with the action that fits the run type.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel2
import com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerUsageHistoryViewModel
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class RunTypeNotifier (
    val owner: DrainCleanerRunDataSource,
    val runType: Int
) : Consumer<Disposable> {
    /**
     * For USER_RECORDED_RUN_TYPE, kind 0 listeners connect and others start a user run sync; for
     * any other run type they load auto-recorded runs or start an auto run sync. A listener whose
     * value does not match the class its kind implies throws ClassCastException.
     */
    override fun accept(t: Disposable) {
        owner.subscribed.set(true)
        for (value in owner.listeners) {
            if (runType == ReadDrainCleanerRunDataBleOperation.USER_RECORDED_RUN_TYPE) {
                when (value.kind) {
                    0 -> (value.value as DrainCleanerRunViewModel2).connect()
                    else -> (value.value as DrainCleanerUsageHistoryViewModel).startUserRunSync()
                }
            } else {
                when (value.kind) {
                    0 -> DrainCleanerRunViewModel2.loadAutoRecordedRuns(
                        value.value as DrainCleanerRunViewModel2
                    )
                    else -> DrainCleanerUsageHistoryViewModel.startAutoRunSync(value.value as DrainCleanerUsageHistoryViewModel)
                }
            }
        }
    }

}
