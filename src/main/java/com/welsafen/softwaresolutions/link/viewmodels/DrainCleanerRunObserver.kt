/*
 * One RxJava observer serves three streams picked by kind: 0 for a trigger stream, 1 for reads
 * tracked by autoRunObserver, and any other value for reads tracked by userRunObserver. Read
 * results report progress through fragmentCallback.updateEstimatedTime; failed results call
 * startSync and drop the matching observer. The shared pendingRefresh flag carries a refresh
 * deferred by kind 0 over to the completion of a kind 2 read.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperationResult
import io.reactivex.rxjava3.observers.DisposableObserver

class DrainCleanerRunObserver : DisposableObserver<Any> {
    val kind: Int
    val viewModel: DrainCleanerRunViewModel2

    constructor(viewModel: DrainCleanerRunViewModel2, kind: Int) {
        this.kind = kind
        this.viewModel = viewModel
    }

    override fun onComplete() {
        when (kind) {
            // Kind 0 ignores completion and errors; only its items matter.
            0 -> noOp()
            1 -> viewModel.fragmentCallback?.startSync()
            else -> {
                val vm = viewModel
                vm.fragmentCallback?.startSync()
                // The flag is cleared before refresh so a later completion does not run the
                // deferred refresh again.
                if (vm.pendingRefresh.get()) {
                    vm.pendingRefresh.set(false)
                    vm.refresh()
                } else {
                    vm.loadAutoRecordedRuns()
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        when (kind) {
            0 -> noOp()
            1 -> {
                viewModel.fragmentCallback?.startSync()
                // Errors discard any deferred refresh instead of keeping it for later.
                viewModel.pendingRefresh.set(false)
            }
            else -> {
                viewModel.fragmentCallback?.startSync()
                viewModel.pendingRefresh.set(false)
            }
        }
    }

    override fun onNext(item: Any) {
        when (kind) {
            0 -> {
                // With a tool present the refresh waits in pendingRefresh until a non-0, non-1
                // read completes; otherwise it runs at once.
                if (viewModel.hasTool()) {
                    viewModel.pendingRefresh.set(true)
                } else {
                    viewModel.refresh()
                }
            }
            1 -> {
                // The cast throws ClassCastException if this kind receives items of another type.
                val result = item as ReadDrainCleanerRunDataBleOperationResult
                if (result.throwable != null) {
                    viewModel.fragmentCallback?.startSync()
                    // A failure arrives as an item with throwable set, not through onError, so the
                    // observer is disposed and its field cleared here.
                    viewModel.autoRunObserver?.dispose()
                    viewModel.autoRunObserver = null
                } else {
                    viewModel.fragmentCallback?.updateEstimatedTime(
                        result.estimatedSecondsRemaining,
                        result.downloadProgress,
                        result.shouldShowDownloadProgress
                    )
                }
            }
            else -> {
                val result = item as ReadDrainCleanerRunDataBleOperationResult
                if (result.throwable != null) {
                    viewModel.fragmentCallback?.startSync()
                    // Same failure handling as kind 1, applied to userRunObserver.
                    viewModel.userRunObserver?.dispose()
                    viewModel.userRunObserver = null
                } else {
                    viewModel.fragmentCallback?.updateEstimatedTime(
                        result.estimatedSecondsRemaining,
                        result.downloadProgress,
                        result.shouldShowDownloadProgress
                    )
                }
            }
        }
    }

    private fun noOp() {}
}
