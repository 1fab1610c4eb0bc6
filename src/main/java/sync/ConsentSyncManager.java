package sync;

import consent.ConsentCategory;
import core.Logger;
import privacy.ConsentStorage;
import status.ConsentStatusManager;

/**
 * The stored privacy signals handed on to ad requests; an absent string is given as "".
 */
public class ConsentSyncManager {
    private final ConsentStorage storage;
    private final ConsentStatusManager status;

    public ConsentSyncManager(ConsentStorage storage, Logger logger) {
        this.storage = storage;
        this.status = new ConsentStatusManager(storage, logger);
    }

    private static String orEmpty(String value) {
        return value != null ? value : "";
    }

    public String getUsp() { return orEmpty(storage.getUsPrivacy()); }
    public String getGpp() { return orEmpty(storage.getGpp()); }
    public String getGppSid() { return orEmpty(storage.getGppSid()); }
    public String getTcf() { return orEmpty(storage.getTcString()); }

    /** Limit ad tracking: 1 unless marketing consent is stored. */
    public int getLat() { return status.getConsent(ConsentCategory.MARKETING) ? 0 : 1; }
}
