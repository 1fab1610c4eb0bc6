/*
 * Splits on commas: " a, ,b" gives [a, b], because each piece is trimmed and blank ones are
 * dropped; every call returns a new list.
 */
package ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad ids reported by the ad SDK.
 */
final class AdIdUtils {

    private AdIdUtils() {
    }

    /** The ids in a comma-separated id string, trimmed; empty for null or blank. */
    static List<String> parse(String ids) {
        List<String> result = new ArrayList<>();
        if (ids == null) return result;
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) result.add(id.trim());
        }
        return result;
    }
}
