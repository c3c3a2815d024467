/*
 * Maps one step of a locking configuration sync to a web service call for a fixed tool id. Each
 * request is retried through the manager's retry handler. The mode is set at construction and
 * decides which input type apply expects. A wrong input type therefore fails with a
 * ClassCastException.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.dal.remote.ResponseMapper as RemoteResultMappers
import com.welsafen.softwaresolutions.link.model.genericTool.BleToolLockingConfiguration
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationDeliveryConfirmationRequestDto
import com.welsafen.softwaresolutions.link.webservices.dto.LockingConfigurationRequestDTO
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * Mode 0 uploads a locking configuration; any other mode confirms the delivery of one.
 */
internal class LockingConfigurationUploadFunction(
    private val manager: ToolLockingSyncManager,
    private val toolId: Int,
    private val mode: Int
) : Function<Any, Observable<*>> {
    override fun apply(input: Any): Observable<*> {
        when (mode) {
            0 -> {
                val configuration = input as BleToolLockingConfiguration
                return manager.webServiceClient.apiService.get().createLockingConfigurationRequest(
                    toolId,
                    LockingConfigurationRequestDTO(
                        configuration.fromProtoToStringBase64()
                    )
                )
                    .retryWhen(manager.retryConfig.retryHandler)
            }
            else -> {
                // Expects a pair with the owner public key first and the last locking
                // configuration second.
                val ownerPublicKeyPairDataPair = input as Pair<*, *>
                val lastLockingConfig = ownerPublicKeyPairDataPair.second as BleToolLockingConfiguration
                val changeId = lastLockingConfig.changeId
                val ownerPublicKey = ownerPublicKeyPairDataPair.first as String
                // With no change id nothing is confirmed: the empty observable completes without
                // items, so the mapper below never runs and the step yields nothing. With a change
                // id, it is widened to Long and sent with the owner key, and the void result goes
                // on to the mapper together with the original pair.
                return (if (changeId != null) manager.webServiceClient.apiService.get()
                    .confirmLockingConfigurationDelivery(
                        toolId,
                        LockingConfigurationDeliveryConfirmationRequestDto(
                            changeId.toLong(),
                            ownerPublicKey
                        )
                    )
                    .retryWhen(manager.retryConfig.retryHandler)
                    .map(RemoteResultMappers.voidResult as io.reactivex.rxjava3.functions.Function<Any, Any>) else Observable.empty<Any>())
                    .map(
                        LockingConfigMapper2(
                            ownerPublicKeyPairDataPair,
                            2
                        ) as io.reactivex.rxjava3.functions.Function<Any, Any>
                    )
            }
        }
    }
}
