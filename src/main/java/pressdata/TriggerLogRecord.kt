package pressdata

/**
 * One trigger-log entry as read from a press tool: its position on the tool and the 40 raw bytes
 * Converters.triggerLogFromBytes reads (null when nothing came back).
 */
class TriggerLogRecord(val positionIndex: Int, val data: ByteArray?)
