/*
 * Carries one location report for a connected tool: Bluetooth identifiers and serial number, a
 * client timestamp kept as text, coordinates and accuracy as Double, and a Base64 owner public
 * key.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class UpdateConnectedToolLocationMessageDto (
    @b_2(value="advertised_bluetooth_model_id") val advertisedBluetoothModelId: String,
    @b_2(value="bluetooth_company_id") val bluetoothCompanyId: String,
    @b_2(value="bluetooth_service_uuid") val bluetoothServiceUuid: String,
    @b_2(value="location_client_timestamp") val clientTimestamp: String,
    @b_2(value="latitude") val latitude: Double,
    @b_2(value="location_accuracy") val locationAccuracy: Double,
    @b_2(value="longitude") val longitude: Double,
    @b_2(value="owner_public_key_base64") val ownerPublicKeyBase64: String,
    @b_2(value="serial_number") val serialNumber: String
)
