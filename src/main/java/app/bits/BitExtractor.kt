package app.bits

/**
 * Reads a group of bits out of a byte.
 */
object BitExtractor {
    /**
     * The [count] bits of [value] that start at bit [offset] (bit 0 is the lowest), as a number:
     * extractBits(0b0110, 2, 1) is 3.
     */
    @JvmStatic
    fun extractBits(value: Byte, count: Int, offset: Int): Int =
        (value.toInt() shr offset) and ((1 shl count) - 1)
}
