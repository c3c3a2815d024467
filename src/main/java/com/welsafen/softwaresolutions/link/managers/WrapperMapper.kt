/*
 * Map step that ignores the incoming item's value and emits the ValueHolder given at construction,
 * so the holder, not the item, passes downstream. MODE_SEND_WRAPPER also requires the item to be a
 * LockingConfigurationDTO and throws ClassCastException otherwise. Every other mode accepts any
 * item.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationDTO
import io.reactivex.rxjava3.functions.Function

class WrapperMapper(
    private val wrapper: ValueHolder<BleToolLockingConfiguration?>,
    private val mode: Int,
) : Function<Any, ValueHolder<BleToolLockingConfiguration?>> {
    companion object {
        const val MODE_SEND_WRAPPER = 0
        const val MODE_SEND_WRAPPER_2 = 1
    }

    override fun apply(t: Any): ValueHolder<BleToolLockingConfiguration?> {
        return when (mode) {
            MODE_SEND_WRAPPER -> {
                t as LockingConfigurationDTO
                wrapper
            }
            MODE_SEND_WRAPPER_2 -> {
                wrapper
            }
            else -> {
                wrapper
            }
        }
    }
}
