package app.inject

/** Hands out an instance each time it is asked. */
fun interface ProviderRef {
    fun get(): Any?
}
