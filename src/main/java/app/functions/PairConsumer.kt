package app.functions

/** Takes two values, such as a container and an element to put into it. */
fun interface PairConsumer {
    fun accept(t: Any?, v: Any?)
}
