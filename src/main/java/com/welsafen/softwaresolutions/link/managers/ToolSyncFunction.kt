/*
 * Acts as consumer, function and predicate for ToolListManager's sync pipelines, and one kind
 * value picks the branch in accept, apply and test. apply routes a tool, registration or category
 * list to the matching sync on the manager or its repositories. Kind 4 uploads a tool's unsynced
 * validated data as units of work. Kind 15 downloads units newer than the newest stored server
 * timestamp. Both send the response through UnitOfWorkResponseMapper and then
 * UserDescriptionSyncStep. accept stores a registration locally, and test checks whether a tool's
 * last-seen time is stale.
 */
package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.activities.DialogClickListener
import com.welsafen.softwaresolutions.link.model.GenericSynchronizable
import com.welsafen.softwaresolutions.link.model.ProductRegistration
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkRequestDTO
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperRequestDTO
import com.welsafen.softwaresolutions.link.webservices.dto.UnitOfWorkWrapperResponseDTO
import h6.n_2
import i6.g
import i6.o_2
import i6.p_2
import java.sql.SQLException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.base.AbstractDateTime

/**
 * Kind is fixed when the object is built, so each instance is one pipeline step. Kinds meant for
 * apply fall to the default branch of accept and test.
 */
class ToolSyncFunction(private val manager: ToolListManager, private val kind: Int) :
    g<Any?>, o_2<Any?, Any?>, p_2<Any?> {

    /**
     * Every kind stores the item locally as a ProductRegistration, because kind 6 and the default
     * branch are identical.
     */
    override fun accept(item: Any?) {
        when (kind) {
            6 -> manager.registrationRepository.updateLocal(item as ProductRegistration)
            else -> manager.registrationRepository.updateLocal(item as ProductRegistration)
        }
    }

    /**
     * Kinds not listed, such as 1, 6, 7 and 14, fall to pressToolSync and need a
     * RegisteredBLEPressTool. Kinds 5 and 13 behave the same, and so do 9 and 10.
     */
    override fun apply(item: Any?): Any {
        return when (kind) {
            0 -> manager.toolStatusSync.sync(item as RegisteredBLEGenericTool)
            // This branch accepts a null item, which gives an empty stream, just like a tool with
            // server id 0, an already synced last-seen time or no timestamp.
            2 -> {
                val tool = item as RegisteredBLEGenericTool?
                // Only tools with an unsynced last-seen timestamp are posted
                if (tool != null && tool.connectedToolServerId != 0 && !tool.isLastSeenSynced &&
                    tool.lastSeenClientTimestamp != null
                ) {
                    val statusSync = manager.toolStatusSync
                    if (tool.connectedToolServerId != 0 && tool.lastSeenClientTimestamp != null) {
                        statusSync.remote.postLastSeen(tool)
                    } else {
                        n_2.empty<Any>()
                    }
                } else {
                    n_2.empty<Any>()
                }
            }
            3 -> manager.syncGenericTool(item as RegisteredBLEGenericTool)
            4 -> {
                val tool = item as RegisteredBLEGenericTool
                val syncStateStore = manager.syncStateStore
                // With no unsynced validated data, no request is built and an empty stream is
                // returned.
                val list = syncStateStore.mToolDataManager.findUnsyncedValidated(tool)
                if (list.isEmpty()) {
                    n_2.empty<Any>()
                } else {
                    val advertisedBluetoothModelId = tool.connectedToolModel.advertisedBluetoothModelId
                    val bluetoothCompanyId = tool.connectedToolModel.bluetoothCompanyId
                    val bluetoothServiceUuid = tool.connectedToolModel.bluetoothServiceUuid
                    val serialNumber = tool.serialNumber
                    val remote = syncStateStore.mUnitOfWorkRemoteRepo
                    val units = ArrayList<UnitOfWorkRequestDTO>()
                    for (data in list as List<ToolData>) {
                        // Each row's generatedId must be non-null or the !! throws. Its client
                        // timestamp is converted to UTC and sent as an ISO-8601 string.
                        units.add(
                            UnitOfWorkRequestDTO(
                                data.document,
                                data.documentVersion,
                                data.generatedId!!,
                                data.clientTimestamp.toDateTime(DateTimeZone.UTC).toString()
                            )
                        )
                    }
                    // The wrapper identifies the tool by advertised model id, company id, service
                    // UUID and serial number.
                    val dto = UnitOfWorkWrapperRequestDTO(
                        advertisedBluetoothModelId, bluetoothCompanyId, bluetoothServiceUuid, serialNumber, units
                    )
                    // retryWhen hands errors to the account manager's retry handler, which decides
                    // whether to resubscribe.
                    val response: n_2<UnitOfWorkWrapperResponseDTO> =
                        remote.mLinkServicesOAuthClient.getApi().postUnitsOfWork(dto).retryWhen(remote.mAccountManager.retryHandler)
                    // Upload responses use mapper and step kind 1, and download responses use kind
                    // 0. The response is mapped before the description step runs.
                    response.concatMap(UnitOfWorkResponseMapper(syncStateStore, tool, 1))
                        .concatMap(UserDescriptionSyncStep(syncStateStore, 1).asStep())
                }
            }
            5 -> manager.registrationRepository.uploadRegistration(item as ProductRegistration)
            8 -> manager.pushToolUsage(item as RegisteredBLEPressTool)
            9 -> manager.registeredToolSync.sync(item as RegisteredBLETool)
            10 -> manager.registeredToolSync.sync(item as RegisteredBLETool)
            11 -> manager.syncTriggerLogPages(item as RegisteredBLEPressTool)
            12 -> with(manager) {
                // Seeding with a single "" makes the DialogClickListener step (selector 20) run
                // once for this tool. Inside with, this is the manager.
                n_2.just("").flatMap(DialogClickListener(this, item as RegisteredBLEGenericTool, 20).asStep())
            }
            13 -> manager.registrationRepository.uploadRegistration(item as ProductRegistration)
            15 -> {
                val tool = item as RegisteredBLEGenericTool
                val syncStateStore = manager.syncStateStore
                val advertisedBluetoothModelId = tool.connectedToolModel.advertisedBluetoothModelId
                val bluetoothCompanyId = tool.connectedToolModel.bluetoothCompanyId
                val bluetoothServiceUuid = tool.connectedToolModel.bluetoothServiceUuid
                val serialNumber = tool.serialNumber
                // Fetch units of work newer than the latest stored server timestamp
                val latest: GenericSynchronizable? = syncStateStore.mToolDataManager.toolDataRepository.toolDataDao
                    .queryBuilder()
                    .orderBy("serverTimestamp", false).where().eq("registeredBleGenericTool", tool.id)
                    .queryForFirst() as ToolData?
                val zone = DateTimeZone.UTC
                // With no stored row, or a newest row without serverTimestamp, since stays at the
                // epoch, so all units are requested.
                var since: AbstractDateTime = DateTime(0L).withZone(zone)
                // orderBy with false sorts descending, so queryForFirst returns this tool's row
                // with the highest serverTimestamp.
                if (latest != null && latest.serverTimestamp != null) {
                    since = latest.serverTimestamp.withZone(zone)
                }
                val remote = syncStateStore.mUnitOfWorkRemoteRepo
                val response: n_2<UnitOfWorkWrapperResponseDTO> = remote.mLinkServicesOAuthClient.getApi()
                    .getUnitsOfWork(
                        advertisedBluetoothModelId, bluetoothCompanyId, bluetoothServiceUuid,
                        serialNumber, since.toString()
                    ).retryWhen(remote.mAccountManager.retryHandler)
                response.concatMap(UnitOfWorkResponseMapper(syncStateStore, tool, 0))
                    .concatMap(UserDescriptionSyncStep(syncStateStore, 0).asStep())
            }
            16 -> {
                // This is an unchecked cast, so entries are only checked when they are used.
                val list = item as List<ServiceCenterProductCategory?>
                val repository = manager.syncTask
                // Replace the stored categories with the given list
                try {
                    // All stored categories are deleted first. If the delete fails, it is only
                    // logged and the inserts still run.
                    repository.databaseHelper.database.getDao(ServiceCenterProductCategory::class.java).deleteBuilder().delete()
                } catch (e: SQLException) {
                    e.printStackTrace()
                }
                // Null entries are skipped, and a failed createOrUpdate is logged without stopping
                // the remaining entries.
                for (category in list) {
                    if (category != null) {
                        try {
                            repository.databaseHelper.database.getDao(ServiceCenterProductCategory::class.java)
                                .createOrUpdate(category)
                        } catch (e: SQLException) {
                            e.printStackTrace()
                        }
                    }
                }
                // The input list is returned as given, nulls included.
                list
            }
            // This is the same single-seed pattern as kind 12, running TriggerLogSyncFunction2
            // (selector 0) once per press tool.
            17 -> with(manager) { n_2.just("").flatMap(TriggerLogSyncFunction2(this, item as RegisteredBLEPressTool, 0).asStep()) }
            else -> manager.pressToolSync.sync(item as RegisteredBLEPressTool)
        }
    }

    /**
     * Kind 1 expects a RegisteredBLEGenericTool and every other kind a RegisteredBLEPressTool. A
     * mismatched item throws a ClassCastException.
     */
    override fun test(item: Any?): Boolean {
        return when (kind) {
            1 -> ToolListManager.isLastSeenStale(item as RegisteredBLEGenericTool)
            else -> ToolListManager.isLastSeenStale(item as RegisteredBLEPressTool)
        }
    }
}
