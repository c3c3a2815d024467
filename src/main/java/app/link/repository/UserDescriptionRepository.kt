/*
 * Hands out the ORMLite DAO for UserDescription from the helper, fetched anew on each call, and
 * leaves all queries to the caller.
 */
package app.link.repository

import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper
import com.welsafen.softwaresolutions.link.model.UserDescription
import java.sql.SQLException

class UserDescriptionRepository(
    val databaseHelper: LinkDatabaseHelper
) {
    @Throws(SQLException::class)
    fun getUserDescriptionDao(): Dao<UserDescription, *> =
        databaseHelper.getDao(UserDescription::class.java)
}
