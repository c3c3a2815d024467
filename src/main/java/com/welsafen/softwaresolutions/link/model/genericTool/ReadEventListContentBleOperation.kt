/*
 * Reads event lists from a connected BLE tool by subscribing to GATT characteristics and decoding
 * each payload as a SignedContent that wraps an EventLog. The active read takes a single
 * notification and keeps the base64 content, signature and signature metadata along with the
 * events. The history read first checks, under a lock on the connection, whether its
 * characteristic carries a specific descriptor. If it does, it writes that descriptor and reads
 * page after page. If not, it reads once. Both reads turn any error into a result holding the
 * throwable and emit at most one result.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import android.util.Base64
import app.ble.uuid.GattServiceUuids
import com.welsafen.softwaresolutions.link.dal.remote.RemoteResponseMapper
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.AesEncryptor
import com.welsafen.softwaresolutions.link.managers.GattDescriptorWriter
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import app.protocol.EventLog
import app.protocol.SignedContent
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds

/**
 * Serves only as a namespace: the nested operations extend BleOperation rather than this sealed
 * class, and they share the helpers in its companion.
 */
sealed class ReadEventListContentBleOperation {
    class ReadActiveEventListContentBleOperation(
        timestamp: Long = System.currentTimeMillis(),
        tag: String? = "ReadActiveEventListContentBleOperation",
        bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH,
    ) : BleOperation(timestamp, tag, bleOperationPriority) {
        /**
         * Subscribes to characteristic uuid0402 of service uuid0400. A 10 second wait with no item
         * raises a timeout, which becomes a result carrying the throwable, as does an exception
         * from extractData. take(1) ends the stream after the first result either way.
         */
        @SuppressLint("LongLogTag")
        override fun execute(bleDeviceConnectionManager: BleConnection): Observable<out BleOperationResult> =
            bleDeviceConnectionManager.subscribeCharacteristic(
                GattServiceUuids.uuid0402,
                GattServiceUuids.uuid0400
            )
                .timeout(10, TimeUnit.SECONDS)
                .map { extractData(it) }
                .onErrorReturn {
                    ReadActiveEventListContentBleOperationResult(
                        t = it
                    )
                }
                .take(1)
                .doOnNext { it.toString() }
    }

