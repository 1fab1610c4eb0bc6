/*
 * Static-only helper with a private constructor, wrapping one element in a fixed-size list.
 */
package app.player2;

import java.util.Collections;
import java.util.List;

/**
 * List helpers of the player and its ad plug-ins.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /** An unmodifiable list holding the one element. */
    public static <T> List<T> asList(T element) {
        // A null element gives a list holding null.
        return Collections.singletonList(element);
    }
}
