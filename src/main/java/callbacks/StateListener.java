package callbacks;

/**
 * Told when the Bluetooth or location state or its permission changes.
 */
public interface StateListener {
    void g(String state);

    void h();

    void i(boolean enabled);

    void k(String state);

    void m(boolean enabled);
}
