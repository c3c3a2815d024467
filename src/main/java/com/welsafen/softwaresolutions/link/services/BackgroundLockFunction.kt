/*
 * Turns one input into the next reactive step of a background lock run, with the behaviour picked
 * by a private kind that depends on which public constructor is used. LockableToolsProcessor uses
 * the tool-first constructor (kind 1) in concatMapCompletable once the owner key check has passed.
 * OwnerKeyCheckFunction uses the service-first constructor (kind 0) on a freshly fetched owner key
 * value. Both kinds look up the tool's model and registered entry through the service's managers
 * before calling the next step.
 */
package com.welsafen.softwaresolutions.link.services

import h6.n_2
import i6.o_2

// Kind 0 maps an owner public key value to a location update, any other kind
// maps a connected tool to the execution of its locking steps.
class BackgroundLockFunction private constructor(
    private val kind: Int,
    private val lockableTool: LockableTool,
    private val lockingService: ToolLockingService
): o_2<Any, Any> {

    /**
     * Argument order decides the kind: tool first gives kind 1, while the service-first
     * constructor further down gives kind 0.
     */
    constructor(
        lockableTool: LockableTool,
        lockingService: ToolLockingService
    ) : this(1, lockableTool, lockingService)

    override fun apply(t: Any): Any {
        when (kind) {
            0 -> {
                val publicKeyValue = t as String
                // An empty key value skips the server call and reaches the n_2.just(Any()) return
                // below, so the chain still gets a value.
                if (publicKeyValue.length > 0) {
                    val connectedToolModel = lockingService.settingsManager.findModelById(
                        lockableTool.genericBLETool.toolModelId
                    )
                    val registeredTool = lockingService.registeredBLEGenericToolManager.findTool(
                        lockableTool.genericBLETool.serialNumber,
                        connectedToolModel,
                        true
                    )
                    // The ownership flag is the negation of isCurrentUserToolOwner, so a tool that
                    // is not found as registered is sent as true. When there is no GPS fix or
                    // accuracy, latitude, longitude and accuracy are each sent as 0.0.
                    return lockingService.genericV4Manager
                        .updateConnectedToolLocation2(
                            "Background Lock Service",
                            !(registeredTool?.isCurrentUserToolOwner ?: false),
                            lockableTool.genericBLETool.toolModelId,
                            lockableTool.genericBLETool.bleGenericToolScanResponse.bluetoothAdvertisedId.toString(),
                            lockableTool.genericBLETool.bleGenericToolScanResponse.companyIdentifier,
                            lockableTool.genericBLETool.bleGenericToolScanResponse.bluetoothServiceUuid,
                            lockingService.gpsManager.latLng?.latitude ?: 0.0,
                            lockingService.gpsManager.latLng?.longitude ?: 0.0,
                            lockingService.gpsManager.getAccuracy()?.toDouble() ?: 0.0,
                            publicKeyValue,
                            lockableTool.genericBLETool.serialNumber
                        )
                }
                return n_2.just(Any())
            }
            else -> {
                lockableTool.genericBLETool.macAddress
                lockableTool.genericBLETool.toolModelId.let {
                    lockingService.settingsManager.findModelById(
                        it
                    )
                }.let {
                    // The same model lookup result, possibly null, is passed both to
                    // LockingExecutor and to the registered tool lookup.
                    LockingExecutor(
                        lockingService,
                        lockableTool,
                        it,
                        lockingService.registeredBLEGenericToolManager.findTool(
                            lockableTool.genericBLETool.serialNumber,
                            it,
                            true
                        )
                    )
                }.let {
                    // LockableToolsProcessor casts this function to Function<Any, Completable>, so
                    // the value returned here must be usable as a Completable.
                    return io.reactivex.rxjava3.internal.operators.completable.c_2(
                        it,
                        0
                    )
                }
            }
        }
    }

    constructor(
        toolLockingService: ToolLockingService,
        lockableTool: LockableTool
    ) : this(0, lockableTool, toolLockingService)

}
