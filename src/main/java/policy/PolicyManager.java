package policy;

import config.ConsentConfig;
import core.Logger;
import privacy.ConsentStorage;

/**
 * The privacy policy settings of a property: its config, language and jurisdiction.
 */
public class PolicyManager {
    private final ConsentConfig config;
    private final ConsentStorage storage;
    private final String language;
    private final String jurisdiction;
    private final Logger logger;

    public PolicyManager(ConsentConfig config, ConsentStorage storage, String language, String jurisdiction, Logger logger) {
        this.config = config;
        this.storage = storage;
        this.language = language;
        this.jurisdiction = jurisdiction;
        this.logger = logger;
    }
}
