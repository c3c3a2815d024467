/*
 * Carries either the written RTC bytes or an error. toString decodes the bytes as UTF-8 and gives
 * "null" when there are none.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class WriteRTCByteArrayBleOperationResult(
    e: Throwable? = null,
    var bleRTCByteArray: ByteArray? = null
) :
    BleOperationResult(e) {
    override fun toString(): String {
        return bleRTCByteArray?.let { it.decodeToString() } ?: "null"
    }
}
