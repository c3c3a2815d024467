/*
 * RxJava Action that runs one of several deferred persistence steps, picked by isInverted. id is
 * cast to the owning manager and description to the data that step needs, so a mismatched pair
 * throws ClassCastException. Branches 0 and 1 load a press tool's trigger logs and hand them to
 * their owner, 3 and 6 delete given trigger logs or tool data, 4 and the default branch update a
 * stored tool's last-seen state, and 5 stores a sync date in preferences.
 */
package com.welsafen.softwaresolutions.link.managers

import androidx.compose.material3.l_2
import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.ToolLastSeenStatus
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import io.reactivex.rxjava3.functions.Action
import java.sql.SQLException
import helpers.GenericToolHelper
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class DatabaseOperationTask(
    val id: Any,
    val description: Any,
    val isInverted: Int,
) : Action {
    override fun run() {
        // isInverted selects which deferred database action this task runs
        when (isInverted) {
            // Loads the trigger logs that the syncer's DAO lists for the press tool's id and
            // passes them to applyTriggerLogs.
            0 -> {
                val syncer = id as TriggerLogSyncer
                val pressTool = description as RegisteredBLEPressTool
                val entities: java.util.ArrayList<BLEPressToolTriggerLog> = java.util.ArrayList()
                try {
                    entities.addAll(syncer.triggerLogDao.list(pressTool.id) as List<BLEPressToolTriggerLog>)
                } catch (exception: SQLException) {
                    exception.printStackTrace()
                }
                syncer.applyTriggerLogs(pressTool, entities)
            }
            // Same load as branch 0, read from the coordinator's triggerLogStore and handed to
            // onSyncComplete.
            1 -> {
                val syncManager = id as PressToolLastSeenCoordinator
                val pressTool = description as RegisteredBLEPressTool
                val entities: java.util.ArrayList<BLEPressToolTriggerLog> = java.util.ArrayList()
                try {
                    entities.addAll(syncManager.triggerLogStore.list(pressTool.id) as List<BLEPressToolTriggerLog>)
                } catch (exception: SQLException) {
                    exception.printStackTrace()
                }
                syncManager.onSyncComplete(pressTool, entities)
            }

            2 -> {
                id as ToolListManager
                (description as RegisteredBLETool).serialNumber
            }
            3 -> {
                val toolSyncManager = id as ToolListManager
                val triggerLogs = description as MutableList<BLEPressToolTriggerLog>
                triggerLogs.size
                try {
                    // A SQLException from the delete is only printed, so run() returns normally
                    // and the chain sees no error.
                    toolSyncManager.triggerLogRepository.deleteLogs(triggerLogs)
                } catch (exception: SQLException) {
                    exception.printStackTrace()
                }
            }
            4 -> {
                (id as DrainCleanerRunDataSource).also { drainCleanerRunDataSource ->
                    val genericConnectedTool = description as RegisteredBLEGenericTool
                    // The !! makes a missing stored tool throw, ending the step before anything is
                    // saved; a missing tool is one with no match on serial number, model and
                    // active flag.
                    val attachedTool = drainCleanerRunDataSource.registeredBLEGenericToolManager.findTool(
                        genericConnectedTool.serialNumber,
                        genericConnectedTool.connectedToolModel,
                        genericConnectedTool.isActive,
                    )!!
                    drainCleanerRunDataSource.toolDataManager.markValidated(attachedTool)

                    val lastSeen = GenericToolHelper.getLastSeenDto(attachedTool)
                    // Only a drain-cleaner DTO gets lastBleSyncDate set to the current UTC time as
                    // an ISO-8601 string; any other DTO is saved back as loaded.
                    if (lastSeen is LastSeenDrainCleanerToolDto) {
                        lastSeen.lastBleSyncDate = DateTime.now(DateTimeZone.UTC).toString()
                    }

                    GenericToolHelper.saveLastSeenDto(lastSeen, attachedTool)
                    drainCleanerRunDataSource.registeredBLEGenericToolManager.updateLocalTool(attachedTool, true)
                }
            }
            5 -> {
                val preferencesOwner = id as l_2
                val syncDate = description as DateTime
                // The date is stored as epoch milliseconds under EVENT_CODES_LAST_SYNC_DATE, and
                // commit() writes it synchronously.
                val dateInMillis = syncDate.millis
                (preferencesOwner.c as AccountManager).appPreferences.preferences.edit().putLong("EVENT_CODES_LAST_SYNC_DATE", dateInMillis).commit()
            }
            6 -> {
                val toolDataSyncManager: ToolListManager = id as ToolListManager
                val toolDataList = description as List<ToolData>
                toolDataList.size
                // Unlike branches 0, 1 and 3, a SQLException from this delete is not caught and
                // leaves run().
                toolDataSyncManager.bleEventSync.toolDataRepository.toolDataDao.delete(toolDataList)
            }
            else -> {
                (id as ToolLastSeenManager).also { toolLastSeenManager ->
                    val settings = toolLastSeenManager.registeredToolRepository
                    // Finds the local tool matching the given one by server id, marks its
                    // last-seen document synced as of now and saves it.
                    val tool = settings.findToolByServerId(description as RegisteredBLETool)
                    tool.lastSeenDocumentSyncedDate = DateTime.now()
                    tool.isLastSeenSynced = true
                    settings.updateTool(tool)

                    val database = toolLastSeenManager.bleToolRepository
                    // Status rows are deleted only when the found tool's id is nonzero; the delete
                    // builder removes each ToolLastSeenStatus row whose registeredBLEToolId equals
                    // that id.
                    if (tool.id != 0) {
                        val dao: Dao<ToolLastSeenStatus, *> = database.databaseHelper.getDao(ToolLastSeenStatus::class.java)
                        val builder = dao.deleteBuilder()
                        builder.where().eq("registeredBLEToolId", tool.id)
                        builder.delete()
                    }
                }
            }
        }
    }
}
