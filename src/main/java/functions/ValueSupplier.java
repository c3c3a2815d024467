package functions;

import io.reactivex.rxjava3.functions.Supplier;

/**
 * Supplies a value when a stream asks for it, such as the source that defer subscribes to.
 */
public interface ValueSupplier<T> extends Supplier<T> {
}
