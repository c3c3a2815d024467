/*
 * Turns a BLE event-list result into a call to BleV4EventSyncManager.a, casting each event to
 * BleEventCode and passing a flag chosen by kind.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleEventCode
import com.welsafen.softwaresolutions.link.model.genericTool.BleEventListContent
import i6.o_2

class BleEventListMapper(private val owner: BleV4EventSyncManager, private val kind: Int) :
    o_2<Any, Any> {

    override fun apply(input: Any): Any {
        // Only kind 1 passes false; kind 0 and every other value pass true. A
        // non-BleEventListContent input or a non-BleEventCode event throws a ClassCastException.
        return when (kind) {
            0 -> {
                val content = input as BleEventListContent
                this.owner.a(content.events.map { it as BleEventCode }, true)
            }
            1 -> {
                val content = input as BleEventListContent
                this.owner.a(content.events.map { it as BleEventCode }, false)
            }
            else -> {
                val content = input as BleEventListContent
                this.owner.a(content.events.map { it as BleEventCode }, true)
            }
        }
    }
}
