package c

import com.google.android.datatransport.runtime.logging.Logging

/** The transport runtime's logging (Logging) under the name the CCT upload copy calls. */
object a_2 {
    /** The log tag of a transport runtime class: its name after the runtime's prefix. */
    @JvmStatic
    fun A(tag: String): String = "TRuntime.$tag"

    /** Logs [value] under [tag], formatted with [format], at debug level. */
    @JvmStatic
    fun v(value: Any?, tag: String, format: String) = Logging.d(tag, format, value)
}
