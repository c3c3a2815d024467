package app.locale

import java.util.Locale

/** Reads the system's locales and turns language tags into locales. */
interface AccountController {
    fun locales(): LocaleSnapshot

    fun parseLocale(tag: String): Locale
}
