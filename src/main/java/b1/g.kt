package b1

/**
 * Runs one delivery on the thread it is posted to. Kind 15: the value goes to the consumer (e).
 */
class g(@JvmField val e: Any, @JvmField val value: Any?, @JvmField val c: Int) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (c) {
            15 -> (e as i6.g<Any?>).accept(value)
        }
    }
}
