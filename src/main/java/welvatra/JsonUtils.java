package welvatra;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON utility operations.
 */
public class JsonUtils {
    private final static String tag = "or.d";

    /**
     * Parses a JSON formatted string and returns a map of key value pairs.
     *
     * @param jsonString JSON object text
     * @return map of the top-level keys to their string values
     */
    public static HashMap<String, String> parseToMap(String jsonString) {
        // Parse failures are logged, and the map holds the keys read before the failure, or none.
        HashMap<String, String> result = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString throws for a value that is not a string, which stops the loop.
                result.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Extracts a (valid) value from a JSONObject by navigating the object through the dot notated path of keys provided.
     * If the key at the index is a property, the value of the property is returned otherwise,
     * the value of the key at index 0 of the array is returned
     *
     * @param jsonObject Object to extract value
     * @param fieldPath  Path of keys separated by .
     * @return Object value or null if cannot be found.
     */
    public static Object getValueByPath(JSONObject jsonObject, String fieldPath) {
        // Example: "a.b.c" reads key a, then b, then c. An empty path is split into one empty key.
        List<String> keys = Arrays.asList(fieldPath.split("\\."));
        return findValue(jsonObject, keys, 0);
    }

    private static Object findValue(JSONObject jsonObject, List<String> keys, int index) {
        // The index runs only from 0 to size minus 1; anything else is logged and returns null.
        if ((index >= 0) && (index <= (keys.size() - 1))) {
            if (index == (keys.size() - 1)) {
                // The last key is read with opt, so a missing key or missing array gives null.
                return jsonObject.opt(keys.get(index));
            } else if (jsonObject.has(keys.get(index))) {
                Object obj = jsonObject.opt(keys.get(index));
                if (obj != null) {
                    // From an array only the first element is followed; an empty array gives null
                    // and the next step then throws.
                    if (obj instanceof JSONArray)  obj = ( (JSONArray) obj).opt(0);
                    // A value that is neither an object nor an array causes a ClassCastException.
                    return findValue((JSONObject) obj, keys, index + 1);
                }
            }

        } else {
            Logger.error(tag, "No value found at the index = " + index +" in the keys = " + Arrays.toString(keys.toArray()));
            return null;
        }
        return null;
    }
}
