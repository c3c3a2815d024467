package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.activities.DialogClickListener
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPlaceholder
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationsQueue
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Observable

/**
 * Runs BLE operations one at a time through a single command pipeline.
 */
class BleOperationManager(val bleDeviceConnectionManager: BleConnection){
    val operationsQueue = BleOperationsQueue()

    val running = AtomicBoolean(false)

    // Set while a (re)subscribed pipeline has yet to count the queue: that count gives each queued
    // operation its command, so an operation pushed before it gets none of its own.
    val restarting = AtomicBoolean(false)

    var currentOperation: BleOperation? = null

    var commandSubject: io.reactivex.rxjava3.subjects.f_2<Any> =
        io.reactivex.rxjava3.subjects.f_2()
    val stateSubject: io.reactivex.rxjava3.subjects.f_2<Any> =
        io.reactivex.rxjava3.subjects.f_2()
    var responseSubject: io.reactivex.rxjava3.subjects.f_2<Any> =
        io.reactivex.rxjava3.subjects.f_2()

    var subscription: Disposable? = null

    init {
        resetPipeline()
    }

    @Synchronized
    fun <T : BleOperation, R : BleOperationResult> executeOperation(dataClass: T, responseObjectClass: KClass<R>): Observable<Any> {
        // take(1) lets through only the first matching state result. executeOperationAsync passes
        // every match.
        // Each request takes the result of its own operation: the one of its tag, which the queue
        // keeps once (a request pushed again under a queued tag takes over its place).
        return Observable.merge(
            this.createOperationObservable(dataClass),
            stateSubject.filter(OperationResultTypePredicate(responseObjectClass, 1) as io.reactivex.rxjava3.functions.Predicate<Any>)
                .filter { (it as BleOperationResult).operation?.tag == dataClass.tag }.take(1))
            .doOnError(BleResultMapper.numberOfThreadsCastB) as Observable<Any>
    }

    fun executeOperationAsync(operation: BleOperation, resultClass: KClass<out BleOperationResult>): Observable<Any> {
        return Observable.merge(
                this.createOperationObservable(operation),
                stateSubject.filter(OperationResultTypePredicate(resultClass, 0) as io.reactivex.rxjava3.functions.Predicate<Any>))
                .doOnError(BleResultMapper.printErrorA) as Observable<Any>
    }

    /**
     * Disposes the running pipeline, clears the queue and subscribes a fresh command subject.
     */
    fun resetPipeline() {
        // The previous pipeline is disposed first so that two pipelines never consume commands at
        // the same time.
        subscription?.run {
            if (!isDisposed) {
                subscription!!.dispose()
            }
        }
        running.set(true)

        operationsQueue.clear()
        commandSubject = io.reactivex.rxjava3.subjects.f_2()

        // concatMap handles one command at a time in arrival order. doOnSubscribe sits before
        // retry, so it runs again on every resubscription.
        // Operations are queued from several threads at once: serialize() hands their commands on
        // one at a time, as concatMap needs, so that none is lost.
        subscription = commandSubject
            .serialize()
            .concatMap(OperationDispatcher(this, 0).asStep())
            .concatMap(OperationDispatcher(this, 2).asStep())
            .doOnError(BleResultMapper.numberOfThreadsCastA)
            .doOnSubscribe(OperationDispatcher(this, 3))
            .retry()
            .doOnNext(OperationDispatcher(this, 4))
            .subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b)
            .subscribe()
    }

    @Synchronized
    fun createOperationObservable(operation: BleOperation): Observable<*> {
        return Observable.create(DialogClickListener(operation, this, 19))
    }

    // Pushes one placeholder per queued operation through the pipeline.
    fun enqueuePlaceholders() {
        val size = synchronized(operationsQueue.bleOperationsList) { restarting.set(false); operationsQueue.bleOperationsList.size }
        // This emits one placeholder per queued operation and none when the queue is empty.
        for (i in 1..size) {
            commandSubject.onNext(BleOperationPlaceholder())
        }
    }

    fun enableCharacteristicNotifications(
        characteristicAddress: String,
        serviceAddress: String
    ): Observable<Any> {
        // If the characteristic is absent, the result completes at once without emitting.
        return if (bleDeviceConnectionManager.hasCharacteristic(characteristicAddress)) {
            // concat subscribes to reads only after enabling notifications completes. Reads are
            // then narrowed to this characteristic and mapped to their values.
            Observable.concat(
                bleDeviceConnectionManager.setNotificationForCharacteristicEnableStatus(
                    serviceAddress,
                    characteristicAddress,
                    true
                )
                ,
                bleDeviceConnectionManager.readSubject
                .filter(AesEncryptor(characteristicAddress, 1))
                .filter(AesEncryptor(characteristicAddress, 6))
                .filter(BleResultMapper.characteristicValue)
                .map(BleResultMapper.characteristicValue)
            )
        } else {
            Observable.empty<Any>()
        }
    }
}
