package androidx.datastore.preferences.protobuf

import java.net.URL

/**
 * The CCT backend's answer to one upload: the HTTP status (a), the redirect target for 301, 302
 * and 307 (b) and how long the server asks to wait before the next upload, in ms (c). The
 * library's own response class is package-private.
 */
class d_2(@JvmField val a: Int, @JvmField val b: URL?, @JvmField val c: Long)
