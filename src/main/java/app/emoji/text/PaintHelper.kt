package app.emoji.text

import android.text.TextPaint

/** The paint that emoji sequences are measured with, at a fixed small text size. */
class PaintHelper {
    @JvmField
    val paint = TextPaint().apply { textSize = 10f }

    companion object {
        /** One builder per thread, cleared and refilled for each sequence measured. */
        @JvmField
        val textBuilder = ThreadLocal<StringBuilder>()
    }
}
