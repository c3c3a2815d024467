package f3

import com.google.android.datatransport.cct.internal.BatchedLogRequest
import java.net.URL

/**
 * One upload request of the Clearcut (CCT) transport backend: where to send it (a), the batched
 * log events (b) and the API key that goes in X-Goog-Api-Key, if any (c). The library's own request
 * class is package-private.
 */
class b_2(@JvmField val a: URL, @JvmField val b: BatchedLogRequest, @JvmField val c: String?)
