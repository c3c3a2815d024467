package markers;

/**
 * Marks the end of a chain of keys (and the ends of an empty one).
 */
public final class EmptyMarker {
    public static final EmptyMarker INSTANCE = new EmptyMarker();

    private EmptyMarker() {
    }
}
