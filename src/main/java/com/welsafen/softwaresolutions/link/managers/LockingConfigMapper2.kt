/*
 * Mapper that builds its result from the stored Pair dialog, chosen by icon: 0 returns the pair
 * itself, 1 pairs its first element with the emitted locking configuration, and any other value
 * returns its second element.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import functions.Mapper

class LockingConfigMapper2(
    val dialog: Pair<*, *>,
    val icon: Int,
) : Mapper<Any, Any?> {
    // icon selects the mapping applied to the emitted value
    override fun apply(value: Any): Any? {
        return when (icon) {
            0 -> {
                value as ByteArray
                dialog
            }
            1 -> {
                val operationResult = value as BleToolLockingConfiguration
                Pair(dialog.first, operationResult)
            }
            else -> {
                dialog.second as BleToolLockingConfiguration?
            }
        }
    }
}
