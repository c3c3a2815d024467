/*
 * Read-only wrapper over an OrderedMapIterator: forward and backward movement and the key and
 * value reads delegate to the wrapped iterator, while remove and setValue always throw.
 */
package app.iterator;

import org.apache.commons.collections.OrderedMapIterator;
import org.apache.commons.collections.Unmodifiable;

public final class UnmodifiableResettableIterator
        implements OrderedMapIterator, Unmodifiable {
    /**
     * There is no factory or constructor argument, so a caller must assign this before calling any
     * method; if it is left null, every delegating method throws NullPointerException.
     */
    public OrderedMapIterator resettableIterator;

    @Override
    public final Object getValue() {
        return this.resettableIterator.getValue();
    }

    @Override
    public final Object getKey() {
        return this.resettableIterator.getKey();
    }

    @Override
    public final boolean hasPrevious() {
        return this.resettableIterator.hasPrevious();
    }

    @Override
    public final Object previous() {
        return this.resettableIterator.previous();
    }

    @Override
    public final boolean hasNext() {
        return this.resettableIterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.resettableIterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove() is not supported");
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("setValue() is not supported");
    }
}
