package app.reactive;

import app.rx.BleObservable;

/**
 * Supplies the BleObservable that callers subscribe to.
 */
public interface SourceProvider {
    BleObservable getSource();
}
