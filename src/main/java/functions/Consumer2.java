package functions;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Takes each value (or error) that a stream hands on.
 */
public interface Consumer2<T> extends Consumer<T> {
}
