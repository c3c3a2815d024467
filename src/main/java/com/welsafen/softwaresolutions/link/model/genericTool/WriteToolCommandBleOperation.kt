/*
 * Encodes either a parameter request or a memory request into an AccessRequest protobuf and writes
 * it to a vendor characteristic. The outcome is reported as one result. execute builds the payload
 * through the companion's convertData before the write observable exists. A successful write
 * yields a result echoing the accesses sent. Any error, including the 10-second timeout, yields a
 * result carrying the throwable, and take(1) ends the stream after that first result.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import com.welsafen.softwaresolutions.link.managers.BleConnection
import app.tool.proto.AccessRequest
import app.tool.proto.FloatValue
import app.tool.proto.IntValue
import app.tool.proto.IntValue2
import app.tool.proto.MemoryRequest
import app.tool.proto.ParameterRequest
import app.tool.proto.ParameterValue
import io.reactivex.rxjava3.core.Observable as BleObservable
import app.ble.uuid.VendorUuidsB
import java.util.concurrent.TimeUnit

/**
 * The timestamp goes into the base class's first argument, and by default the id is the class name
 * followed by the tag, so tag "abc" gives "WriteToolCommandBleOperationabc".
 */
class WriteToolCommandBleOperation(private val parameterAccess: ParameterAccess?, private val memoryAccess: MemoryAccess?, tag: String, timestamp: Long = System.currentTimeMillis(), id: String? = "WriteToolCommandBleOperation${tag}", bleOperationPriority: BleOperationPriority = BleOperationPriority.HIGH) : BleOperation(timestamp, id, bleOperationPriority) {

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): BleObservable<out BleOperationResult> {
        // convertData runs when execute is called, not on subscription, so its exception for two
        // null accesses is thrown directly rather than turned into a result by onErrorReturn.
        return bleDeviceConnectionManager.writeCharacteristicRetry(VendorUuidsB.vendorUuidA101, VendorUuidsB.vendorUuidA100, convertData(parameterAccess, memoryAccess))
            .timeout(10, TimeUnit.SECONDS)
            .map { WriteToolCommandBleOperationResult(parameterAccess = parameterAccess, memoryAccess = memoryAccess) }
            .onErrorReturn { throwable -> WriteToolCommandBleOperationResult(throwable) }
            .take(1)
            .doOnNext { characteristicValue -> characteristicValue.toString() }
    }

    companion object {
        const val TAG = "WriteToolCommandBleOperation"

        /**
         * When both arguments are non-null only parameterAccess is encoded and memoryAccess is
         * ignored, and when both are null an Exception is thrown.
         */
        fun convertData(parameterAccess: ParameterAccess?, memoryAccess: MemoryAccess?): ByteArray {
            return AccessRequest.newBuilder().apply {
                if (parameterAccess != null) {
                    this.parameterAccess = ParameterRequest.newBuilder().apply {
                        command = parameterAccess.command
                        id = parameterAccess.id
                        // With a null asValue only command and id are sent, and an asValueType
                        // outside the four handled cases also leaves every value field unset.
                        if (parameterAccess.asValue != null) {
                            when (parameterAccess.asValueType) {
                                // Each branch casts asValue to the type its case expects, Int
                                // here, so a value of another type, such as a Float, throws
                                // ClassCastException.
                                ParameterAccessAsValueType.U_INT32 -> {
                                    asUint32 = IntValue2.newBuilder().apply {
                                        value = parameterAccess.asValue as Int
                                    }.build()
                                }
                                ParameterAccessAsValueType.S_INT32 -> asSint32 = ParameterValue.newBuilder().apply {
                                    value = parameterAccess.asValue as Int
                                }.build()
                                ParameterAccessAsValueType.FLOAT -> asFloat = FloatValue.newBuilder().apply {
                                    value = parameterAccess.asValue as Float
                                }.build()
                                ParameterAccessAsValueType.OPTION -> asOption = IntValue.newBuilder().apply {
                                    value = parameterAccess.asValue as Int
                                }.build()
                                else -> {}
                            }
                        }
                    }.build()
                } else if (memoryAccess != null) {
                    // The memory path copies command and value as given, with no value-type
                    // selection.
                    this.memoryAccess = MemoryRequest.newBuilder().apply {
                        command = memoryAccess.command
                        value = memoryAccess.value
                    }.build()
                } else throw Exception("Both ParameterAccess and MemoryAccess parameters are null. Please call this method while having at least one non-null.")
            }.build().toByteArray()
        }
    }
}
