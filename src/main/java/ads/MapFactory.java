/*
 * Copies an entry array into a LinkedHashMap: [a=1, b=2, a=3] gives {a=3, b=2}, since put replaces
 * a value but keeps the key's first position.
 */
package ads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps made from their entries.
 */
final class MapFactory {

    private MapFactory() {
    }

    /** A map of the entries, in their order; a later entry wins on a repeated key. */
    static <K, V> Map<K, V> fromEntries(Map.Entry<K, V>[] entries) {
        Map<K, V> map = new LinkedHashMap<>();
        for (Map.Entry<K, V> entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
