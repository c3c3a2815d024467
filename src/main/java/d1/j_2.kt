package d1

/** ContextCompat under the name its callers use. */
typealias j_2 = androidx.core.content.ContextCompat
