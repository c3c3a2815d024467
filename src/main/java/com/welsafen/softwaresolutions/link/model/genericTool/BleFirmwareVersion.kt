/*
 * Carries version details of a BLE device characteristic as mutable properties, each seeded from a
 * constructor argument with a default, so an instance can be built from any subset of values and
 * sent through Java serialization.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

import java.io.Serializable

class BleFirmwareVersion (characteristicName: String? = null,
                          applicationStarted: Boolean = false,
                          versionNumber: Long = 0,
                          versionName: String? = null,
                          hardwareVersion: String? = null,
                          projectCode: String? = null,
                          UUID: String? = null,
                          isDisplayVersion: Boolean? = null) : Serializable{

    var characteristicName: String? = characteristicName
    var applicationStarted: Boolean = applicationStarted
    var versionNumber: Long = versionNumber
    var versionName: String? = versionName
    var hardwareVersion: String? = hardwareVersion
    var projectCode: String? = projectCode

    var UUID: String? = UUID
    var isDisplayVersion: Boolean? = isDisplayVersion

    override fun toString() : String{
        // Prints only the first six properties and leaves out UUID and isDisplayVersion;
        // hardwareVersion appears under the label HardwareRevision, and null strings print as the
        // text null.
        return "CharacteristicName: %s ApplicationStarted: %s VersionNumber: %d VersionName: %s HardwareRevision: %s ProjectCode: %s".format(characteristicName, applicationStarted.toString(),
                versionNumber, versionName, hardwareVersion, projectCode)
    }
}
