package app.streams;

import org.reactivestreams.Subscriber;

/**
 * A subscriber to any kind of item.
 */
public interface ItemSubscriber extends Subscriber<Object> {
}
