package converter

import app.tool.proto.MotorReport
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.model.genericTool.BleEventCode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONObject

/**
 * Turns a logger entry read from an RP251 into the tool data row that is stored and synced. The
 * document carries the keys the trigger log sync and the last-seen update read: start and end
 * date, logger entry id and total cycle count. The id is "<start date>_<entry id>".
 */
object ShapeFactory {
    @JvmStatic
    fun toToolData(loggerEntry: MotorReport): ToolData {
        // The tool counts time in seconds from 2000-01-01 UTC, as its event log does.
        val startSeconds = BleEventCode.TIME_IN_SECONDS_TILL_2000 + Integer.toUnsignedLong(loggerEntry.dateTimeAtMotorStart)
        val startDate = DateTime(startSeconds * 1000, DateTimeZone.UTC)
        val endDate = startDate.plusSeconds(loggerEntry.duration)
        val document = JSONObject()
            .put("start_date", startDate.toString())
            .put("end_date", endDate.toString())
            .put("logger_entry_id", loggerEntry.id)
            .put("total_cycle_count", loggerEntry.cycleCountTotal)
        return ToolData().apply {
            generatedId = "${startDate}_${loggerEntry.id}"
            documentVersion = 1
            this.document = document.toString()
        }
    }
}
