package androidx.compose.material3

import app.link.repository.ToolboxRepository
import com.j256.ormlite.dao.Dao
import com.welsafen.softwaresolutions.link.model.EventCode
import com.welsafen.softwaresolutions.link.model.genericTool.BleEventCode
import h6.a_2
import h6.n_2
import java.sql.SQLException

/**
 * Base of the event code repositories: a is the database context, b the API client with its
 * account, c the account manager. Subclasses read the tool's active, stored and direct event lists
 * and upload the history; a turns what the tool reports into the stored event codes.
 */
abstract class l_2(@JvmField val a: Any, @JvmField val b: Any, @JvmField val c: Any) {

    abstract fun b(): n_2<*>

    abstract fun c(): n_2<*>

    abstract fun d(serialNumber: String, bluetoothId: String, eventHistory: String, activeCodes: String): io.reactivex.rxjava3.core.Completable

    abstract fun g(): n_2<*>

    /**
     * Each reported code is looked up in the stored codes; one that is not stored is kept as an
     * unrecognized code under its number. With grouped, a code reported again only counts one more
     * occurrence on its first entry; otherwise every report is its own entry, with its own date.
     */
    fun a(events: List<*>, grouped: Boolean): List<EventCode> {
        val dao = (a as ToolboxRepository).database.getDao<Dao<EventCode, Long>, EventCode>(EventCode::class.java)
        val result = ArrayList<EventCode>()
        for (event in events) {
            event as BleEventCode
            if (grouped) {
                val seen = result.firstOrNull { it.id == event.eventCode }
                if (seen != null) {
                    seen.incrementOccurenceCount()
                    continue
                }
            }
            val stored = try {
                dao.queryForId(event.eventCode)
            } catch (e: SQLException) {
                e.printStackTrace()
                null
            }
            val code = stored ?: EventCode().apply {
                setId(event.eventCode.toInt())
                setRecognized(false)
            }
            code.setEventCodeDateTime(event.eventDate)
            code.incrementOccurenceCount()
            result.add(code)
        }
        return result
    }
}
