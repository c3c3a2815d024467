/*
 * Maps values in an Rx chain against a held locking configuration, with kind choosing whether to
 * return it, wrap it, or merge it into the incoming one.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.utils.ValueHolder
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationMetadataDto
import io.reactivex.rxjava3.functions.Function

class LockingConfigurationMapper(val configuration: BleToolLockingConfiguration?, val kind: Int) : Function<Any, Any> {

    override fun apply(o: Any): Any {
        return when (this.kind) {
            // Kind 0 requires the incoming metadata and the held configuration to be non-null and
            // returns the held configuration.
            0 -> {
                (o as LockingConfigurationMetadataDto?)!!
                this.configuration!!
            }
            // Kind 1 wraps the held configuration, even a null one, in a ValueHolder.
            1 -> {
                ValueHolder(this.configuration)
            }
            else -> {
                // Any other kind applies update with the held configuration to the incoming one
                // and returns that incoming object.
                val lockingConfiguration = o as BleToolLockingConfiguration?
                lockingConfiguration!!.update(this.configuration)

                lockingConfiguration
            }
        }
    }
}
