/*
 * Provides step functions for a ConnectedToolViewModel's Rx chains, chosen by kind. Most kinds
 * either fetch the connected tool from the server and map it with a paired kind, or store a
 * fetched tool through updateRegisteredTool and pass it on. Kind 2 starts the ownership request:
 * it reads the public key configuration, passes it through a DispatchingHandler with the
 * organization, and then runs kind 1. The default kind maps a serial number to whether the
 * matching local tool is connected.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.managers.asStep
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.UserOrganization
import com.welsafen.softwaresolutions.link.webservices.dto.AccountInformationResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolResponseDto
import com.welsafen.softwaresolutions.link.webservices.dto.OwnershipTransferResponseDto
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

class OwnershipTransferMapper(private val owner: ConnectedToolViewModel, private val kind: Int = 9) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        when (kind) {
            0 -> {
                // Kinds 0, 3, 5 and 7 share this store-and-return step. They differ only in which
                // fetch kind maps into them.
                val dto = t as ConnectedToolResponseDto
                owner.updateRegisteredTool(dto)
                return dto
            }
            1 -> {
                // The response is only type-checked. The tool is then refetched using the view
                // model's id and serial number.
                t as OwnershipTransferResponseDto
                return t.let {
                    val id = owner.connectedToolModel.id
                    val s = owner.connectedToolSerialNumber
                    // Returns an Observable rather than a value, so callers must flatten it, as
                    // kind 2 does with concatMap.
                    owner.toolApi.getConnectedTool(id, s).map(OwnershipTransferMapper(owner, 0))
                }
            }
            2 -> {
                val userOrganization = t as UserOrganization
                return owner
                    .bleV4ToolCommunicationManagerBase
                    .readPublicKeyConfiguration("OwnershipRequest")
                    .concatMap(DispatchingHandler(owner, userOrganization, 11).asStep())
                    .concatMap(OwnershipTransferMapper(owner, 1).asStep())
            }
            3 -> {
                val dto = t as ConnectedToolResponseDto
                owner.updateRegisteredTool(dto)
                return dto
            }
            4 -> {
                // Kinds 4 and 6 ignore their input and return a fetch Observable, paired with
                // kinds 3 and 5 respectively.
                return t.let {
                    val id = owner.connectedToolModel.id
                    val s = owner.connectedToolSerialNumber
                    owner.toolApi.getConnectedTool(id, s).map(OwnershipTransferMapper(owner, 3))
                }
            }
            5 -> {
                val dto = t as ConnectedToolResponseDto
                owner.updateRegisteredTool(dto)
                return dto
            }
            6 -> {
                return t.let {
                    val id = owner.connectedToolModel.id
                    val s = owner.connectedToolSerialNumber
                    owner.toolApi.getConnectedTool(id, s).map(OwnershipTransferMapper(owner, 5))
                }
            }
            7 -> {
                val dto = t as ConnectedToolResponseDto
                owner.updateRegisteredTool(dto)
                return dto
            }
            8 -> {
                return t.let {
                    val dto = it as ConnectedToolResponseDto
                    // Keeps only AccountInformationResponseDTO emissions and maps each one
                    // together with the tool dto through SwitchableCallback.
                    owner.deviceManager.getAccountInformation(false)
                        .ofType(AccountInformationResponseDTO::class.java)
                        .map(SwitchableCallback(dto, 8))
                }
            }
            else -> {
                // If there is no local tool or it has no MAC address, the result is false.
                // Otherwise it is the connection state of that MAC address.
                val serialNumber = t as String
                return Observable.just(owner.registeredToolManager.localStore.findGenericTool(serialNumber, owner.connectedToolModel, true)
                    ?.macAddress?.let { owner.connectionManager.isConnected(it) } ?: false)
            }
        }
    }
}
