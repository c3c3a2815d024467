/*
 * Reads firmware details from each characteristic of one BLE GATT service and returns them as a
 * single result. execute looks up the service and takes its characteristics one by one. For each,
 * readCharacteristicName reads a name string, and readCharacteristicDescriptors then reads that
 * characteristic's descriptor values into one BleFirmwareVersion. The collected list, or any
 * error, is wrapped in a ReadFirmwareVersionsBleOperationResult. A missing service gives an error
 * result at once.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.bluetooth.BluetoothGattCharacteristic

import com.welsafen.softwaresolutions.link.activities.DialogClickListener
import com.welsafen.softwaresolutions.link.managers.BleGattAction
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.PredicateFactory

import io.reactivex.rxjava3.core.Observable

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

class ReadFirmwareVersionsBleOperation(
    id: Long,
    name: String?,
    bleOperationPriority: BleOperationPriority
) : BleOperation(id, name, bleOperationPriority) {

    /**
     * Subscribes to this characteristic under the same service UUID that execute looks up, keeps
     * only the first notification and decodes it as UTF-8, so an empty payload gives an empty
     * name.
     */
    private fun readCharacteristicName(
        bleDeviceConnectionManager: BleConnection,
        characteristic: BluetoothGattCharacteristic
    ): Observable<String> {
        return bleDeviceConnectionManager.subscribeCharacteristic(
            characteristic.uuid.toString(),
            "56420400-a454-11eb-bcbc-0242ac130002"
        )
            .take(1)
            .map { bytes ->
                // Convert UTF-8 bytes to string
                bytes.decodeToString()
            }
    }

    fun readCharacteristicDescriptors(
        bleDeviceConnectionManager: BleConnection,
        characteristicName: String,
        characteristic: BluetoothGattCharacteristic
    ): Observable<BleFirmwareVersion> {
        val bleFirmwareVersion = BleFirmwareVersion()
        bleFirmwareVersion.characteristicName = characteristicName
        // One BleFirmwareVersion is shared by all descriptors of the characteristic, and each step
        // sets one field and re-emits that same object, so takeLast(1) passes on the object with
        // every field filled. Each descriptor races a matching characteristicSubject value against
        // the BleGattAction source, and the inner take(1) keeps whichever comes first. A
        // characteristic with no descriptors emits nothing and adds no entry.
        return Observable.fromIterable(characteristic.descriptors)
            .concatMap { descriptor ->
                return@concatMap Observable.merge(
                    bleDeviceConnectionManager.characteristicSubject
                        .filter(
                            DialogClickListener(
                                characteristic.uuid.toString(),
                                descriptor.uuid.toString(),
                                10
                            )
                        )
                        .take(1)
                        .flatMap {
                            PredicateFactory(
                                2
                            ).apply(it) as Observable<ByteArray>
                        }, Observable.create(
                        BleGattAction(
                            bleDeviceConnectionManager,
                            characteristic.uuid.toString(),
                            descriptor.uuid.toString(),
                            0
                        )
                    )
                )
                    .take(1)
                    .concatMap { byteArray ->
                        val bb = ByteBuffer.wrap(byteArray as ByteArray)
                        // Multi-byte fields are little-endian, so bytes 01 00 00 00 read as 1, not
                        // 16777216.
                        bb.order(ByteOrder.LITTLE_ENDIAN)
                        bleFirmwareVersion.UUID = characteristic.uuid.toString()
                        when (descriptor.uuid.toString()) {
                            "5642ff01-a454-11eb-bcbc-0242ac130002" -> {
                                // Only the first byte is read, and any value but 1 means false. An
                                // empty value throws BufferUnderflowException, which fails the
                                // whole read through execute's onErrorReturn.
                                bleFirmwareVersion.applicationStarted = bb.get().toInt() == 1
                            }
                            "5642ff02-a454-11eb-bcbc-0242ac130002" -> {
                                // The mask turns the signed int into an unsigned 32-bit value:
                                // bytes FF FF FF FF give -1 from getInt and 4294967295 after
                                // masking.
                                bleFirmwareVersion.versionNumber = bb.getInt().toLong() and 0xFFFFFFFFL
                            }
                            "5642ff03-a454-11eb-bcbc-0242ac130002" -> {
                                // array() returns the whole backing array, so the full descriptor
                                // value is decoded whatever the buffer's position.
                                bleFirmwareVersion.versionName = bb.array().decodeToString()
                            }
                            "5642ff04-a454-11eb-bcbc-0242ac130002" -> {
                                bleFirmwareVersion.hardwareVersion = bb.array().decodeToString()
                            }
                            "5642ff05-a454-11eb-bcbc-0242ac130002" -> {
                                bleFirmwareVersion.projectCode = bb.array().decodeToString()
                            }
                            else -> {
                                print("We got something else")
                            }
                        }

                        return@concatMap Observable.just(bleFirmwareVersion)
                    }
            }
            .takeLast(1)
            .doOnError {
                // This only logs, and the error still reaches execute.
                it.printStackTrace()
            }
    }

    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): Observable<ReadFirmwareVersionsBleOperationResult> {
        val firmwareService = bleDeviceConnectionManager.getGattService(
            "56420400-a454-11eb-bcbc-0242ac130002"
        )

        return if (firmwareService != null) {
            // concatMap reads characteristics one at a time, so reads never overlap and the list
            // keeps the service's characteristic order.
            Observable.fromIterable(firmwareService.characteristics)
                .concatMap { characteristic ->
                    readCharacteristicName(bleDeviceConnectionManager, characteristic)
                        .concatMap { characteristicName ->
                            readCharacteristicDescriptors(
                                bleDeviceConnectionManager,
                                characteristicName,
                                characteristic
                            )

                        }
                }
                .collect(
                    { ArrayList<BleFirmwareVersion>() },
                ) { t: ArrayList<BleFirmwareVersion>?, blefirmwareVersion: BleFirmwareVersion? ->
                    t!!.add(blefirmwareVersion!!)
                }
                .timeout(10, TimeUnit.SECONDS)
                .toObservable()
                .map { ReadFirmwareVersionsBleOperationResult(it) }
                .onErrorReturn {
                    // Any error, including the 10-second timeout on the whole collection, becomes a
                    // result instead of an error signal.
                    ReadFirmwareVersionsBleOperationResult(
                        it
                    )
                }
                .take(1)

        } else {
            // The second argument sets the result's isScanError flag.
            Observable.just(
                ReadFirmwareVersionsBleOperationResult(
                    Throwable("Firmware versions service not available"),
                    true
                )
            )
        }
    }

    companion object {
        const val TAG = "ReadFirmwareVersionsBleOperation"

        /** The seed of the firmware versions' collect (ListSupplier kind 3). */
        @JvmStatic
        fun createEmptyList(): ArrayList<BleFirmwareVersion> = ArrayList()
    }
}
