package app.graphics

import android.graphics.Paint

object PaintGlyphApi {
    /** From API 23 the paint itself tells whether its typeface draws the text. */
    @JvmStatic
    fun hasGlyph(paint: Paint, text: String): Boolean = paint.hasGlyph(text)
}
