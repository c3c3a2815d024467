package converters

import app.binary.MeasurementRecord
import app.device.proto.MotorRunRecord2
import com.welsafen.softwaresolutions.link.model.BLEPressToolTriggerLog
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.genericTool.BleEventCode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.json.JSONException
import org.json.JSONObject
import java.nio.ByteBuffer

/**
 * Turns the trigger-log entries read from a press tool into trigger log rows of that tool. Times
 * on the tool count seconds from 2000-01-01 UTC, as its event log does.
 */
object Converters {
    /**
     * A trigger-log record as the tool sends it (a history entry, or a logger entry read in
     * packets) is the 40-byte entry that MeasurementRecord reads: its id, which counts the tool's
     * press cycles (the history read counts the entries left by it against the tool's total
     * cycles), and the time of the cycle, which the log takes as its start and end. The bytes
     * after them go into the document as "data" (hex).
     */
    @JvmStatic
    fun triggerLogFromBytes(data: ByteArray?, tool: RegisteredBLEPressTool?): BLEPressToolTriggerLog {
        requireNotNull(data) { "No trigger log data was read" }
        val record = MeasurementRecord.fromBytes(data)
        val date = toolTime(record.timestamp.toInt())
        val buffer = ByteBuffer.wrap(data, 8, data.size - 8)
        val rest = StringBuilder()
        while (buffer.hasRemaining()) rest.append(String.format("%02x", buffer.get()))
        val log = BLEPressToolTriggerLog(record.id, date, date, record.id, tool?.id ?: 0, 1)
        log.document = JSONObject().put("data", rest.toString()).toString()
        return log
    }

    /**
     * A PT10 logger entry: its id, start time and duration (seconds) and motor start counter,
     * with the readings of the run in the document.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun triggerLogFromEntry(entry: MotorRunRecord2, tool: RegisteredBLEPressTool?): BLEPressToolTriggerLog {
        val startDate = toolTime(entry.dateTimeAtMotorStart)
        val log = BLEPressToolTriggerLog(
            entry.id, startDate, startDate.plusSeconds(entry.duration), entry.motorStartCountTotal, tool?.id ?: 0, 1
        )
        log.document = JSONObject()
            .put("stop_status", entry.stopStatus.name)
            .put("battery_voltage_at_motor_start", entry.batteryVoltageAtMotorStart.toDouble())
            .put("voltage_at_motor_off", entry.voltageAtMotorOff.toDouble())
            .put("current_max", entry.currentMax.toDouble())
            .put("tool_temperature_at_motor_start", entry.toolTemperatureAtMotorStart.toDouble())
            .put("valve_switch_count_total", entry.valveSwitchCountTotal)
            .toString()
        return log
    }

    private fun toolTime(secondsFrom2000: Int): DateTime =
        DateTime((BleEventCode.TIME_IN_SECONDS_TILL_2000 + Integer.toUnsignedLong(secondsFrom2000)) * 1000, DateTimeZone.UTC)
}
