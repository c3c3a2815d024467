/*
 * Builds BLE tool operations, each stamped with the current time, a name and a priority, and
 * returns them as RxJava streams. A firmware-version read goes straight to the queue manager's
 * executeOperation and then through two result mappers. The identify and event-history operations
 * are wrapped in Observable.just and passed to BleOperationMapper, which receives this manager and
 * a mode number. The class and most of its methods are open, so subclasses can replace them.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.IdentifyToolBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.MemoryAccess
import com.welsafen.softwaresolutions.link.model.genericTool.ParameterAccess
import com.welsafen.softwaresolutions.link.model.genericTool.ReadEventCodesHistoryBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareVersionsBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.ReadFirmwareVersionsBleOperationResult
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

open class BleToolOperationsManager(
    val queueManager: BleOperationManager
) {
    open fun readFirmwareVersions(
        tagSuffix: String,
        bleOperationPriority: BleOperationPriority,
        resultCallback: ((BluetoothSpecVersionDto) -> Unit)?
    ): Observable<*> {
        val bleOperation =
            ReadFirmwareVersionsBleOperation(
                System.currentTimeMillis(),
                "ReadFirmwareVersionsBleOperation",
                bleOperationPriority
            )
        // Execution is typed to the firmware-version result class, and the result then passes
        // through the two mappers in turn; concatMap keeps the items of each step in sequence.
        return queueManager.executeOperation(bleOperation, ReadFirmwareVersionsBleOperationResult::class)
            .map(
                BleResultMapper.firmwareVersionsCast
            )
            .concatMap(BleResultMapper.firmwareVersionsList.asStep())
    }

    open fun skipOperation(bleOperationPriority: BleOperationPriority): Observable<*> {
        return Observable.empty<Any>()
    }

    /**
     * The operation and its timestamp are fixed when this method is called, at HIGH priority.
     * Completable.fromObservable drops any items and reports only completion or error.
     */
    open fun identifyTool(): Completable {
        return Completable.fromObservable(
            Observable.just(
                IdentifyToolBleOperation(
                    System.currentTimeMillis(),
                    "IdentifyToolBleOperation",
                    BleOperationPriority.HIGH
                )
            )
                .concatMap(BleOperationMapper(this, 1).asStep())
        )
    }

    /**
     * Queued at NORMAL priority, unlike identifyTool, and the mapper's items are returned instead
     * of only completion.
     */
    fun readEventCodesHistory(): Observable<Any> {
        val bleOperation = ReadEventCodesHistoryBleOperation(
            System.currentTimeMillis(),
            "ReadEventCodesHistoryBleOperation",
            BleOperationPriority.NORMAL
        )
        // The operation is created now, but BleOperationMapper mode 0 only runs on
        // subscription.
        return Observable.just(
            bleOperation
        ).concatMap(BleOperationMapper(this, 0).asStep())
    }

    open fun accessParameters(
        parameters: ParameterAccess? = null,
        memories: MemoryAccess? = null,
        tag: String,
        bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH
    ): Observable<*> {
        return Observable.empty<Any>()
    }

    open fun completedOperation(): Completable {
        return io.reactivex.rxjava3.internal.operators.completable.e_2.c
    }
}
