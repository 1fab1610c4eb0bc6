package status;

import org.json.JSONObject;

import consent.ConsentCategory;
import core.Logger;
import privacy.ConsentStorage;

/**
 * Answers whether a consent category is granted, from the stored consent (a JSON object of
 * category key to boolean). A category is granted only when the stored consent says so.
 */
public class ConsentStatusManager {
    private final ConsentStorage storage;
    private final Logger logger;

    public ConsentStatusManager(ConsentStorage storage, Logger logger) {
        this.storage = storage;
        this.logger = logger;
    }

    public boolean getConsent(ConsentCategory category) {
        String consent = storage.getConsent();
        if (consent == null || consent.isEmpty()) return false;
        try {
            return new JSONObject(consent).optBoolean(category.getKey(), false);
        } catch (Exception ex) {
            logger.error("failed to read the stored consent");
            return false;
        }
    }
}
