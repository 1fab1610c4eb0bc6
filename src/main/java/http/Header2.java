/*
 * Wraps a header name and the list of values exactly as given. getValue reads the first entry, and
 * toString prints the name with the whole list.
 */
package http;

import java.util.List;

/**
 * One response header: its name and the values sent under it.
 */
public class Header2 {
    private final String name;
    private final List<String> values;

    public Header2(String name, List<String> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    /**
     * The first value, or null when the header came without one.
     */
    public String getValue() {
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public String toString() {
        // For example, name Accept with values [a, b] prints "Accept: [a, b]", and a null list
        // prints "null".
        return name + ": " + values;
    }
}
