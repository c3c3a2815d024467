package app.checks

object ProviderChecks {
    /** A provider must not hand out null: it throws NullPointerException then. */
    @JvmStatic
    fun checkProvided(value: Any?): Any {
        return value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}
