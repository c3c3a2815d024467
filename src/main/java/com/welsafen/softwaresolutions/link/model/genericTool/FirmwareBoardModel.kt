/*
 * Holds a board's name, hardware version and firmware images; only the application image is
 * required.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class FirmwareBoardModel(var boardName: String? = null,
                         var hardwareVersion: String? = null,
                         var application: FirmwareImageModel,
                         var bootloader: FirmwareImageModel? = null,
                         var softDevice: FirmwareImageModel? = null)
