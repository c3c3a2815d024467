/*
 * Wraps an Iterator so callers can step through it but cannot remove elements: hasNext and next
 * pass to the wrapped iterator, and remove always throws.
 */
package app.iterator;

import java.util.Iterator;

import org.apache.commons.collections.Unmodifiable;

public final class UnmodifiableIterator
        implements Iterator,
        Unmodifiable {
    public Iterator iterator;

    /**
     * Rejects null and returns iterators already marked Unmodifiable unchanged, so wrappers do not
     * nest; any other iterator is stored in a new wrapper.
     */
    public static Iterator wrap(Iterator iterator) {
        if (iterator == null) {
            throw new IllegalArgumentException("Iterator must not be null");
        }
        if (iterator instanceof Unmodifiable) {
            return iterator;
        }
        UnmodifiableIterator unmodifiableIterator = new UnmodifiableIterator();
        unmodifiableIterator.iterator = iterator;
        return unmodifiableIterator;
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("remove() is not supported");
    }
}
