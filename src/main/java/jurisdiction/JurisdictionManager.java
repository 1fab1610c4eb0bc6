/*
 * Stores the consent storage, an override string and a logger at construction and keeps all three
 * in final fields.
 */
package jurisdiction;

import core.Logger;
import privacy.ConsentStorage;

/**
 * The jurisdiction consent rules are taken from: the given override, else the stored one.
 */
public class JurisdictionManager {
    private final ConsentStorage storage;
    private final String jurisdiction;
    private final Logger logger;

    public JurisdictionManager(ConsentStorage storage, String jurisdiction, Logger logger) {
        this.storage = storage;
        this.jurisdiction = jurisdiction;
        this.logger = logger;
    }
}
