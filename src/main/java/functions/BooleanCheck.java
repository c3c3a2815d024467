package functions;

import io.reactivex.rxjava3.functions.BooleanSupplier;

/**
 * Answers a yes-or-no question that a stream asks, such as whether to stop repeating.
 */
public interface BooleanCheck extends BooleanSupplier {
}
