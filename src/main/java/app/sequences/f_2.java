package app.sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import maps.SizedHashMap;
import markers.EmptyMarker;

/**
 * Walks the keys of a SizedHashMap in their chain: from the first key, each key's value is the
 * next one, until EmptyMarker.
 */
public final class f_2 implements Iterator<Object> {
    private final SizedHashMap map;
    private Object next;

    public f_2(SizedHashMap map, Object first) {
        this.map = map;
        this.next = first;
    }

    @Override
    public boolean hasNext() {
        return next != EmptyMarker.INSTANCE && map.containsKey(next);
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object current = next;
        next = map.get(current);
        return current;
    }
}
