/*
 * Wraps a MapIterator so keys and values can be read but the underlying map cannot be changed
 * through it. Movement and the getters delegate to the wrapped iterator, while remove and setValue
 * always throw UnsupportedOperationException.
 */
package app.iterator;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.Unmodifiable;

public final class UnmodifiableMapIterator
        implements MapIterator, Unmodifiable {
    public MapIterator mapIterator;

    /**
     * Throws on null. An argument already marked Unmodifiable comes back unchanged, so repeated
     * wrapping never stacks wrappers; any other iterator gets a fresh wrapper holding it.
     */
    public static MapIterator wrap(MapIterator mapIterator) {
        if (mapIterator == null) {
            throw new IllegalArgumentException("MapIterator must not be null");
        }
        if (mapIterator instanceof Unmodifiable) {
            return mapIterator;
        }
        UnmodifiableMapIterator unmodifiableMapIterator = new UnmodifiableMapIterator();
        unmodifiableMapIterator.mapIterator = mapIterator;
        return unmodifiableMapIterator;
    }

    @Override
    public final Object getValue() {
        return this.mapIterator.getValue();
    }

    @Override
    public final Object getKey() {
        return this.mapIterator.getKey();
    }

    @Override
    public final boolean hasNext() {
        return this.mapIterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.mapIterator.next();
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
