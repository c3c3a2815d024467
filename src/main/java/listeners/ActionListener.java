package listeners;

/**
 * Told of steps of an edit that need no answer from the screen.
 */
public interface ActionListener {
    void b();

    void e(String message);
}
