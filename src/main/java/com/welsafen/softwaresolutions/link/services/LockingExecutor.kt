/*
 * Runs the locking steps for one tool when a subscriber arrives, and hands the emitter to two
 * callbacks so that either of them can end the run. It applies the tool's latest locking
 * configuration through the generic V4 manager, using the model and registered tool that
 * BackgroundLockFunction looked up.
 */
package com.welsafen.softwaresolutions.link.services

import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import h6.b_2
import io.reactivex.rxjava3.core.CompletableOnSubscribe

class LockingExecutor(
    val lockingService: ToolLockingService,
    val lockableTool: LockableTool,
    val connectedToolModel: ConnectedToolModel?,
    val registeredTool: RegisteredBLEGenericTool?
) : CompletableOnSubscribe {

    /** A Completable of the locking steps (BackgroundLockFunction) runs them with its emitter. */
    override fun subscribe(emitter: b_2) = connectAndExecuteLockingSteps(emitter)

    // Applies the latest locking configuration, reporting the outcome to the emitter
    fun connectAndExecuteLockingSteps(emitter: b_2) {
        // Both !! operators need a stored configuration that has a latest entry. Without one, a
        // NullPointerException is thrown before the manager is called.
        lockingService.genericV4Manager
            .applyLockingConfiguration(
                true,
                false,
                lockableTool.lockingConfigurationsResponseDTO!!.latestLockingConfiguration!!.connectedToolId,
                lockableTool.genericBLETool.toolModelId,
                lockableTool.genericBLETool.serialNumber,
                null,
                null,
                LockingStepsCallback(
                    lockingService,
                    connectedToolModel,
                    registeredTool,
                    lockableTool,
                    emitter
                ),
                { LockingStepsCallback2(lockingService, connectedToolModel, registeredTool, lockableTool, emitter).invoke(true) },
                null
            )
    }

}
