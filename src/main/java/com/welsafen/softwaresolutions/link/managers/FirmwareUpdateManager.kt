/*
 * Clears the local firmware cache folder and asks the web service for firmware updates that suit a
 * tool's reported versions. requestFirmwareUpdates copies each BleFirmwareVersion into a request
 * DTO. It then takes the account manager and OAuth client out of dependencies by cast and sends
 * the request with the account's locale code. Failed calls go through the account manager's retry
 * handler. The reply is mapped by q0_2, built with this manager, the part serial and input.
 */
package com.welsafen.softwaresolutions.link.managers

import androidx.compose.foundation.lazy.layout.q0_2
import com.google.common.reflect.x_2
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.model.genericTool.BleFirmwareVersion
import com.welsafen.softwaresolutions.link.webservices.dto.FirmwareUpdateRequestDTO
import h6.n_2
import api.LinkServicesOAuthClient
import java.io.File

class FirmwareUpdateManager(
    private val application: ToolboxApplication,
    val dependencies: x_2,
    private val firmwareRepo: BleScanManager,
) {
    /** The DFU context that the image upload narrows to one tool's address. */
    val transferManager: BleScanManager get() = firmwareRepo

    fun clearFirmwareCache() {
        val dir = File(
            application.filesDir,
            "FirmwareUpdate"
        )
        // Creating the folder first gives the walk a root to visit; since walkBottomUp ends at
        // that root, the folder itself is deleted too.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // Deletes the directory with its contents, deepest entries first
        dir.walkBottomUp()
            .fold(true) { result, file -> (file.delete() || !file.exists()) && result }
    }

    fun requestFirmwareUpdates(
        input: Int,
        partSerial: String?,
        bleFirmwareVersionList: java.util.ArrayList<BleFirmwareVersion>
    ): n_2<*> {
        val updateRequest = FirmwareUpdateRequestDTO()
        // The list is set before the loop because add is called on it; an empty
        // bleFirmwareVersionList sends an empty list.
        updateRequest.firmwareVersionsList = java.util.ArrayList()
        updateRequest.serialNumber = partSerial
        for (version in bleFirmwareVersionList) {
            val dto = FirmwareUpdateRequestDTO.FirmwareVersionDTO()
            dto.applicationIsStarted = version.applicationStarted
            dto.uuid = version.UUID
            dto.versionNumber = version.versionNumber
            updateRequest.firmwareVersionsList.add(dto)
        }
        // Both casts throw ClassCastException if dependencies holds other types, before any
        // request is sent.
        val accountManager = dependencies.d as AccountManager
        val localeCode = accountManager.localeCode
        return (dependencies.e as LinkServicesOAuthClient).apiService()
            .getFirmwareUpdates(input, updateRequest, localeCode)
            .retryWhen(accountManager.retryHandler)
            .map(
                q0_2(
                    this,
                    partSerial,
                    input,
                    4
                )
            )
    }

}
