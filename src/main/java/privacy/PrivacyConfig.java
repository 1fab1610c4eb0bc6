/*
 * Holds default settings as public mutable fields. These cover storage key names, language and
 * property defaults, base URLs, the cache lifetime in hours read by ConfigFetcher.isStale,
 * per-category consent defaults and the menu title.
 */
package privacy;

import java.util.HashMap;
import java.util.Map;

import consent.ConsentCategory;
import scope.PrivacyScope;

public class PrivacyConfig {
    public String uspStringKey = "IABUSPrivacy_String";
    public String tcfStringKey = "IABTCF_TCString";
    public String gppHeaderKey = "IABGPP_HDR_GppString";
    public String gppSidKey = "IABGPP_GppSID";

    public String audienceKey = "Paramount_Audience";
    public String consentKey = "Paramount_Consent";
    public String jurisdictionKey = "Paramount_Jurisdiction";
    public String menuKey = "Paramount_Menu";
    public String propertyKey = "Paramount_Property";
    public String cmpKey = "ParamountCmp";

    public String languageCode = "en";
    public String defaultPropertyName = "default";
    /**
     * Evaluated for each new instance. ConfigFetcher and ConsentStorage each create their own
     * instance, so changing a field on one does not reach the other.
     */
    public String cdnBaseUrl = new app.build.BuildInfo().getBaseUrl();
    public String globalBaseUrl = "https://global.ketchcdn.com";
    public long cacheHours = 6L;

    public Boolean essentialConsent = true;
    public Boolean functionalConsent = true;
    public Boolean analyticsConsent = true;
    public Boolean marketingConsent = true;
    public Boolean socialConsent = true;

    /**
     * The anonymous subclass initializer copies the consent fields when the object is built, so it
     * relies on them being declared above it; reassigning a field later does not change the map.
     */
    public Map<String, Boolean> consentByCategory = new HashMap<String, Boolean>() {
        {
            put(ConsentCategory.ESSENTIAL.getKey(), essentialConsent);
            put(ConsentCategory.FUNCTIONAL.getKey(), functionalConsent);
            put(ConsentCategory.ANALYTICS.getKey(), analyticsConsent);
            put(ConsentCategory.MARKETING.getKey(), marketingConsent);
            put(ConsentCategory.SOCIAL.getKey(), socialConsent);
        }
    };

    public PrivacyScope scope = PrivacyScope.GENERAL;

    public String menuTitle = "Your Privacy Choices";
}
