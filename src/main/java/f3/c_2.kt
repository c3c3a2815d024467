package f3

import com.google.android.datatransport.cct.internal.BatchedLogRequest
import com.google.firebase.encoders.DataEncoder

/**
 * What the CCT backend's upload reads from the backend: the JSON encoder of a batched log request
 * (a) and the read timeout in milliseconds (g), by default the library's own 40 s.
 */
class c_2(
    @JvmField val a: DataEncoder = BatchedLogRequest.createDataEncoder(),
    @JvmField val g: Int = 40000,
)
