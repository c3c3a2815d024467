/*
 * Turns raw bytes read from a tool into a BleLockStatus by passing them to
 * ReadLockStatusBleOperation.extractData and taking its lock status.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleLockStatus
import com.welsafen.softwaresolutions.link.model.genericTool.ReadLockStatusBleOperation
import i6.o_2

object BleLockStatusMapper : o_2<ByteArray, BleLockStatus> {
    @Throws(Exception::class)
    override fun apply(byteArray: ByteArray): BleLockStatus {
        val result = ReadLockStatusBleOperation.extractData(byteArray)
        // The !! throws NullPointerException when extractData leaves the status unset.
        return result.bleLockStatus!!
    }
}
