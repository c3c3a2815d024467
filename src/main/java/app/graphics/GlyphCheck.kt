package app.graphics

import android.graphics.Rect
import androidx.core.util.Pair

object GlyphCheck {
    /** One pair of rects per thread, reused by each glyph measurement. */
    @JvmField
    val rectPairs = ThreadLocal<Pair<Rect, Rect>>()
}
