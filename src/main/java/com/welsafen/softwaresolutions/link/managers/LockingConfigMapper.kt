/*
 * Flat-map step that fetches a tool's locking configuration through
 * fetchLockingConfigurationForTool(tool, toolId) and maps each fetched item. The mode decides what
 * the incoming item must be and what is emitted. A wrong incoming type raises ClassCastException
 * from the cast.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class LockingConfigMapper(
    private val lockingService: ToolLockingSyncManager,
    private val tool: RegisteredBLEGenericTool?,
    private val toolId: Int,
    private val mode: Int,
) : Function<Any, Observable<*>> {
    companion object {
        const val MODE_FETCH_AND_MERGE_LOCKING_CONFIGURATION = 0
        const val MODE_MAP_TO_EXISTING_CONFIGURATION = 1
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Observable<*> {
        return when (mode) {
            // The incoming item must be a ValueHolder. WrapperMapper in MODE_SEND_WRAPPER_2
            // returns that holder unchanged, so each fetched item is replaced by the same holder
            // and the fetched value goes no further.
            MODE_FETCH_AND_MERGE_LOCKING_CONFIGURATION -> {
                val wrapper = t as ValueHolder<BleToolLockingConfiguration?>
                lockingService.fetchLockingConfigurationForTool(tool, toolId)
                    .map(WrapperMapper(wrapper, WrapperMapper.MODE_SEND_WRAPPER_2))
            }
            else -> {
                // Every mode other than 0 lands here; the item must be a
                // BleToolLockingConfiguration and is given to LockingConfigurationMapper in its
                // mode 1.
                val configuration = t as BleToolLockingConfiguration
                lockingService.fetchLockingConfigurationForTool(tool, toolId)
                    .map(LockingConfigurationMapper(configuration, 1))
            }
        }
    }
}
