/*
 * Builds one shared Rx stream that reads drain cleaner run data from a tool through the BLE
 * operation queue and hands it to every subscriber. The first call queues the read, passes results
 * through the ResultMapper cast and completion filter, and attaches CleanupTask and
 * DatabaseOperationTask around the stream. RunTypeNotifier fires when the upstream is subscribed.
 * It also flips the subscribed flag and signals each entry in the listeners list.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.fragments.CleanupTask
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadDrainCleanerRunDataBleOperationResult
import com.welsafen.softwaresolutions.link.viewmodels.TaggedValue
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

class DrainCleanerRunDataSource(
    val bleOperationsQueueManager: BleOperationManager,
    val toolDataManager: ToolDataManager,
    val registeredBLEGenericToolManager: RegisteredToolManager
) {
    /**
     * Set by the first runDataObservable call and returned unchanged afterwards; nothing here
     * resets it.
     */
    var cachedObservable: Observable<ReadDrainCleanerRunDataBleOperationResult>? = null
    val subscribed = AtomicBoolean(false)
    /**
     * Tagged view models that RunTypeNotifier casts by kind: 0 to DrainCleanerRunViewModel2, any
     * other kind to DrainCleanerUsageHistoryViewModel.
     */
    val listeners: ArrayList<TaggedValue> = ArrayList()


    fun runDataObservable(
        tool: RegisteredBLEGenericTool, runType: Int
    ): Observable<ReadDrainCleanerRunDataBleOperationResult> {
        // Once cached, the same stream is returned for any tool and runType, so the arguments of
        // later calls are not used.
        cachedObservable?.let { return it }
        val operation = ReadDrainCleanerRunDataBleOperation(
            runType,
            System.currentTimeMillis(),
            ReadDrainCleanerRunDataBleOperation::class.java.simpleName,
            BleOperationPriority.LOW,
            1000,
            toolDataManager,
            tool
        )
        val resultClass: KClass<ReadDrainCleanerRunDataBleOperationResult> =
            ReadDrainCleanerRunDataBleOperationResult::class
        // share() makes all subscribers use one upstream subscription, so doOnSubscribe runs once
        // per connection rather than per subscriber. takeUntil emits the first item the filter
        // accepts and then completes, which runs doOnComplete and disposes the upstream,
        // triggering doFinally.
        cachedObservable = bleOperationsQueueManager.executeOperationAsync(operation, resultClass)
            .doOnSubscribe(RunTypeNotifier(this, runType))
            .doFinally(CleanupTask(this, 4))
            .map(ResultMapper.DRAIN_CLEANER_RESULT_CAST)
            .takeUntil(ResultMapper.DRAIN_CLEANER_COMPLETE_FILTER)
            .doOnComplete(DatabaseOperationTask(this, tool, 4))
            .share() as Observable<ReadDrainCleanerRunDataBleOperationResult>
        return cachedObservable as Observable<ReadDrainCleanerRunDataBleOperationResult>
    }
}
