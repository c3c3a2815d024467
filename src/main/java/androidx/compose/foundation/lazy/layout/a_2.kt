package androidx.compose.foundation.lazy.layout

import io.reactivex.rxjava3.functions.Function

/**
 * A step of the QR code screen's product lookup: the looked-up details go on unchanged. startedAt
 * is when the lookup began (System.currentTimeMillis), as the screen hands it in.
 */
class a_2(@JvmField val startedAt: Long) : Function<Any, Any> {
    override fun apply(details: Any): Any = details
}
