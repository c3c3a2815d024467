/*
 * Provides the list filter and the predicates used in the scan and lock chains, with shared
 * instances kept in the companion. Kind 0 tests a connection state number. Kind 1 and every other
 * kind test that a list is non-empty. apply ignores the kind and keeps only V4 generic tools.
 */
package com.welsafen.softwaresolutions.link.services

import android.bluetooth.BluetoothProfile
import com.welsafen.softwaresolutions.link.model.BLEGenericTool
import com.welsafen.softwaresolutions.link.model.BLEGenericToolV4ScanResponse
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.genericTool.LockStatus
import com.welsafen.softwaresolutions.link.utils.SingleThreadScheduler
import i6.o_2
import i6.p_2

class ToolFilter(val kind: Int): o_2<Any, Any>, p_2<Any> {
    companion object {
        @JvmField val NON_EMPTY_LIST_CHECKER = ToolFilter(1)
        @JvmField val UNLOCKED_TOOL_FILTER = ToolFilter(2)
        @JvmField val CONNECTED_STATE_CHECKER = ToolFilter(0)
    }

    // Keeps V4 generic tools whose overall lock status is missing or not the default one
    override fun apply(tools: Any): Any {
        return (tools as List<BLETool>).filter {
            // schemaRevision is compared as a string, one character at a time: "5" passes, while
            // "10" fails because '1' comes before '4'.
            it.schemaRevision >= "4" && it is BLEGenericTool && it.getBLEGenericToolScanResponse() is BLEGenericToolV4ScanResponse
                    && (it.getBLEGenericToolScanResponse() as BLEGenericToolV4ScanResponse).overallLockStatus != LockStatus.STATUS_DEFAULT.value
        }
    }

    override fun test(t: Any): Boolean {
        when(kind) {
            0 -> {
                var connectionState: Int = (t as Number).toInt()
                // Every connection-state check resumes the SingleThreadScheduler instance before
                // returning, whether or not the state is connected.
                SingleThreadScheduler.getInstance().resume()
                return connectionState == BluetoothProfile.STATE_CONNECTED
            }
            1 -> {
                var list: List<*> = t as List<*>
                return list.size > 0
            }
        }
        // Kind 2, used by UNLOCKED_TOOL_FILTER, and any other unlisted kind reach this check,
        // which behaves the same as kind 1.
        var itemsList: List<Any> = t as List<Any>
        return itemsList.size > 0
    }

}
