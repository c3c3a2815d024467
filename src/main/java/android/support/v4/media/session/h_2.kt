package android.support.v4.media.session

import com.welsafen.softwaresolutions.link.model.ScanResponseToolFlags
import java.util.Locale

/**
 * Small static helpers shared by the scan and drawing code: the scan response's status byte, the
 * service UUID in an advertisement, and the two coordinates of a packed point.
 */
object h_2 {

    /**
     * The status byte of a tool's scan response, one flag a bit from bit 0: ATP enabled, locked,
     * service warning, service locked, bolt open, temperature out of range, low battery; bit 7
     * tells that the tool has the control mode.
     */
    @JvmStatic
    fun o(status: Byte): ScanResponseToolFlags {
        val bits = status.toInt()
        val flags = ScanResponseToolFlags(
            bits and 1 != 0,
            bits shr 1 and 1 != 0,
            bits shr 2 and 1 != 0,
            bits shr 3 and 1 != 0,
            bits shr 4 and 1 != 0,
            bits shr 5 and 1 != 0,
            bits shr 6 and 1 != 0
        )
        flags.setControlModelEnabled(bits shr 7 and 1 != 0)
        return flags
    }

    /**
     * The first service UUID in the advertisement's record of the given AD type (2 and 3: 16-bit
     * UUIDs such as "fdea", 6 and 7: 128-bit UUIDs in their usual text form), or null when the
     * advertisement has no such record. Records are length, type, data; UUIDs are little-endian.
     */
    @JvmStatic
    fun v(advertisement: ByteArray?, type: Int): String? {
        if (advertisement == null) {
            return null
        }
        var index = 0
        while (index + 1 < advertisement.size) {
            val length = advertisement[index].toInt() and 0xFF
            if (length == 0) {
                return null
            }
            val dataStart = index + 2
            val dataEnd = index + 1 + length
            if ((advertisement[index + 1].toInt() and 0xFF) == type) {
                val size = if (type == 2 || type == 3) 2 else 16
                if (dataEnd > advertisement.size || dataEnd - dataStart < size) {
                    return null
                }
                val hex = StringBuilder()
                for (i in dataStart + size - 1 downTo dataStart) {
                    hex.append(String.format(Locale.US, "%02x", advertisement[i].toInt() and 0xFF))
                }
                if (size == 2) {
                    return hex.toString()
                }
                hex.insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-')
                return hex.toString()
            }
            index = dataEnd
        }
        return null
    }

    /** The x of a point packed as two floats in a long (x in the high half). */
    @JvmStatic
    fun G(packed: Long): Float = java.lang.Float.intBitsToFloat((packed shr 32).toInt())

    /** The y of a point packed as two floats in a long (y in the low half). */
    @JvmStatic
    fun H(packed: Long): Float = java.lang.Float.intBitsToFloat((packed and 0xFFFFFFFFL).toInt())
}
