package functions;

import io.reactivex.rxjava3.functions.Function;

/**
 * A step that maps one value of a stream to another.
 */
public interface Function2<T, R> extends Function<T, R> {
}
