package functions;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Tests one value of a stream, such as whether paging stops.
 */
public interface Predicate2<T> extends Predicate<T> {
}
