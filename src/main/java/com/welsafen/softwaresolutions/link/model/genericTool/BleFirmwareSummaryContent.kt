/*
 * A SignedMessage describing a tool's firmware: update readiness, per-board images and Bluetooth
 * spec version. Unlike BleEventListContent, signature and signature metadata are required.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import com.welsafen.softwaresolutions.link.model.dto.BluetoothSpecVersionDto

class BleFirmwareSummaryContent(
	content: String = "",
	signature: Signature,
	var signatureMeta: SignatureMeta,
	var projectCode: String? = null,
	var firmwareUpdateReadiness: FirmwareUpdateReadiness,
	var images: List<FirmwareBoardModel>,
	var bluetoothSpecVersion: BluetoothSpecVersionDto
) : SignedMessage(content, signature)
