package listeners;

/**
 * Told when the nearby tools' status changes, so that the list showing them refreshes.
 */
public interface StatusListener {
    void j();

    void l();

    void p();

    void onStart();
}
