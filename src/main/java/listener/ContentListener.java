/*
 * getEventNames delegates to getEventTypes, whose default is empty. An implementer that overrides
 * either one sets the filter, and one that overrides both can make the two differ.
 */
package listener;

import java.util.Collections;
import java.util.List;

/**
 * A listener of the player's events. It is sent the events whose names it lists, or every event
 * when its list is empty.
 */
public interface ContentListener<T> {

    void onEvent(T event);

    default List<String> getEventNames() {
        return getEventTypes();
    }

    default List<String> getEventTypes() {
        return Collections.emptyList();
    }
}
