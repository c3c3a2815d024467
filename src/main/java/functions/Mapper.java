package functions;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a value of a stream, or a result, to the value that the next step needs.
 */
public interface Mapper<T, R> extends Function<T, R> {
}
