package listeners;

/**
 * Told what became of an edit that the user asked for, such as a change of ownership.
 */
public interface ActionListener {
    void b();

    void c();

    void e(String message);

    void n(String message);
}
