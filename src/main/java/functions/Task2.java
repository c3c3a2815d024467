package functions;

import io.reactivex.rxjava3.functions.Action;

/**
 * Runs when a stream reaches a point, such as its end, that carries no value.
 */
public interface Task2 extends Action {
}
