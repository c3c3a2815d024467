/*
 * Maps each step of the tool-locking flow to the next BLE or repository call; the variant fixes
 * both the input type and the action. Variant 0 and the last variant decode a signed message's
 * Base64 content and write it as a session authorization or RTC operation, and 1 writes the
 * session duration for a nonce. Variant 2 logs an error and rereads the locking configuration, and
 * 3 reads a nonce and continues with LineInputMapper. Variants 4 and 5 write or reread the
 * configuration for a Pair and map the result with LockingConfigMapper2. Request IDs come from
 * repository.requestCounter, so each call gets a fresh number.
 */
package com.welsafen.softwaresolutions.link.managers

import android.support.v4.media.LineInputMapper
import android.util.Base64
import com.welsafen.softwaresolutions.link.model.genericTool.BleNonce
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationPriority
import com.welsafen.softwaresolutions.link.model.genericTool.BleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteRTCByteArrayBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.WriteRTCByteArrayBleOperationResult
import com.welsafen.softwaresolutions.link.model.genericTool.WriteSessionAuthorizeContentBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.WriteToolLockingConfigurationByteArrayBleOperation
import com.welsafen.softwaresolutions.link.model.genericTool.WriteToolLockingConfigurationByteArrayBleOperationResult
import com.welsafen.softwaresolutions.link.webservices.dto.SignedMessageResponseDTO
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import kotlin.Pair

/**
 * Any variant above 5, and any negative one, takes the RTC write branch; the input must match the
 * type its variant casts to.
 */
class ToolWriteMapper(val repository: ToolLockingSyncManager, val variant: Int) : Function<Any, Any> {
    override fun apply(o: Any): Any {
        when (this.variant) {
            0 -> {
                o as SignedMessageResponseDTO
                var bleV4ToolCommunicationManager = this.repository.mBleV4ToolCommunicationManagerBase
                // Flag 0 is Base64.DEFAULT.
                var decode = Base64.decode(o.contentBase64, 0)
                var operation = WriteSessionAuthorizeContentBleOperation(
                    decode,
                    priority = BleOperationPriority.VERY_HIGH
                )
                // Completable.fromObservable ignores the mapped results and completes or fails
                // along with the queued operation.
                return Completable.fromObservable(
                    bleV4ToolCommunicationManager.bleOperationsQueue.executeOperation(operation, BleOperationResult::class)
                        .map(BleOperationResultMapper.passThrough)
                )
            }
            1 -> {
                o as BleNonce
                return this.repository.mBleV4ToolCommunicationManagerBase.writeSessionDuration(o)
            }
            2 -> {
                o as Throwable
                o.printStackTrace()
                var f2 = this.repository
                // The error is handled by reading the configuration again, so the stream continues
                // instead of failing; with requestCounter at 7, the read gets the ID "8".
                return f2.readToolLockingConfiguration(f2.requestCounter.incrementAndGet().toString())
                    .map(ResultMapper.LOCK_CONFIG_TO_PRESENTER)
            }
            3 -> {
                o as String
                var d = this.repository
                return d.mBleV4ToolCommunicationManagerBase.readNonce(d.requestCounter.incrementAndGet().toString())
                    .concatMap(LineInputMapper(d, 27, o, false))
            }
            4 -> {
                o as Pair<*, *>
                var bleV4ToolCommunicationManager = this.repository.mBleV4ToolCommunicationManagerBase
                var decode = Base64.decode((o.second as SignedMessageResponseDTO).contentBase64, 0)
                // The ID is taken before the lock and becomes the tag suffix, for example
                // WriteToolLockingConfigurationByteArrayBleOperation12.
                val requestId = this.repository.requestCounter.incrementAndGet().toString()
                // The lock is held only while the operation is queued and its operator chain is
                // built. A throw there becomes an error Observable instead of escaping apply.
                val observable: Observable<Any> = synchronized(bleV4ToolCommunicationManager) {
                    try {
                        bleV4ToolCommunicationManager.bleOperationsQueue.executeOperation(
                            WriteToolLockingConfigurationByteArrayBleOperation(
                                decode,
                                tag = "WriteToolLockingConfigurationByteArrayBleOperation$requestId",
                                priority = BleOperationPriority.VERY_HIGH
                            ), WriteToolLockingConfigurationByteArrayBleOperationResult::class
                        ).map(ResultMapper.LOCK_CONFIG_RESULT_CAST)
                            .concatMap(ResultMapper.LOCK_CONFIG_RESULT_TO_BYTES.asStep())
                    } catch (th: Throwable) {
                        Observable.error<Any>(th)
                    }
                }
                // The input Pair is passed to LockingConfigMapper2, with 0 here and 1 in the
                // reread branch below.
                return observable.map(LockingConfigMapper2(o, 0) as Function<Any, Any>)
            }
            5 -> {
                o as Pair<*, *>
                var e = this.repository
                return e.readToolLockingConfiguration(e.requestCounter.incrementAndGet().toString())
                    .map(LockingConfigMapper2(o, 1) as Function<Any, Any>)
            }
            else -> {
                o as SignedMessageResponseDTO
                var f = this.repository
                var decode3 = Base64.decode(o.contentBase64, 0)
                var bleV4ToolCommunicationManager3 = f.mBleV4ToolCommunicationManagerBase
                var operation = WriteRTCByteArrayBleOperation(decode3)
                // Unlike the session authorization write, this one uses the operation's default
                // priority and returns the mapped Observable rather than a Completable.
                return bleV4ToolCommunicationManager3.bleOperationsQueue.executeOperation(
                    operation,
                    WriteRTCByteArrayBleOperationResult::class
                ).map(BleOperationResultMapper.rtcByteArrayCast).concatMap(BleOperationResultMapper.rtcByteArrayMapper)
            }
        }
    }

}