    class ReadHistoryEventListContentBleOperation(
        timestamp: Long = System.currentTimeMillis(),
        tag: String? = "ReadHistoryEventListContentBleOperation",
        bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH,
    ) : BleOperation(timestamp, tag, bleOperationPriority) {
        /**
         * Decides between paged and single reads once, when execute is called. It concatenates the
         * optional notify setup with the reads, then folds every page's events into one result.
         */
        override fun execute(bleDeviceConnectionManager: BleConnection): Observable<out BleOperationResult> {
            val characteristicUuidString = GattServiceUuids.uuid0403
            val descriptorUuidString = GattServiceUuids.uuid0404

            // Paged reads are only used when the characteristic exposes the expected descriptor
            val supportsNotifySetup = synchronized(bleDeviceConnectionManager) {
                // Null UUID strings count as unsupported, so the single-read path is used.
                if (characteristicUuidString == null || descriptorUuidString == null) {
                    return@synchronized false
                }
                // A malformed UUID string makes fromString throw IllegalArgumentException, which
                // is treated as unsupported rather than failing the operation.
                val characteristicUuid = try {
                    UUID.fromString(characteristicUuidString)
                } catch (e: IllegalArgumentException) {
                    return@synchronized false
                }
                val descriptorUuid = try {
                    UUID.fromString(descriptorUuidString)
                } catch (e: IllegalArgumentException) {
                    return@synchronized false
                }
                // Searches every discovered service for the characteristic. A null gatt or service
                // list, or no match, turns paged mode off.
                val charac =
                    bleDeviceConnectionManager.gatt?.services?.firstNotNullOfOrNull { it.getCharacteristic(characteristicUuid) }
                        ?: return@synchronized false
                charac.getDescriptor(descriptorUuid) != null
            }

            // defer builds the setup only at subscription time. The 10 second timeout below covers
            // the whole setup, including both the descriptor write and the wait for its reply.
            val doNotify = Completable.defer {
                if (!supportsNotifySetup) {
                    return@defer Completable.complete()
                }
                val svcUuid = GattServiceUuids.uuid0400
                val charUuid = GattServiceUuids.uuid0403
                val descUuid = GattServiceUuids.uuid0404
                val payload = byteArrayOf(0x01)
                // merge subscribes to the filtered characteristicSubject listener before starting
                // the descriptor write. ignoreElements then completes only once both sources have
                // completed, so the reads cannot start early.
                Observable.merge(
                    bleDeviceConnectionManager.characteristicSubject
                        .filter(AesEncryptor(charUuid, 5))
                        .take(1)
                        .flatMap { RemoteResponseMapper(25).apply(it) as Observable<ByteArray> },
                    Observable.create(
                        GattDescriptorWriter(
                            bleDeviceConnectionManager,
                            svcUuid,
                            charUuid,
                            descUuid,
                            payload,
                            0
                        )
                    )
                )
                    .ignoreElements()
            }
                .timeout(10.seconds.inWholeMilliseconds, TimeUnit.MILLISECONDS)

            // Each subscription yields pages until it completes, and repeat resubscribes for the
            // next one, capped by MAX_PAGED_READS. takeWhile drops the first page that is empty,
            // fails to parse or holds no events, and stops there. For example, if pages 1 to 3
            // hold events and page 4 is empty, three pages pass on.
            val readPages = if (supportsNotifySetup) {
                bleDeviceConnectionManager.subscribeCharacteristic(
                    GattServiceUuids.uuid0403,
                    GattServiceUuids.uuid0400,
                )
                    .timeout(10, TimeUnit.SECONDS)
                    .repeat()
                    .take(MAX_PAGED_READS)
                    .takeWhile {
                        if (it.isEmpty()) {
                            false
                        } else {
                            try {
                                val content = SignedContent.parseFrom(it).content
                                val eventLog = EventLog.parseFrom(content)
                                eventLog.eventsList.isNotEmpty()
                            } catch (e: Exception) {
                                false
                            }
                        }
                    }
            } else {
                // Without the descriptor, one page is read and its contents are not checked here.
                bleDeviceConnectionManager.subscribeCharacteristic(
                    GattServiceUuids.uuid0403,
                    GattServiceUuids.uuid0400,
                )
                    .timeout(10, TimeUnit.SECONDS)
                    .take(1)
            }

            // andThen starts reading only after setup completes, and a setup error skips the
            // reads. Every page is parsed again and flattened into a single list, so this result
            // carries events only, with no content or signature.
            return doNotify.andThen(readPages)
                .flatMap { bytes ->
                    val content = SignedContent.parseFrom(bytes).content
                    Observable.fromIterable(EventLog.parseFrom(content).eventsList)
                        .map { e -> BleEvent(e.date, e.sequence, e.code) }
                }
                .toList()
                .map {
                    ReadHistoryEventListContentBleOperationResult(
                        bleEventListContent = BleEventListContent(events = it)
                    )
                }
                .toObservable()
                .onErrorReturn {
                    // Reached on timeout, descriptor write failure, or a parse error on the
                    // single-read path.
                    ReadHistoryEventListContentBleOperationResult(
                        throwable = it
                    )
                }
                .take(1)
                .doOnNext {
                    it.toString()
                }
        }

        /**
         * Creates an operation with default timestamp, tag and priority, and returns its execute
         * stream directly.
         */
        companion object {
            /** Reads the event history from the connected tool. */
            @JvmStatic
            fun prepareHistoryRead(forceRefresh: Boolean, connection: BleConnection): Observable<out BleOperationResult> =
                ReadHistoryEventListContentBleOperation().execute(connection)
        }
    }

    companion object {
        private const val ACTIVE_TAG: String = "ReadActiveEventListContentBleOperation"
        private const val HISTORY_TAG: String = "ReadHistoryEventListContentBleOperation"
        /**
         * Upper bound on paged subscriptions; at 512 the stream ends even if pages still hold
         * events.
         */
        private const val MAX_PAGED_READS: Long = 512L

        /**
         * Throws if the bytes are not a valid SignedContent or EventLog. In the active read, that
         * exception becomes an error result.
         */
        fun extractData(byteArray: ByteArray): ReadActiveEventListContentBleOperationResult {
            val res = SignedContent.parseFrom(byteArray)
            val evLog = EventLog.parseFrom(res.content)
            val evArr = evLog.eventsList
            val bleEvents = evArr.map {
                BleEvent(it.date, it.sequence, it.code)
            }
            // NO_WRAP keeps the base64 text on one line with no line breaks.
            val content = Base64.encodeToString(res.content.toByteArray(), Base64.NO_WRAP)
            val signature = Base64.encodeToString(res.signature.content.toByteArray(), Base64.NO_WRAP).let {
                Signature(it)
            }
            // keyLevel is matched by ordinal position, so both enums must list their values in the
            // same order. An ordinal past the end of KeyLevel throws.
            val signatureMeta = SignatureMeta(
                keyLevel = KeyLevel.values().get(evLog.signatureMeta.keyLevel.ordinal),
                nonce = Base64.encodeToString(evLog.signatureMeta.nonce.toByteArray(), Base64.NO_WRAP),
            )
            return ReadActiveEventListContentBleOperationResult(
                bleEventListContent = BleEventListContent(content, signature, signatureMeta, bleEvents)
            )
        }
    }
}
