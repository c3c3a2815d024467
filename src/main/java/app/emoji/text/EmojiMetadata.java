package app.emoji.text;

import androidx.emoji2.text.flatbuffer.MetadataItem;

/**
 * One emoji of the metadata: its flatbuffer item and the cached checks. In compatAdded, bits 0-1
 * hold the glyph check (0 not checked, 1 no glyph, 2 has a glyph) and bit 2 marks an excluded
 * sequence.
 */
public final class EmojiMetadata {
    public int compatAdded;
    /** Whether the emoji shows in emoji style even without a variation selector. */
    public final boolean defaultEmoji;
    private final MetadataItem item;

    public EmojiMetadata(MetadataItem item, boolean defaultEmoji) {
        this.item = item;
        this.defaultEmoji = defaultEmoji;
    }

    public MetadataItem metadataItem() {
        return item;
    }
}
