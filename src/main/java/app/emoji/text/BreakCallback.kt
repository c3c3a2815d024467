package app.emoji.text

/** Told of each emoji sequence a scan finds; finish() gives the scan's result. */
interface BreakCallback {
    /** Returns whether the scan goes on. */
    fun onBreak(sequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean

    fun finish(): Any?
}
