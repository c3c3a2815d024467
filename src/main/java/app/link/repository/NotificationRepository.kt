package app.link.repository

import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper
import com.welsafen.softwaresolutions.link.model.LinkNotification
import java.sql.SQLException

class NotificationRepository(
    val databaseHelper: WELSAFENDatabaseHelper
) {
    /**
     * Fetched on every access, so each use may throw SQLException.
     */
    val dao: Dao<LinkNotification, *>
        @Throws(SQLException::class)
        get() = databaseHelper.getDao(LinkNotification::class.java)


    fun saveNotification(linkNotification: LinkNotification) {
        try {
            val serverIdString = linkNotification.serverIdString
            // A failed lookup aborts the save, so no second row is added.
            val notification = run {
                dao.queryBuilder()
                    .where()
                    .eq("serverIdString", serverIdString)
                    .queryForFirst()
            }


            if (notification != null) {
                // If a notification exists, set the id of linkNotification to the id of the existing notification
                linkNotification.id = notification.id
            }
            // Reusing the stored id updates that row instead of adding a second one for the same
            // serverIdString.
            dao.createOrUpdate(linkNotification)
        } catch (e: Exception) {
            // Errors are only printed, so callers never learn that the save failed.
            e.printStackTrace()
        }
    }
}
