/*
 * Turns a unit-of-work wrapper response into the data list for the tool given at construction,
 * using UnitOfWorkSyncManager.toToolDataList, and returns it wrapped by n_2.just.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperResponseDTO
import h6.n_2
import i6.o_2

class UnitOfWorkResponseMapper(
    private val unitOfWorkSyncManager: UnitOfWorkSyncManager,
    private val tool: RegisteredBLEGenericTool,
    private val kind: Int
) : o_2<UnitOfWorkWrapperResponseDTO, n_2<*>> {
    @Throws(Exception::class)
    override fun apply(unitOfWorkWrapperResponseDTO: UnitOfWorkWrapperResponseDTO): n_2<*> {
        // Both kinds map the response the same way
        return when (kind) {
            // toToolDataList runs right away inside apply, so any exception it throws comes from
            // apply itself.
            0 -> n_2.just(
                unitOfWorkSyncManager.toToolDataList(unitOfWorkWrapperResponseDTO, tool)
            )
            else -> n_2.just(
                unitOfWorkSyncManager.toToolDataList(unitOfWorkWrapperResponseDTO, tool)
            )
        }
    }
}
