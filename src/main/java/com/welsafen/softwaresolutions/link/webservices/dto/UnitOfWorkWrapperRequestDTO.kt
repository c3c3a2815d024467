/*
 * Bundles a batch of UnitOfWorkRequestDTO entries with the Bluetooth identifiers and serial number
 * they belong to. Every field is non-null and read-only.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import x4.b_2

data class UnitOfWorkWrapperRequestDTO (
    @b_2(value="advertised_bluetooth_model_id") val advertisedBluetoothModelId: String,
    @b_2(value="bluetooth_company_id") val bluetoothCompanyId: String,
    @b_2(value="bluetooth_service_uuid") val bluetoothServiceUUID: String,
    @b_2(value="serial_number") val serialNumber: String,
    @b_2(value="units_of_work") val unitsOfWork: List<UnitOfWorkRequestDTO>
    )
