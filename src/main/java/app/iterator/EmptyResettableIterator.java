/*
 * Supplies a shared OrderedMapIterator instance; the class declares no methods, so its behaviour
 * is inherited from BaseIterator.
 */
package app.iterator;

import java.util.Iterator;

import org.apache.commons.collections.OrderedMapIterator;

import base.BaseIterator;

public final class EmptyResettableIterator extends BaseIterator
        implements OrderedMapIterator, Iterator {
    public static final EmptyResettableIterator EMPTY_RESETTABLE_ITERATOR = new EmptyResettableIterator();
}
