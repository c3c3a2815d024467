package checks

/**
 * Stops with an error that tells what state was not as expected.
 */
object Failures {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
