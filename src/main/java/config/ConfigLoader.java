/*
 * Turns the property JSON string kept in ConsentStorage into a JSONObject, and gives an empty
 * object on any problem.
 */
package config;

import org.json.JSONObject;

import core.Logger;
import privacy.ConsentStorage;

/**
 * Reads the cached property config that the fetcher stored.
 */
public class ConfigLoader {
    private final ConsentStorage storage;
    private final Logger logger;

    public ConfigLoader(ConsentStorage storage, Logger logger) {
        this.storage = storage;
        this.logger = logger;
    }

    /** The cached property config, or an empty one when none was stored or it does not parse. */
    public JSONObject loadProperty() {
        String data = storage.getProperty();
        try {
            // A null or empty string skips parsing and returns an empty object without logging;
            // only a string that fails to parse is logged.
            return (data == null || data.isEmpty()) ? new JSONObject() : new JSONObject(data);
        } catch (Exception ex) {
            logger.error("failed to read the cached property config");
            return new JSONObject();
        }
    }
}
