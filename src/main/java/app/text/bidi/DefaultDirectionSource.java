package app.text.bidi;

/** The direction source of the AUTO heuristics: the first strong character decides. */
final class DefaultDirectionSource {
    static final DefaultDirectionSource INSTANCE = new DefaultDirectionSource();

    private DefaultDirectionSource() {
    }
}
