/*
 * Deletes the ToolData rows tied to a registered BLE tool, letting SQL errors reach the caller.
 */
package app.link.repository

import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ToolData
import java.sql.SQLException

class ToolDataRepository(
    val databaseHelper: LinkDatabaseHelper
) {
    @Throws(SQLException::class)
    fun deleteToolData(registeredBLETool: RegisteredBLETool) {
        // The where clause has to be set before delete(); a delete builder without one removes
        // every row of the table.
        toolDataDao.deleteBuilder().apply {
            where().eq("registeredBleGenericTool", registeredBLETool.id)
            delete()
        }
    }

    val toolDataDao: Dao<ToolData, *>
        @Throws(SQLException::class) get() = databaseHelper.getDao(ToolData::class.java)
}
