package app.content

import android.content.ClipDescription
import android.net.Uri

/** A content URI handed in with its description and optional link, as an input method passes it. */
interface ClipContentInfo {
    fun contentUri(): Uri?

    fun description(): ClipDescription?

    fun linkUri(): Uri?

    fun extras(): Any?

    fun releasePermission()
}
