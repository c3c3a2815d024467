/*
 * Holds ten int slots, with mask bit i marking slot i as set.
 */
package app.util

class SlotArray {
    var mask: Int = 0
    val values = IntArray(10)

    fun getSlotSeven() = if ((mask and (1 shl 7)) != 0) values[7] else 0xFFFF

    fun copyFrom(slotArray: SlotArray) {
        for (i in 0 until 10) {
            if (((1 shl i) and slotArray.mask) != 0) {
                put(i, slotArray.values[i])
            }
        }
    }
    fun put(slot: Int, value: Int) {
        // Slots outside 0..9 are ignored without error, so mask keeps to its low ten bits.
        if (slot in 0 until 10) {
            mask = mask or (1 shl slot)
            this.values[slot] = value
        }
    }
}
