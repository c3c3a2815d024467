/*
 * Reads a firmware summary from a BLE device by subscribing to a notification characteristic and
 * turning the first payload into a ReadFirmwareSummaryContentBleOperationResult. execute builds
 * the Rx chain: notifications pass a 10-second timeout, extractData decodes them, and any error
 * becomes a result that carries the exception. extractData parses a SignedContent envelope and
 * keeps its content and signature as Base64 text. It then parses the same content bytes as a
 * FirmwareRelease to fill the board, image, signature-meta and Bluetooth spec fields, and the spec
 * version decides how each board is named.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import android.annotation.SuppressLint
import android.util.Base64
import app.ble.uuid.GattServiceUuids
import app.protocol.FirmwareRelease
import app.protocol.SignedContent
import app.protocol.VersionInfo
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class ReadFirmwareSummaryContentBleOperation(
    timestamp: Long = System.currentTimeMillis(),
    tag: String = "ReadFirmwareSummaryContentBleOperation",
    priority: BleOperationPriority = BleOperationPriority.HIGH,
): BleOperation(
    timestamp,
    tag,
    priority,
) {
    companion object {
        private const val TAG = "ReadFirmwareSummaryContentBleOperation"
        /**
         * Throws if either protobuf parse fails; inside execute, onErrorReturn turns such
         * exceptions into an error result.
         */
        fun extractData(byteArray : ByteArray) : ReadFirmwareSummaryContentBleOperationResult{
            val signedContent: SignedContent = SignedContent.parseFrom(byteArray)

            // The signed bytes are kept unchanged as single-line Base64, since NO_WRAP adds no
            // line breaks, so the signature can later be checked against exactly the bytes that
            // were signed.
            val signedMessage = SignedMessage(
                Base64.encodeToString(signedContent.content.toByteArray(), Base64.NO_WRAP),
                Signature(
                    value = Base64.encodeToString(signedContent.signature.value.toByteArray(), Base64.NO_WRAP)
                )
            )

            val firmwareRelease : FirmwareRelease = FirmwareRelease.parseFrom(signedContent.content.toByteArray())

            val bluetoothSpecVersionDto = BluetoothSpecVersionDto()
            // An unset message field reads back as the default instance, so an absent version and
            // an explicit 0.0.0 both take the 4.0 fallback.
            if(firmwareRelease.bluetoothSpecVersion != VersionInfo.getDefaultInstance()){
                bluetoothSpecVersionDto.major = firmwareRelease.bluetoothSpecVersion.major
                bluetoothSpecVersionDto.minor = firmwareRelease.bluetoothSpecVersion.minor
                bluetoothSpecVersionDto.revision = firmwareRelease.bluetoothSpecVersion.revision
            } else{
                // No Bluetooth spec version in the release, default to 4.0
                bluetoothSpecVersionDto.major = 4
                bluetoothSpecVersionDto.minor = 0
            }

            val images: MutableList<FirmwareBoardModel> = ArrayList(firmwareRelease.imagesList.size)
            firmwareRelease.imagesList.forEach { image ->

                // Version 4.0 reports the board name, later versions the board type
                val boardName: String = if(
                        bluetoothSpecVersionDto.major!! == 4 && bluetoothSpecVersionDto.minor == 0
                    ){
                        image.boardName
                    } else{
                        image.boardType.name
                    }

                images.add(
                    FirmwareBoardModel(
                        boardName = boardName,
                        hardwareVersion = image.hardwareVersionName,
                        application = FirmwareImageModel(
                            uuid = image.application.uuid.toByteArray(),
                            applicationStarted = image.application.applicationStarted,
                            versionNumber = image.application.versionNumber,
                            versionName = image.application.versionName
                        ),
                        bootloader = FirmwareImageModel(
                            uuid = image.bootloader.uuid.toByteArray(),
                            applicationStarted = image.bootloader.applicationStarted,
                            versionNumber = image.bootloader.versionNumber,
                            versionName = image.bootloader.versionName
                        ),
                        softDevice = FirmwareImageModel(
                            uuid = image.softDevice.uuid.toByteArray(),
                            applicationStarted = image.softDevice.applicationStarted,
                            versionNumber = image.softDevice.versionNumber,
                            versionName = image.softDevice.versionName
                        ),
                    )
                )
            }

            val signedFirmwareRelease = BleFirmwareSummaryContent(
                content = signedMessage.content!!,
                signature = signedMessage.signature!!,
                signatureMeta = SignatureMeta(
                    keyLevel = KeyLevel.values()[firmwareRelease.signatureMeta.keyLevel.ordinal],
                    nonce = Base64.encodeToString(firmwareRelease.signatureMeta.nonce.toByteArray(), Base64.NO_WRAP)
                ),
                projectCode = firmwareRelease.projectCode,
                firmwareUpdateReadiness = FirmwareUpdateReadiness.values()[firmwareRelease.firmwareUpdateReadiness.ordinal],
                images = images,
                bluetoothSpecVersion = bluetoothSpecVersionDto,
            )

            return ReadFirmwareSummaryContentBleOperationResult(
                bleFirmwareSummaryContent = signedFirmwareRelease
            )
        }
    }

    @SuppressLint("LongLogTag")
    override fun execute(
        bleDeviceConnectionManager: BleConnection
    ): Observable<out BleOperationResult> {
        // Subscribes to the characteristic that also delivers the notifications; each notification
        // payload is decoded as one serialized SignedContent.
        return bleDeviceConnectionManager.subscribeCharacteristic(
            serviceUUID = GattServiceUuids.uuid0400,
            characteristicUUID = GattServiceUuids.uuid0406,
            notificationCharacteristic = GattServiceUuids.uuid0406
        )
            .timeout(10L, TimeUnit.SECONDS)
            .map(ReadFirmwareSummaryContentBleOperation::extractData)
            .onErrorReturn { ReadFirmwareSummaryContentBleOperationResult(exception = it, null) }
            .take(1)
            .doOnNext { it.toString() }
    }
}
