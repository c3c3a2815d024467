/*
 * Single-flag callback for a locking run that ends without an error: it reports a successful
 * locking analytics event only when the flag is true, and completes the emitter either way.
 */
package com.welsafen.softwaresolutions.link.services

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import kotlin.jvm.functions.Function1

class LockingStepsCallback2(
    private val service: ToolLockingService,
    private val connectedToolModel: ConnectedToolModel?,
    private val registeredBLEGenericTool: RegisteredBLEGenericTool?,
    private val lockableTool: LockableTool,
    private val emitter: h6.b_2
) : Function1<Boolean, Unit> {
    override fun invoke(success: Boolean) {
        if (success) {
            // The three null cause flags match no branch in sendLockingResultAnalytics, so the
            // Cause entry is an empty string.
            service.sendLockingResultAnalytics(
                connectedToolModel,
                true,
                registeredBLEGenericTool?.isCurrentUserToolOwner ?: false,
                lockableTool.genericBLETool.serialNumber,
                null,
                null,
                null
            )
        }
        lockableTool.genericBLETool.macAddress
        // Reached for both true and false, so this callback never signals an error on the emitter.
        emitter.onComplete()
    }
}
