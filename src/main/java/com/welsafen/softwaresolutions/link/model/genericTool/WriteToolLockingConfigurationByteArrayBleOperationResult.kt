/*
 * Result of a locking-configuration write, and its text form decodes the stored bytes as UTF-8 or
 * gives "null" when they are absent.
 */
package com.welsafen.softwaresolutions.link.model.genericTool

class WriteToolLockingConfigurationByteArrayBleOperationResult(bleOperationException: Throwable? = null, var bleToolLockingConfigurationByteArray: ByteArray? = null) : BleOperationResult(bleOperationException) {

    override fun toString(): String {
        return bleToolLockingConfigurationByteArray?.decodeToString() ?: "null"
    }
}
