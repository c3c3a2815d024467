package app.text.bidi;

/**
 * Walks a text's characters forward or backward and reads their Unicode directionality
 * (Character.DIRECTIONALITY_*), a surrogate pair counting as one character.
 */
final class DirectionalityEstimator {
    /** The directionality of every character below 1792, read once. */
    static final byte[] DIR_TYPE_CACHE = new byte[1792];

    static {
        for (int c = 0; c < DIR_TYPE_CACHE.length; c++) {
            DIR_TYPE_CACHE[c] = Character.getDirectionality(c);
        }
    }

    final CharSequence text;
    final int length;
    int charIndex;
    char lastChar;

    DirectionalityEstimator(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps back over the character before charIndex and returns its directionality. */
    byte dirTypeBackward() {
        lastChar = text.charAt(charIndex - 1);
        if (Character.isLowSurrogate(lastChar)) {
            int codePoint = Character.codePointBefore(text, charIndex);
            charIndex -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        charIndex--;
        return lastChar < DIR_TYPE_CACHE.length ? DIR_TYPE_CACHE[lastChar] : Character.getDirectionality(lastChar);
    }
}
