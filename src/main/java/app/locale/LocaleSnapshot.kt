package app.locale

/** The system's locale list, in order of preference, as it stood when it was read. */
class LocaleSnapshot(@JvmField val locales: List<LocaleItem>)
