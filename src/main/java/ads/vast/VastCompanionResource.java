/*
 * Pairs a companion resource's content string with its kind, STATIC or HTML; getData reads the
 * content back, while the kind appears only in toString.
 */
package ads.vast;

public class VastCompanionResource {
    private ResourceType type;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AviaVastCompanionResource{" +
                "type=" + type +
                ", data='" + data + '\'' +
                '}';
    }

    public enum ResourceType {
        STATIC, HTML
    }
}
