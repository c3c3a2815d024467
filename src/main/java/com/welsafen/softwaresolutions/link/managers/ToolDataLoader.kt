/*
 * Loads tool-related records as a Callable; the variant chooses both the owner type and the query.
 * Variant 0 returns unsynced tool history sorted with IndexedComparator(5), 1 the trigger logs of
 * a press tool, 2 up to 100 validated, unsynchronized tool data rows, and any other value the
 * tool's events plus a last-seen status. Variants 0, 1 and the last catch SQLException, print it
 * and return what was gathered. Variant 2 lets it propagate to whoever calls call.
 */
package com.welsafen.softwaresolutions.link.managers

import androidx.compose.runtime.o_2 as IndexedComparator
import com.welsafen.softwaresolutions.link.model.ConnectedToolModel
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import java.sql.SQLException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Callable

/**
 * owner and tool must match the types each variant casts to: variant 1 needs a
 * RegisteredBLEPressTool, and variant 2 a RegisteredBLEGenericTool.
 */
class ToolDataLoader(val owner: Any, val tool: RegisteredBLETool, val variant: Int) : Callable<Any> {
    @Throws(SQLException::class)
    override fun call(): Any {
        when (this.variant) {
            0 -> {
                val toolListManager = this.owner as ToolListManager
                val tool = this.tool

                val serialNumber = tool.serialNumber
                val connectedToolModel: ConnectedToolModel? = tool.connectedToolModel

                val arrayList = ArrayList<Any>()

                val toolHistoryRepository = toolListManager.registeredToolSync.localStore
                val records = ArrayList<Any>()
                try {
                    // A null result from findUnsyncedTools counts as empty, and a SQLException
                    // leaves records empty, so the sorted list is then empty too.
                    records.addAll((toolHistoryRepository.findUnsyncedTools(connectedToolModel, serialNumber) ?: emptyList<Any>()) as List<Any>)
                } catch (e1: SQLException) {
                    e1.printStackTrace()
                }
                arrayList.addAll(records)

                Collections.sort(
                    arrayList,
                    IndexedComparator(5)
                )

                return arrayList
            }

            1 -> {
                val toolListManager2 = this.owner as ToolListManager
                val id = (this.tool as RegisteredBLEPressTool).id

                val arrayList2 = ArrayList<Any>()

                try {
                    arrayList2.addAll(toolListManager2.triggerLogRepository.list(id) as List<Any>)
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

                return arrayList2
            }

            2 -> {
                val toolListSyncManager = this.owner as ToolListSyncManager
                val usageRepository = toolListSyncManager.bleEventSync
                val registeredBLEGenericTool = this.tool as RegisteredBLEGenericTool
                val store = usageRepository.toolDataRepository
                // This ORMLite query returns the newest generatedId first (ascending is false),
                // capped at 100 rows and filtered to this tool, validated and not yet
                // synchronized. With 250 matching rows, only the 100 with the highest generatedId
                // are returned.
                val list = store.toolDataDao.queryBuilder().limit(100L).orderBy("generatedId", false).where()
                    .eq("registeredBleGenericTool", registeredBLEGenericTool.id).and().eq("validated", true).and()
                    .eq("issynchronized", false).query()
                return list
            }

            else -> {
                val registeredBleTool = this.tool
                val remoteToolApi = this.owner as ToolLastSeenManager

                val toolEventCodes = ArrayList<Any>()

                try {
                    toolEventCodes.addAll(remoteToolApi.getEvents(registeredBleTool))
                } catch (e1: SQLException) {
                    e1.printStackTrace()
                }

                // The last-seen status is appended after the events only when a timestamp exists
                // and it is not yet synced, so a tool never seen adds nothing extra.
                if (registeredBleTool.lastSeenClientTimestamp != null && !registeredBleTool.isLastSeenSynced) {
                    toolEventCodes.add(ToolLastSeenManager.toStatus(registeredBleTool))
                }

                return toolEventCodes
            }
        }
    }

}
