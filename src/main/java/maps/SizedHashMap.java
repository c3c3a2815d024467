package maps;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * An unmodifiable hash map whose size is kept in a field. MapKeySetView keeps its keys in one:
 * each key maps to the key after it, the last one to EmptyMarker.
 */
public final class SizedHashMap extends AbstractMap<Object, Object> {
    public static final SizedHashMap EMPTY = new SizedHashMap(Collections.emptyMap());
    public final int size;
    private final Map<Object, Object> entries;

    public SizedHashMap(Map<Object, Object> entries) {
        this.entries = Collections.unmodifiableMap(entries);
        this.size = entries.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return entries.containsKey(key);
    }

    @Override
    public Object get(Object key) {
        return entries.get(key);
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        return entries.entrySet();
    }
}
