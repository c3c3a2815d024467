/*
 * Supplies a shared MapIterator instance; the class declares no members of its own, so its
 * behaviour comes from BaseIterator.
 */
package app.iterator;

import java.util.Iterator;

import org.apache.commons.collections.MapIterator;

import base.BaseIterator;

public final class EmptyMapIterator extends BaseIterator
        implements MapIterator,
        Iterator {
    public static final EmptyMapIterator EMPTY_MAP_ITERATOR = new EmptyMapIterator();
}
