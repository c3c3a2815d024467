package app.rx;

import io.reactivex.rxjava3.core.Observer;

/**
 * An observer of any kind of item.
 */
public interface ItemObserver extends Observer<Object> {
}
