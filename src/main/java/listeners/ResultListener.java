package listeners;

/**
 * Told when a registration has been saved or has to be loaded again.
 */
public interface ResultListener {
    void d();

    void f();
}
