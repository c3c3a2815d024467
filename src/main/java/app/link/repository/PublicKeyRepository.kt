/*
 * Finds a stored public key that matches a tool model id, serial number and key type, by joining
 * three equality conditions with AND in one ORMLite query.
 */
package app.link.repository

import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper
import com.welsafen.softwaresolutions.link.model.PublicKey
import java.sql.SQLException

class PublicKeyRepository(
    val databaseHelper: LinkDatabaseHelper
) {
    fun findPublicKey(serialNumber: String, connectedToolModelId: Int, type: PublicKey.TypeEnum): PublicKey? = try {
        val dao: Dao<PublicKey, *> = databaseHelper.getDao(PublicKey::class.java)
        // queryForFirst yields null when nothing matches, and only one row when several do.
        dao.queryBuilder()
            .where()
            .eq("connected_tool_model_id", connectedToolModelId).and()
            .eq("serial_number", serialNumber).and()
            .eq("type", type)
            .queryForFirst()
    } catch (e: SQLException) {
        // A query failure is passed on to callers rather than read as no match.
        throw e
    }
}
