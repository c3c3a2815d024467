/*
 * Presents the keys of a SizedHashMap as a Set. Membership checks and size go straight to the map,
 * and iteration is handed to f_2 together with the stored sentinel. The view holds the map by
 * reference, so each call sees whatever the map contains at that moment.
 */
package app.collection;

import java.util.Iterator;

import kotlin.collections.AbstractSet;
import app.sequences.f_2;

import maps.SizedHashMap;
import markers.EmptyMarker;
import sets.KeySetLike;

public final class MapKeySetView extends AbstractSet implements KeySetLike {
    public static final MapKeySetView EMPTY;
    public final Object sentinel;
    public final Object placeholder;
    public final SizedHashMap map;

    static {
        EmptyMarker emptyMarker = EmptyMarker.INSTANCE;
        EMPTY = new MapKeySetView(emptyMarker, emptyMarker, SizedHashMap.EMPTY);
    }

    public MapKeySetView(Object sentinel, Object placeholder, SizedHashMap sizedHashMap) {
        this.sentinel = sentinel;
        this.placeholder = placeholder;
        this.map = sizedHashMap;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final int getSize() {
        SizedHashMap sizedHashMap = this.map;
        return sizedHashMap.size;
    }

    @Override
    public final Iterator iterator() {
        return new f_2(this.map, this.sentinel);
    }
}
