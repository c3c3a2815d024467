/*
 * Offers two distinct shared Iterator instances whose behaviour comes from BaseIterator; they are
 * different objects by identity.
 */
package app.iterator;

import java.util.Iterator;

import base.BaseIterator;

public final class NoOpIterator extends BaseIterator
        implements Iterator {
    public static final NoOpIterator EMPTY_ITERATOR = new NoOpIterator();
    public static final NoOpIterator EMPTY_ITERATOR_ALT = new NoOpIterator();
}
