package pressdata

import app.binary.TagRecord
import binary.PressToolRequest

/** Commands of the press tool's history read. */
object PressCommands {
    /** Reads the trigger-log entry at index again: the history data record PressToolRequest builds. */
    fun readTriggerLog(index: Int): TagRecord = PressToolRequest.create(index)
}
