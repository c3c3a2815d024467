package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import android.util.Base64
import com.welsafen.softwaresolutions.link.managers.BleConnection
import app.ble.uuid.GattServiceUuids
import h6.n_2
import java.util.concurrent.TimeUnit
import app.protocol.NonceToken
import app.protocol.SignedContent

class ReadNonceBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    tag: String? = TAG,
    priority: BleOperationPriority = BleOperationPriority.HIGH
) : BleOperation(timestamp, tag, priority) {

    companion object {
        const val TAG = "ReadNonceBleOperation"

        /**
         * Parses a SignedContent whose content holds a serialized NonceToken. A malformed payload
         * throws here, and execute turns that into an error result.
         */
        fun extractData(byteArray: ByteArray): ReadNonceBleOperationResult {
            val remoteSignedContent = SignedContent.parseFrom(byteArray)

            // The signed content carries a serialized nonce token
            val remoteNoncePacket = NonceToken.parseFrom(remoteSignedContent.content)

            // KeyLevel is picked by the ordinal of the protocol's enum, so both must list levels
            // in the same order; a higher ordinal throws. content holds the nonce as Base64 text,
            // while nonce keeps the raw bytes.
            return ReadNonceBleOperationResult(
                bleNonce = BleNonce(
                    content = Base64.encodeToString(remoteNoncePacket.nonce.toByteArray(), Base64.NO_WRAP),
                    signature = Signature(Base64.encodeToString(remoteSignedContent.signature.content.toByteArray(), Base64.NO_WRAP)),
                    signatureMeta = SignatureMeta(
                        keyLevel = KeyLevel.values()[remoteNoncePacket.signatureMeta.keyLevel.ordinal],
                        nonce = Base64.encodeToString(remoteNoncePacket.signatureMeta.nonce.toByteArray(), Base64.NO_WRAP)
                    ),
                    nonce = remoteNoncePacket.nonce.toByteArray()
                )
            )
        }
    }

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        val commandResponsePublicKeyServiceUUID = GattServiceUuids.COMMAND_RESPONSE_PUBLIC_KEY_SERVICE_UUID
        // A timeout after 10 silent seconds and any parse failure become a result carrying the
        // error instead of a stream error. take(1) completes after the first value.
        return bleDeviceConnectionManager.subscribeCharacteristic(
            GattServiceUuids.NONCE_PACKET_CHARACTERISTIC_UUID,
            GattServiceUuids.NONCE_SERVICE_UUID
        )
            .timeout(10, TimeUnit.SECONDS) // 10 second timeout on data being received
            .map(::extractData)
            .onErrorReturn(::ReadNonceBleOperationResult)
            .take(1) // Only the first result is used
            .doOnNext {
                it.toString()
            }
    }
}
