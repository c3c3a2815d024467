/*
 * Keeps local tool data in step with the server's units of work. toToolDataList and
 * toUserDescription turn server responses into ToolData rows with UserDescription children.
 * mergeToolData and mergeUserDescription then write each row only if it is new, or if it is not
 * older than the stored copy by clientTimestamp. sync goes the other way: it posts validated,
 * unsynchronized rows grouped by registered tool and feeds each answer to UnitOfWorkResponseMapper
 * and UserDescriptionSyncStep. Timestamps are kept in UTC throughout.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.dal.remote.AccountOAuthHolder
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.UserDescription
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperResponseDTO
import com.welsafen.softwaresolutions.link.webservices.dto.UserDescriptionResponseDTO
import app.link.repository.UserDescriptionRepository as LocalRepository

import java.util.ArrayList

import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat

/**
 * mUnitOfWorkRemoteRepo is used only by sync, for the API client and the retry handler; the other
 * two managers supply the DAOs for the merge methods and the pending query.
 */
class UnitOfWorkSyncManager(
    val mUnitOfWorkRemoteRepo: AccountOAuthHolder,
    val mToolDataManager: ToolDataManager,
    val mUserDescriptionManager: UserDescriptionSaver
) {

    companion object {

        /**
         * Builds an unsaved UserDescription from a server DTO and links it to toolData; saving is
         * left to mergeUserDescription or the caller.
         */
        fun toUserDescription(
            toolData: ToolData,
            userDescriptionDTO: UserDescriptionResponseDTO
        ): UserDescription {
            // The parser throws IllegalArgumentException on text it cannot read; withZone keeps
            // the instant and changes only the zone, so 12:00+02:00 is stored as 10:00 UTC.
            val dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
            return UserDescription().apply {
                clientGeneratedId = userDescriptionDTO.clientGeneratedId
                document = userDescriptionDTO.document
                documentVersion = userDescriptionDTO.documentVersion
                type = userDescriptionDTO.type
                mToolData = toolData
                serverId = userDescriptionDTO.id
                // Rows built from server data are marked synchronized, so while isSynchronized
                // maps to the issynchronized column, sync does not select them as pending.
                isActive = true
                isSynchronized = true
                clientTimestamp = dateTimeFormatter.parseDateTime(userDescriptionDTO.clientTimestamp)
                    .withZone(DateTimeZone.UTC)
                serverTimestamp = dateTimeFormatter.parseDateTime(userDescriptionDTO.dateModified)
                    .withZone(DateTimeZone.UTC)
            }
        }
    }

    /** The companion's conversion, for callers that hold this manager as their converter. */
    fun toUserDescription(toolData: ToolData, userDescriptionDTO: UserDescriptionResponseDTO): UserDescription =
        Companion.toUserDescription(toolData, userDescriptionDTO)

    fun mergeToolData(toolData: ToolData) {
        var existingToolData: ToolData? = null
        // A ToolData without a registered tool or a generated id throws NullPointerException here,
        // before any lookup.
        val registeredTool = toolData.registeredBleGenericTool!!
        val clientGeneratedId = toolData.generatedId!!
        val toolDataDao = mToolDataManager
        // Through also, existingToolData becomes whichever row ends up stored: the incoming one
        // when nothing matched, the old one otherwise.
        if (null == toolDataDao.findByGeneratedId(
                registeredTool,
                clientGeneratedId
            ).also { existingToolData = it }
        ) {
            toolDataDao.save(toolData)
            existingToolData = toolData
        } else if (!toolData.clientTimestamp.isBefore(existingToolData!!.clientTimestamp)) {
            // no point in saving data that has earlier client updateTimestamp
            existingToolData!!.generatedId = toolData.generatedId
            existingToolData!!.document = toolData.document
            existingToolData!!.documentVersion = toolData.documentVersion
            existingToolData!!.validated = toolData.validated
            existingToolData!!.registeredBleGenericTool = toolData.registeredBleGenericTool
            existingToolData!!.serverId = toolData.serverId
            existingToolData!!.isActive = toolData.isActive
            existingToolData!!.isSynchronized = toolData.isSynchronized
            existingToolData!!.clientTimestamp =
                toolData.clientTimestamp.withZone(DateTimeZone.UTC)
            existingToolData!!.serverTimestamp =
                toolData.serverTimestamp.withZone(DateTimeZone.UTC)
            toolDataDao.save(existingToolData!!)
        }
        // Runs on every path, the skipped older update included, and points each description at
        // the stored ToolData, so mergeUserDescription's toolData match finds the persisted row.
        for (userDescription in toolData.getUserDescriptionList()) {
            userDescription.mToolData = existingToolData
            mergeUserDescription(userDescription)
        }
    }

    fun mergeUserDescription(userDescription: UserDescription) {
        // ToolData, type and clientGeneratedId together identify a description; if any of them is
        // null, NullPointerException is thrown before the query.
        val toolData = userDescription.mToolData!!
        val userDescriptionType = userDescription.type!!
        val clientGeneratedId = userDescription.clientGeneratedId!!
        val userDescriptionDao = mUserDescriptionManager
        val localRepository: LocalRepository = userDescriptionDao.localRepo
        // The column names in these eq calls must match the stored fields; queryForFirst gives
        // null when nothing matches, and only the first row if several do.
        val existingUserDescription =
            localRepository.getUserDescriptionDao().queryBuilder().where()
                .eq("toolData", toolData).and()
                .eq("type", userDescriptionType).and()
                .eq("clientGeneratedId", clientGeneratedId).queryForFirst()
        if (null == existingUserDescription) {
            userDescriptionDao.save(userDescription)
        } else {

            // no point in saving data that has earlier client updateTimestamp
            if (userDescription.clientTimestamp.isBefore(existingUserDescription.clientTimestamp)) {
                // Same strict comparison as mergeToolData, so an equal clientTimestamp still
                // overwrites.
                return
            }
            existingUserDescription.document = userDescription.document
            existingUserDescription.documentVersion = userDescription.documentVersion
            existingUserDescription.mToolData = userDescription.mToolData
            existingUserDescription.type = userDescription.type
            existingUserDescription.serverId = userDescription.serverId
            existingUserDescription.isActive = userDescription.isActive
            existingUserDescription.isSynchronized = userDescription.isSynchronized
            existingUserDescription.clientTimestamp =
                userDescription.clientTimestamp.withZone(DateTimeZone.UTC)
            existingUserDescription.serverTimestamp =
                userDescription.serverTimestamp.withZone(DateTimeZone.UTC)
            userDescriptionDao.save(existingUserDescription)
        }
    }


    /**
     * Turns a server response into unsaved ToolData rows, each tied to registeredBleGenericTool
     * and marked validated and synchronized; an empty unitOfWorkList gives an empty list.
     */
    fun toToolDataList(
        unitOfWorkWrapperResponse: UnitOfWorkWrapperResponseDTO,
        registeredBleGenericTool: RegisteredBLEGenericTool
    ): ArrayList<ToolData> {
        val dateTimeFormatter = ISODateTimeFormat.dateTimeParser()
        return ArrayList<ToolData>().apply {
            for (unitOfWorkResponse in unitOfWorkWrapperResponse.unitOfWorkList) {
                val toolData = ToolData().apply {
                    generatedId = unitOfWorkResponse.clientGeneratedId
                    document = unitOfWorkResponse.document
                    documentVersion = unitOfWorkResponse.documentVersion
                    validated = true
                    this.registeredBleGenericTool = registeredBleGenericTool
                    val userDescriptionDTOS: List<UserDescriptionResponseDTO> =
                        unitOfWorkResponse.userDescriptionList
                    val userDescriptions = ArrayList<UserDescription>()
                    serverId = unitOfWorkResponse.id
                    isActive = true
                    isSynchronized = true
                    clientTimestamp =
                        dateTimeFormatter.parseDateTime(unitOfWorkResponse.clientTimestamp)
                            .withZone(DateTimeZone.UTC)
                    serverTimestamp =
                        dateTimeFormatter.parseDateTime(unitOfWorkResponse.dateModified)
                            .withZone(DateTimeZone.UTC)
                    for (userDescriptionDTO in userDescriptionDTOS) {
                        // this is the ToolData still being built, so each description points to
                        // its parent before the parent is added.
                        userDescriptions.add(toUserDescription(this, userDescriptionDTO))
                    }
                    getUserDescriptionList().addAll(userDescriptions)
                }
                add(toolData)
            }
        }
    }


    /**
     * Posts every validated tool data entry that is not synchronized yet, one request per tool in
     * the shape the single tool's sync sends, and stores what the server answers. With nothing
     * pending the stream completes empty.
     */
    fun sync(): io.reactivex.rxjava3.core.Observable<Any> {
        // The pending rows are read when sync is called, before anything subscribes to the
        // returned stream.
        val pending = mToolDataManager.toolDataRepository.toolDataDao.queryBuilder().where()
            .eq("validated", true).and().eq("issynchronized", false).query()
        // Rows without a registered tool are dropped and the rest are grouped by tool id, so every
        // group has at least one element for list[0].
        val byTool = pending.filter { it.registeredBleGenericTool != null }.groupBy { it.registeredBleGenericTool!!.id }
        // concatMap finishes one tool's request and follow-up steps before it starts the next
        // tool.
        return io.reactivex.rxjava3.core.Observable.fromIterable(byTool.values).concatMap { list ->
            val tool = list[0].registeredBleGenericTool!!
            val units = ArrayList<com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkRequestDTO>()
            // One request unit per pending row; generatedId must be non-null, and the client
            // timestamp is sent as ISO text in UTC.
            for (data in list) {
                units.add(
                    com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkRequestDTO(
                        data.document, data.documentVersion, data.generatedId!!,
                        data.clientTimestamp.toDateTime(DateTimeZone.UTC).toString()
                    )
                )
            }
            // The tool is identified by its model's advertised Bluetooth model id, company id and
            // service UUID, plus its serial number.
            val dto = com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperRequestDTO(
                tool.connectedToolModel.advertisedBluetoothModelId, tool.connectedToolModel.bluetoothCompanyId,
                tool.connectedToolModel.bluetoothServiceUuid, tool.serialNumber, units
            )
            // Retries go through the account manager's retryHandler; the response then passes to
            // UnitOfWorkResponseMapper and UserDescriptionSyncStep, each given this manager and 1.
            mUnitOfWorkRemoteRepo.mLinkServicesOAuthClient.getApi().postUnitsOfWork(dto)
                .retryWhen(mUnitOfWorkRemoteRepo.mAccountManager.retryHandler)
                .concatMap(UnitOfWorkResponseMapper(this, tool, 1))
                .concatMap(UserDescriptionSyncStep(this, 1).asStep())
        }
    }
}
