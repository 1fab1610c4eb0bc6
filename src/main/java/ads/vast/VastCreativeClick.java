/*
 * Holds one click entry, a URI tagged as click-tracking or click-through; both fields can only be
 * set, and they can be seen only through toString.
 */
package ads.vast;

public class VastCreativeClick {
    private ClickType type;
    private String uri;

    public void setType(ClickType type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "AviaVastCreativeClick{" +
                "type=" + type +
                ", uri='" + uri + '\'' +
                '}';
    }

    public enum ClickType {
        CLICK_TRACK, CLICK_THROUGH
    }
}
