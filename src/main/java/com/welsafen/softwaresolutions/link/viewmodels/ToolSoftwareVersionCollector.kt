/*
 * Collects the selected tool and publishes its software version summary to the view model. For
 * each non-null tool it formats the last seen time, narrows the firmware version list, and picks a
 * display version and an internal version from it. It then sets selectedVersion to a
 * ToolSoftwareVersionModel, or to null when any required part is missing.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ToolSoftwareVersionModel
import com.welsafen.softwaresolutions.link.model.genericTool.GenericToolType
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import helpers.GenericToolHelper
import org.joda.time.DateTimeZone

internal class ToolSoftwareVersionCollector(private val viewModel: ToolSoftwareVersionViewModel) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null tool leaves selectedVersion unchanged.
        val tool = value as RegisteredBLEGenericTool?
        if (tool != null) {
            val toolDto = GenericToolHelper.getLastSeenDto(tool)
            // Time formats
            val locale = Locale(viewModel.toolManager.getLanguageCode())

            // The last seen timestamp is formatted in UTC with the tool manager's language. A null
            // result becomes an empty string and so yields a null model.
            val lastSeenDateString = LinkUtils.formatRelativeDateTime(
                viewModel.application,
                tool.lastSeenClientTimestamp,
                DateTimeZone.UTC,
                locale
            )
                ?: ""

            var firmwareVersions = toolDto.firmwareVersionsList ?: emptyList()
            // Entries flagged displayVersion true replace the list only if at least one exists;
            // when none is flagged, all entries are used.
            if (firmwareVersions.any { it.displayVersion == true }) {
                firmwareVersions = firmwareVersions.filter { it.displayVersion == true }
            }

            // These are the firmware versions & names that we actually display by default
            var displayVersion = ""
            var displayName = ""
            var internalVersion = ""
            var internalName = ""

            // RP251 tools are matched on two fixed characteristic UUIDs and use versionName. Other
            // tools match by characteristicName and use versionNumber as text. Later matches
            // overwrite earlier ones, and unmatched entries are ignored.
            var isRP251 = GenericToolType.isRP251Tool(tool.connectedToolModel)
            firmwareVersions.forEach { version ->
                if (isRP251) {
                    if (version.characteristicUUID == "221b2c5f-4c75-6045-8b4d-ea55839acd44") {
                        displayVersion = version.versionName ?: ""
                        displayName = version.characteristicName ?: ""
                    } else if (version.characteristicUUID == "15b506ff-06a0-7f4e-8ed7-9e3b530e6a9d") {
                        internalVersion = version.versionName ?: ""
                        internalName = version.characteristicName ?: ""
                    }
                } else {
                    val name = version.characteristicName ?: ""
                    val value = version.versionNumber?.toString() ?: ""

                    when (name) {
                        "BLE-Application", "BLE", "BLUETOOTH" -> {
                            displayVersion = value
                            displayName = name
                        }

                        "PAC-Application", "PAC", "MOTOR_CONTROLLER" -> {
                            internalVersion = value
                            internalName = name
                        }
                    }

                }


            }

            // The names may be empty, but all three values must not be. For example, a BLE entry
            // with no PAC or MOTOR_CONTROLLER entry leaves internalVersion empty, publishes null
            // and clears any earlier selection.
            var model = if(displayVersion.isNotEmpty()
                && internalVersion.isNotEmpty()
                && lastSeenDateString.isNotEmpty()) {
                ToolSoftwareVersionModel(displayVersion,
                    displayName,
                    internalVersion,
                    internalName,
                    lastSeenDateString)
            } else {
                null
            }
            viewModel.selectedVersion.value = model
        }
    }
}
