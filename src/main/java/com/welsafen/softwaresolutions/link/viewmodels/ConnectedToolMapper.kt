/*
 * Syncs a tool's ownership state from the server, with the invocation number choosing the step.
 * With invocation 0, the input is a connected-tool response: its key algorithm, ownership status
 * and pending-transfer fields are copied onto the matching locally stored tool, the tool is saved,
 * and the response is passed on. Any other invocation ignores its input, asks the controller's
 * data store for the connected tool by model id and serial number, and maps that result through a
 * new invocation-0 mapper, so both steps chain.
 */
package com.welsafen.softwaresolutions.link.viewmodels

import com.welsafen.softwaresolutions.link.model.OwnershipStatusEnum
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.webservices.dto.ConnectedToolResponseDto
import i6.o_2
import java.sql.SQLException

class ConnectedToolMapper<R : Any>(
    val mContoller: OwnershipTransferController,
    val invocation: Int
) : o_2<Any, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any): R {
        when (invocation) {
            0 -> {
                val connectedToolDto: ConnectedToolResponseDto = o as ConnectedToolResponseDto
                val serialNo = mContoller.tool.serialNumber
                val connectedToolModel = mContoller.tool.getConnectedToolModel()
                val syncService = mContoller.syncService
                val tool: RegisteredBLETool? = syncService.localStore.findGenericTool(serialNo, connectedToolModel, true)
                // If no stored tool matches the serial number and model, nothing is saved, but the
                // response is still returned.
                if (tool != null) {
                    tool.keyAlgorithm = connectedToolDto.keyAlgorithm
                    tool.isHasPendingOwnershipTransfer = connectedToolDto.hasPendingOwnershipTransfer

                    val ownershipStatus1: OwnershipStatusEnum? =
                        OwnershipStatusEnum.toOwnershipStatusEnum(connectedToolDto.ownershipStatus)

                    tool.ownershipStatus = ownershipStatus1

                    tool.isUserHasOwnerRights = connectedToolDto.userHasOwnerRights
                    // When the response has no pending transfer, these ids and dates are set to
                    // null, which clears any values stored earlier.
                    tool.userPendingOwnershipTransferId =
                        connectedToolDto.userPendingOwnershipTransfer?.id
                    tool.userPendingOwnershipTransferDateCreated =
                        connectedToolDto.userPendingOwnershipTransfer?.dateCreated
                    tool.ownerPendingOwnershipTransferId =
                        connectedToolDto.ownerPendingOwnershipTransfer?.id
                    tool.ownerPendingOwnershipTransferDateCreated =
                        connectedToolDto.ownerPendingOwnershipTransfer?.dateCreated
                    tool.ownerPendingOwnershipTransferCreatedBy =
                        connectedToolDto.ownerPendingOwnershipTransfer?.createdBy

                    // The SQLException is wrapped in a RuntimeException so it leaves apply
                    // unchecked.
                    try {
                        syncService.localStore.updateTool(tool)
                    } catch (e: SQLException) {
                        throw RuntimeException(e)
                    }
                }
                // The cast is unchecked, so R must be the response type when invocation is 0.
                return connectedToolDto as R
            }

            else -> {
                run {
                    val modelId: Int = mContoller.tool.getConnectedToolModel().getId()
                    val serialNo: String = mContoller.tool.serialNumber
                    return mContoller.dataStore.getConnectedTool(modelId, serialNo)
                        .map(ConnectedToolMapper<Any>(mContoller, 0)) as R
                }
            }
        }
    }
}
