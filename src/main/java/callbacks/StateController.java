package callbacks;

/**
 * Handles a state where it can; says whether it did, so the caller can fall back otherwise.
 */
public interface StateController {
    boolean tryHandle();
}
