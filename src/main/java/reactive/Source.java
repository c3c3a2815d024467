package reactive;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Produces a stream's values into the emitter that each subscriber is given.
 */
public interface Source<T> extends ObservableOnSubscribe<T> {
}
