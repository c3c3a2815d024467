package textsegment

/** Finds word and non-whitespace boundaries in a text; each returns BreakIterator.DONE when none is left. */
interface SegmentFinder {
    fun nextNonWhitespace(offset: Int): Int
    fun previousWordStart(offset: Int): Int
    fun previousNonWhitespace(offset: Int): Int
    fun nextWordEnd(offset: Int): Int
}
