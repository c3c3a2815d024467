package results;

/**
 * The outcome of a finished request: status 0 carries the value, any other status is the failure
 * code.
 */
public final class StatusResult {
    public final Object value;
    public final int status;

    public StatusResult(Object value, int status) {
        this.value = value;
        this.status = status;
    }
}
