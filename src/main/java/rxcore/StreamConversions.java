package rxcore;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

/**
 * Turns a stream whose values don't matter into one that only tells whether it completed.
 */
public final class StreamConversions {
    private StreamConversions() {
    }

    public static Completable toCompletable(Observable<?> source) {
        return source.ignoreElements();
    }
}
