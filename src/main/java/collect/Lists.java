/*
 * Wraps varargs into lists: of, listOf and asList all give a fixed-size, read-only view over the
 * passed array, while mutableListOf copies the elements into a growable ArrayList.
 */
package collect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists made from their elements.
 */
public final class Lists {

    private Lists() {
    }

    /** An unmodifiable list of the elements. */
    @SafeVarargs
    public static <T> List<T> of(T... elements) {
        // Arrays.asList keeps the array as its backing store, so later writes to an explicitly
        // passed array show through this view.
        return Collections.unmodifiableList(Arrays.asList(elements));
    }

    /** An unmodifiable list of the elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return of(elements);
    }

    /** An unmodifiable list of the elements. */
    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return of(elements);
    }

    /** A list of the elements that can be changed. */
    @SafeVarargs
    public static <T> List<T> mutableListOf(T... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
