/*
 * Mutable holder of a tool's Bluetooth and motor controller firmware versions and their
 * descriptions, plus a last-checked date kept as a plain string.
 */
package com.welsafen.softwaresolutions.link.model

data class ToolSoftwareVersionModel(var bluetoothFirmwareVersion: String,
                                    var bluetoothFirmwareDescription: String,
                                    var motorControllerFirmwareVersion: String,
                                    var motorControllerFirmwareDescription: String,
                                    var lastCheckedDate: String)
