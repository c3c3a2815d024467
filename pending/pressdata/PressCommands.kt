package pressdata

import app.input.ToolUtils

/** Request bytes of the press tool commands. */
object PressCommands {
    /** Reads the trigger-log entry at index: the logger-entry header (type 4) the press tool answers. */
    fun readTriggerLog(index: Int): ByteArray = ToolUtils.buildHeaderBytes(4, index)
}
