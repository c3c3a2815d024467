/*
 * Reads the device's signed public key configuration over BLE and turns it into a result object.
 * execute subscribes to the configuration characteristic, waits up to 10 seconds, passes received
 * packets to extractData and keeps only the first result. Any failure, a parse error included,
 * becomes a result holding the error instead. extractData unwraps a signed envelope, parses the
 * key bundle inside it and copies the keys, signature and signature metadata out as Base64 text.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import android.util.Base64
import com.welsafen.softwaresolutions.link.managers.BleConnection
import app.ble.uuid.GattServiceUuids
import h6.n_2
import java.util.concurrent.TimeUnit
import app.protocol.KeyBundle
import app.protocol.SignedContent

/**
 * By default the operation has HIGH priority, is stamped with its creation time and is tagged with
 * TAG.
 */
class ReadPublicKeyConfigurationBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    tag: String? = TAG,
    priority: BleOperationPriority = BleOperationPriority.HIGH
) : BleOperation(timestamp, tag, priority) {

    companion object {
        const val TAG = "ReadPublicKeyConfigurationBleOperation"

        /**
         * Unlike the nonce parser, content here is the whole serialized KeyBundle, held as Base64
         * text so that it keeps the signed bytes.
         */
        fun extractData(byteArray: ByteArray): ReadPublicKeyConfigurationBleOperationResult {
            // parseFrom throws on bytes that are not a valid SignedContent; in execute that
            // exception reaches onErrorReturn and ends as an error result.
            val remoteSignedContent = SignedContent.parseFrom(byteArray)

            // The signed content carries a serialized key bundle
            val remotePublicKeyConfigurationPacket = KeyBundle.parseFrom(remoteSignedContent.content)

            // Every byte field is Base64-encoded with NO_WRAP, so the text holds no line breaks.
            // keyLevel is mapped by position: the protocol's third level becomes
            // KeyLevel.values()[2].
            return ReadPublicKeyConfigurationBleOperationResult(
                blePublicKeyConfiguration = BlePublicKeyConfiguration(
                    content = Base64.encodeToString(remoteSignedContent.content.toByteArray(), Base64.NO_WRAP),
                    signature = Signature(Base64.encodeToString(remoteSignedContent.signature.content.toByteArray(), Base64.NO_WRAP)),
                    signatureMeta = SignatureMeta(
                        keyLevel = KeyLevel.values()[remotePublicKeyConfigurationPacket.signatureMeta.keyLevel.ordinal],
                        nonce = Base64.encodeToString(remotePublicKeyConfigurationPacket.signatureMeta.nonce.toByteArray(), Base64.NO_WRAP)
                    ),
                    serviceKey = Base64.encodeToString(
                        remotePublicKeyConfigurationPacket.serviceKey.toByteArray(),
                        Base64.NO_WRAP
                    ),
                    ownerKey = Base64.encodeToString(
                        remotePublicKeyConfigurationPacket.ownerKey.toByteArray(),
                        Base64.NO_WRAP
                    ),
                    userKey = Base64.encodeToString(
                        remotePublicKeyConfigurationPacket.userKey.toByteArray(),
                        Base64.NO_WRAP
                    )
                )
            )
        }
    }

    @SuppressLint("LongLogTag")
    override fun execute(bleDeviceConnectionManager: BleConnection): n_2<out BleOperationResult> {
        val commandResponsePublicKeyServiceUUID = GattServiceUuids.COMMAND_RESPONSE_PUBLIC_KEY_SERVICE_UUID
        return bleDeviceConnectionManager.subscribeCharacteristic(
            GattServiceUuids.PUBLIC_KEY_CONFIGURATION_CHARACTERISTIC_UUID,
            GattServiceUuids.PUBLIC_KEY_CONFIGURATION_SERVICE_UUID
        )
            .timeout(10, TimeUnit.SECONDS) // 10 second timeout on data being received
            .map(::extractData)
            .onErrorReturn(::ReadPublicKeyConfigurationBleOperationResult)
            .take(1) // Only the first result is used
            .doOnNext {
                it.toString()
            }
    }
}
