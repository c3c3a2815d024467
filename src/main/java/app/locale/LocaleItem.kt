package app.locale

import java.util.Locale

/** One entry of the system's locale list. */
class LocaleItem(@JvmField val locale: Locale)
