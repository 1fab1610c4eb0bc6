/*
 * A type string paired with a value string, which the other ad classes use as one tracking or
 * impression entry; either field may be null until it is set.
 */
package ads.vast;

public class VastTracking {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AviaVastTracking{" +
                "type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
