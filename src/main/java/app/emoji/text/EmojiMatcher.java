package app.emoji.text;

/** Walks the emoji trie one code point at a time while a text is scanned. */
public final class EmojiMatcher {
    private static final int STATE_DEFAULT = 1;
    private static final int VS_EMOJI = 0xFE0F;

    private final EmojiNode root;
    public int state = STATE_DEFAULT;
    public EmojiNode current;
    public EmojiNode match;
    public int count;
    public int codePoint;

    public EmojiMatcher(EmojiNode root) {
        this.root = root;
        this.current = root;
    }

    public void reset() {
        state = STATE_DEFAULT;
        current = root;
        count = 0;
    }

    /** A single code point counts as an emoji when it is one by default or asks for emoji style. */
    public boolean canEmit() {
        return current.emoji.defaultEmoji || codePoint == VS_EMOJI;
    }
}
