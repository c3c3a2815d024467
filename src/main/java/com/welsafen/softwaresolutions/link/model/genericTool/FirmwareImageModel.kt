/*
 * Describes one firmware image by UUID bytes, started flag and version.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class FirmwareImageModel(var uuid: ByteArray,
                         var applicationStarted: Boolean,
                         var versionNumber: Long,
                         var versionName: String? = null)
