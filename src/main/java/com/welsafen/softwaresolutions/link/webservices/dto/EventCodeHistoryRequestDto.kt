/*
 * Bundles a tool's serial number and Bluetooth identifiers, all as strings, with a mutable list of
 * event code history entries.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import java.util.ArrayList

import x4.b_2

class EventCodeHistoryRequestDto(
    @b_2("serial_number") val serialNumber: String,
    @b_2("bluetooth_service_uuid") val bluetoothServiceUuid: String,
    @b_2("bluetooth_company_id") val bluetoothCompanyId: String,
    @b_2("advertised_bluetooth_model_id") val advertisedBluetoothModelId: String,
    @b_2("event_history") val eventCodeHistoryItemDtoList: ArrayList<EventCodeHistoryItemDto>
)
