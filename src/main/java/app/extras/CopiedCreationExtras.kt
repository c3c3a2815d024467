package app.extras

/**
 * Creates new extras with data copied from [initialExtras]
 */
class CopiedCreationExtras(initialExtras: RetryHandler = EmptyRetryHandler) : RetryHandler() {
    init {
        // Entries are copied once, at construction, from initialExtras' map.
        map.putAll(initialExtras.map)
    }
}
