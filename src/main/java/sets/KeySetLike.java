package sets;

/**
 * A read-only view of the keys of a map.
 */
public interface KeySetLike {
}
