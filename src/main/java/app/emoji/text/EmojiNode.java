package app.emoji.text;

import android.util.SparseArray;

/** A node of the emoji trie: its children by code point, and the emoji that ends here, if any. */
public final class EmojiNode {
    public SparseArray<EmojiNode> children;
    public EmojiMetadata emoji;
}
