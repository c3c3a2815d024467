/*
 * Mutable request with a serial number and a list of firmware version entries, filled in by
 * assigning properties after construction.
 */
package com.welsafen.softwaresolutions.link.webservices.dto

import java.util.ArrayList

import x4.b_2

class FirmwareUpdateRequestDTO {
    class FirmwareVersionDTO {
        @b_2("application_is_started")
        var applicationIsStarted: Boolean = false

        @b_2("hardware_version")
        var hardwareVersion: Int = 0

        @b_2("uuid")
        var uuid: String? = null

        @b_2("version_number")
        var versionNumber: Long = 0
    }

    @b_2("serial_number")
    var serialNumber: String? = null

    /**
     * Starts as an empty list, so entries can be added without a null check.
     */
    @b_2("firmware_versions")
    var firmwareVersionsList: ArrayList<FirmwareVersionDTO> = ArrayList()
}
