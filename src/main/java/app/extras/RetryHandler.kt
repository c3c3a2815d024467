package app.extras

/**
 * Extra values, looked up by key, that are handed on when an object is created.
 */
abstract class RetryHandler {
    val map: MutableMap<Any, Any?> = LinkedHashMap()
}

/**
 * Extras with nothing in them.
 */
object EmptyRetryHandler : RetryHandler()
