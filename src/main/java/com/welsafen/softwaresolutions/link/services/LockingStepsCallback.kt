/*
 * Four-flag callback for a locking run that ends in an error: it reports a failed locking
 * analytics event through the ToolLockingService, then signals an error on the emitter.
 */
package com.welsafen.softwaresolutions.link.services

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool

class LockingStepsCallback(
    private val service: ToolLockingService,
    private val connectedToolModel: ConnectedToolModel?,
    private val registeredBLEGenericTool: RegisteredBLEGenericTool?,
    private val lockableTool: LockableTool,
    private val emitter: h6.b_2
) : Function4<Boolean, Boolean, Boolean, Boolean, Unit> {

    override fun invoke(
        success: Boolean, isServerError: Boolean,
        hasInternet: Boolean, isBleError: Boolean,
    ) {
        // The success argument is never forwarded, since success is passed as false here; the
        // cause is chosen in order no internet, server error, BLE error, so hasInternet=false with
        // isServerError=true reports "No internet connection".
        service.sendLockingResultAnalytics(
            connectedToolModel,
            false,
            registeredBLEGenericTool?.isCurrentUserToolOwner ?: false,
            lockableTool.genericBLETool.serialNumber,
            !hasInternet,
            isServerError,
            isBleError,
        )
        lockableTool.genericBLETool.macAddress
        emitter.onError(Throwable())
    }
}
