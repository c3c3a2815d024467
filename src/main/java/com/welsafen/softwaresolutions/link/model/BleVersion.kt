package com.welsafen.softwaresolutions.link.model

/**
 * Orders dot-separated numeric version strings part by part.
 */
class BleVersion(private val version: String) : Comparable<BleVersion> {

    /**
     * Each part goes through toInt, so a non-numeric part such as "1.a" throws
     * NumberFormatException.
     */
    private fun splitVersion(): List<Int> = this.version.split(".").map { it.toInt() }

    override fun toString(): String = version

    /**
     * Missing trailing parts count as 0, so "1.2" equals "1.2.0", and "1.10" sorts above "1.9"
     * because 10 > 9.
     */
    override fun compareTo(other: BleVersion): Int {
        val thisNumbers = splitVersion()
        val otherNumbers = other.splitVersion()
        val maxSize = maxOf(thisNumbers.size, otherNumbers.size)

        for (i in 0 until maxSize) {
            val thisNumber = thisNumbers.getOrElse(i) { 0 }
            val otherNumber = otherNumbers.getOrElse(i) { 0 }
            if (thisNumber != otherNumber) {
                // Only the sign matters to callers; for 3 versus 5 this returns -2.
                return thisNumber - otherNumber
            }
        }

        return 0
    }
}
