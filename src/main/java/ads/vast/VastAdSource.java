/*
 * Describes where an ad break's ads come from: flags for multiple ads and for following redirects,
 * an id, and the AdResponse content, each set by its own setter. Only the content has a getter, so
 * the other fields show only through toString.
 */
package ads.vast;

public class VastAdSource {
    private AdSourceType type;
    private boolean allowMultipleAds;
    private boolean followRedirects;
    private String id;
    private AdResponse content;

    public AdResponse getContent() {
        return content;
    }

    public void setAllowMultipleAds(boolean allowMultipleAds) {
        this.allowMultipleAds = allowMultipleAds;
    }

    public void setContent(AdResponse content) {
        this.content = content;
    }

    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "AviaVmapAdSource{" +
                "type=" + type +
                ", allowMultipleAds=" + allowMultipleAds +
                ", followRedirects=" + followRedirects +
                ", id='" + id + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Two kinds of source; the type field is declared with this enum.
     */
    public enum AdSourceType {
        DATA, TAG
    }
}
