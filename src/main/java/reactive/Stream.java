package reactive;

import io.reactivex.rxjava3.core.Observable;

/**
 * RxJava's Observable under the name the initial sync takes its factories from (Stream.just,
 * Stream.fromCallable are Observable's).
 */
public abstract class Stream<T> extends Observable<T> {
}
