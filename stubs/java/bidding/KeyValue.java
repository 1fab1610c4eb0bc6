// Stand-in for the ad-break bid SDK's key-value pair (the bid service's client is not served here).
package bidding;

public final class KeyValue {
    private final String key;
    private final String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }
}
