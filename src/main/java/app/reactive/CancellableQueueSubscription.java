/*
 * Adds a cancellation flag to the always-empty subscription; both cancel and dispose set it, and
 * isDisposed reads it.
 */
package app.reactive;

public final class CancellableQueueSubscription extends EmptyQueueSubscription {
    public volatile boolean cancelled;

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void dispose() {
        this.cancelled = true;
    }

    @Override
    public final boolean isDisposed() {
        return this.cancelled;
    }
}
