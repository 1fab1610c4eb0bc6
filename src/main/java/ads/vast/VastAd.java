/*
 * Holds one parsed ad as a mutable bean: scalar attributes are filled one by one through setters,
 * while impressions and creatives build up through the add methods into lists created with the
 * object. The getters hand back those same live lists rather than copies, so a caller that changes
 * a returned list changes the ad itself. toString renders every field, with the nested lists
 * included, which makes one call enough to log a whole ad.
 */
package ads.vast;

import java.util.ArrayList;
import java.util.List;

public class VastAd {

    //All these properties are From Vast specifications
    private final List<VastTracking> impressions = new ArrayList<>();
    private final List<VastCreative> creatives = new ArrayList<>();
    private AdType adType;
    private String adId;
    private String sequence;
    private boolean allowMultipleAds;
    private String adSystem;
    private String title;
    private String description;
    private String errorUri;
    private String wrapperUri;

    /**
     * Appends with no null check, so a null argument is stored and later printed as null.
     */
    public void addCreative(VastCreative creativeList) {
        this.creatives.add(creativeList);
    }

    public void addImpression(VastTracking impression) {
        this.impressions.add(impression);
    }

    public String getAdSystem() {
        return adSystem;
    }

    public List<VastCreative> getCreatives() {
        return creatives;
    }

    public String getDescription() {
        return description;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<VastTracking> getImpressions() {
        return impressions;
    }

    public String getSequence() {
        return sequence;
    }

    public String getTitle() {
        return title;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public void setAllowMultipleAds(boolean allowMultipleAds) {
        this.allowMultipleAds = allowMultipleAds;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorUri(String errorUri) {
        this.errorUri = errorUri;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWrapperUri(String wrapperUri) {
        this.wrapperUri = wrapperUri;
    }

    @Override
    public String toString() {
        // Nested impressions and creatives render through List.toString, which calls each
        // element's own toString, so the output covers the ad's whole tree of objects.
        return "AviaVastAd{" +
                "type=" + adType +
                ", id='" + adId + '\'' +
                ", sequence='" + sequence + '\'' +
                ", allowMultipleAds=" + allowMultipleAds +
                ", adSystem='" + adSystem + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", errorUri='" + errorUri + '\'' +
                ", impressions=" + impressions +
                ", creatives=" + creatives +
                ", wrapperUri='" + wrapperUri + '\'' +
                '}';
    }

    /**
     * Two kinds of ad element, printed by enum name in toString.
     */
    public enum AdType {
        WRAPPER, INLINE
    }
}
