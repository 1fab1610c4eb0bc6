/*
 * Builds a Map from three key-value pairs by wrapping them, in argument order, as entries and
 * passing them to MapFactory.fromEntries.
 */
package ads;

import java.util.AbstractMap;
import java.util.Map;

final public class MapUtils {
  @SuppressWarnings("unchecked")
  public static Map mapOf(Object key1, Object value1, Object key2,
                 Object value2, Object key3, Object value3) {
    return MapFactory.fromEntries(new Map.Entry[]{new AbstractMap.SimpleEntry<>(key1, value1), new AbstractMap.SimpleEntry<>(key2, value2), new AbstractMap.SimpleEntry<>(key3, value3)});
  }
}
