package app.reactive;

import io.reactivex.rxjava3.core.Observable;

/**
 * Supplies the Observable that callers subscribe to.
 */
public interface SourceProvider {
    Observable getSource();
}
