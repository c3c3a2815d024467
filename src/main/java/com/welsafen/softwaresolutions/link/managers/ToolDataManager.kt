package com.welsafen.softwaresolutions.link.managers

import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.ToolData
import app.link.repository.ToolDataRepository as ToolDao
import java.sql.SQLException

/**
 * Reads and writes ToolData rows, which are linked to a generic tool through the
 * `registeredBleGenericTool` column.
 */
class ToolDataManager(val toolDataRepository: ToolDao, private val userDescriptionManager: UserDescriptionSaver) {
    fun save(toolData: ToolData) {
        // Inserts a new row or updates the one with the same id.
        toolDataRepository.toolDataDao.createOrUpdate(toolData)
    }

    @Throws(SQLException::class)
    fun deleteTool(tool: RegisteredBLEGenericTool) {
        // Descriptions must go before the tool data, since afterwards this query finds nothing.
        // Entries are removed whether validated or not, so all their descriptions go here.
        (findByValidated(tool, false) + findByValidated(tool, true)).forEach {
            it.getUserDescriptionList().forEach {
                userDescriptionManager.localRepo.getUserDescriptionDao().delete(it)
            }
        }
        toolDataRepository.deleteToolData(tool)
    }

    fun findById(id: Int?): ToolData? {
        // Returns null when no row matches.
        return toolDataRepository.toolDataDao.queryBuilder().where().eq("id", id).queryForFirst()
    }

    fun findByGeneratedId(tool: RegisteredBLEGenericTool, generatedId: String): ToolData? {
        return toolDataRepository.toolDataDao.queryBuilder().where().eq("registeredBleGenericTool", tool.id).and().eq("generatedId", generatedId).queryForFirst()
    }

    fun findByValidated(tool: RegisteredBLEGenericTool, validated: Boolean): List<ToolData> {
        return toolDataRepository.toolDataDao.queryBuilder().where().eq("registeredBleGenericTool", tool.id).and().eq("validated", validated).query()
    }

    /** The tool's data rows, validated or not as asked (the last-seen sync prunes the not yet validated ones). */
    fun getToolData(tool: RegisteredBLEGenericTool, validated: Boolean): List<ToolData> = findByValidated(tool, validated)

    /** The tool data store itself, for the deletes the sync steps make. */
    @JvmField val database: ToolDao = toolDataRepository

    @Throws(SQLException::class)
    fun findUnsyncedValidated(tool: RegisteredBLEGenericTool): List<ToolData> {
        return toolDataRepository.toolDataDao.queryBuilder().where().eq("registeredBleGenericTool", tool.id).and().eq("validated", true).and().eq("issynchronized", false).query()
    }

    @Throws(SQLException::class)
    fun findLatestByTool(tool: RegisteredBLEGenericTool): ToolData? {
        // Descending by generatedId and limited to the first row. Returns null when the tool has
        // no data.
        return toolDataRepository.toolDataDao.queryBuilder().orderBy("generatedId", false).where().eq("registeredBleGenericTool", tool.id).queryForFirst()
    }

    @Throws(SQLException::class)
    fun markValidated(tool: RegisteredBLEGenericTool) {
        // Every row of the tool is set to validated, whatever its current state. With no rows the
        // update changes nothing.
        val update = toolDataRepository.toolDataDao.updateBuilder()
        update.where().eq("registeredBleGenericTool", tool.id)
        update.updateColumnValue("validated", true)
        update.update()
    }

    /**
     * Removes the tool's rows that are not validated yet, with their descriptions; validated rows
     * stay.
     */
    @Throws(SQLException::class)
    fun deleteUnvalidatedToolData(tool: RegisteredBLEGenericTool) {
        findByValidated(tool, false).forEach {
            it.getUserDescriptionList().forEach {
                userDescriptionManager.localRepo.getUserDescriptionDao().delete(it)
            }
        }
        val delete = toolDataRepository.toolDataDao.deleteBuilder()
        delete.where().eq("registeredBleGenericTool", tool.id).and().eq("validated", false)
        delete.delete()
    }
}
