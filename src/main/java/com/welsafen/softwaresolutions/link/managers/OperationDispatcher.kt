/*
 * Steps that drain a BleOperationManager's queue. One instance serves as a flat-map Function or as
 * a Consumer, depending on mode. MODE_ON_LAST_OPERATION_RESPONSE pops the pending operations and,
 * after 50 ms, passes each through a MODE_DISPATCH_BLE_REQUEST instance, which executes it against
 * bleDeviceConnectionManager with a timeout and cleanup. That stream is merged with a new
 * responseSubject. As a Consumer, MODE_DELETE_BLE_GATT starts a restart task on the io scheduler,
 * and other modes forward each result to stateSubject.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.f_2
import java.util.concurrent.TimeUnit

class OperationDispatcher(
    private val queue: BleOperationManager,
    private val mode: Int
) : Function<BleOperation, Observable<*>>, Consumer<Any> {
    companion object {
        const val MODE_PROCESS_QUEUE = 0
        const val MODE_DISPATCH_BLE_REQUEST = 1
        const val MODE_ON_LAST_OPERATION_RESPONSE = 2
        const val MODE_DELETE_BLE_GATT = 3
    }

    override fun apply(t: BleOperation): Observable<*> {
        return when (mode) {
            MODE_PROCESS_QUEUE -> {
                // The flag is read, then cleared. For example, when running is true this operation
                // is held back 1000 ms and the flag becomes false, so following operations pass at
                // once until something sets it again.
                val running = queue.running.get()

                if (running) {
                    queue.running.set(false)

                    Observable.just(t)
                        .delay(1000, TimeUnit.MILLISECONDS)
                } else {
                    Observable.just(t)
                }
            }
            MODE_DISPATCH_BLE_REQUEST -> {
                // Set before execute runs, so the manager names this operation while its results
                // arrive.
                queue.currentOperation = t
                t.tag
                val isSingle = t.isSingleOperation
                val connection = queue.bleDeviceConnectionManager

                if (isSingle) {
                    t.execute(connection)
                        .doOnNext { it.operation = t }
                        .timeout(t.operationTimeout, TimeUnit.SECONDS)
                        .doFinally(BleOperationCleanupTask(queue, 1))
                        .doOnError(BleResultMapper.printErrorD)
                } else {
                    t.execute(connection)
                        .doOnNext { it.operation = t }
                        .timeout(t.operationTimeout, TimeUnit.SECONDS)
                        .doFinally(BleOperationCleanupTask(queue, 2))
                }
            }
            else -> {
                // Mode 3 also reaches this branch when used as a Function. Each call installs a
                // new responseSubject, so items sent to an earlier one are not part of this merge.
                queue.responseSubject = f_2()
                val pendingOperations = queue.operationsQueue.pop()
                val nextOperationObservable = pendingOperations
                    .delay(50, TimeUnit.MILLISECONDS)
                    .concatMap(OperationDispatcher(queue, MODE_DISPATCH_BLE_REQUEST))

                // Subscribes to pendingOperations separately and blocks the calling thread until
                // its first operation. It throws NoSuchElementException when that stream completes
                // empty.
                val nextOperation = pendingOperations.blockingFirst()
                val isSingle = nextOperation.isSingleOperation

                Observable.merge(queue.responseSubject, nextOperationObservable)
                    .take(if (isSingle) 1L else Long.MAX_VALUE)
                    .doOnComplete(BleOperationCleanupTask(queue, 0))
                    .doOnError(BleResultMapper.printErrorC)
            }
        }
    }

    override fun accept(t: Any) {
        when (mode) {
            MODE_DELETE_BLE_GATT -> {
                // The cast only checks the type; the Disposable is not used. restarting is set
                // before the deferred task is built on subscription, on the io scheduler.
                t as Disposable
                queue.restarting.set(true)
                Observable.defer(DeferredValueSupplier(queue, 1) as io.reactivex.rxjava3.functions.Supplier<Observable<Any>>)
                    .subscribeOn(Schedulers.io())
                    .subscribe()
            }
            else -> {
                // Any mode other than 3 lands here; an item that is not a BleOperationResult
                // throws ClassCastException.
                val response = t as BleOperationResult
                queue.stateSubject.onNext(response)
            }
        }
    }
}
