package app.bits

/**
 * Reads a group of bits out of a byte.
 */
object BitExtractor {
    /**
     * The [count] bits of [value] that start at bit [position], counted from 1 for the lowest bit,
     * as a number: extractBits(0b0110, 2, 2) is 3, and positions 1 to 8 read a byte's eight flags.
     */
    @JvmStatic
    fun extractBits(value: Byte, count: Int, position: Int): Int =
        (value.toInt() shr (position - 1)) and ((1 shl count) - 1)
}
