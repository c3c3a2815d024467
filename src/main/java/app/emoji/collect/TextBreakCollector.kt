package app.emoji.collect

import app.emoji.text.BreakCallback
import app.emoji.text.EmojiMetadata

/**
 * Marks the emoji whose sequence is the whole of text as excluded (bit 2 of compatAdded), so that
 * scans leave it as plain text. kind tells which use it was made for.
 */
class TextBreakCollector(private val text: String, @JvmField val kind: Int) : BreakCallback {
    override fun onBreak(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        if (start == 0 && end == text.length) {
            metadata.compatAdded = metadata.compatAdded or 4
            return false
        }
        return true
    }

    override fun finish(): Any? = this
}
