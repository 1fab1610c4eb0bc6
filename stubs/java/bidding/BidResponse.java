// Stand-in for the ad-break bid SDK's response (the bid service's client is not served here).
package bidding;

import java.util.Collections;
import java.util.List;

public final class BidResponse {
    private final String reason;
    private final List<KeyValue> keyValues;

    public BidResponse(String reason, List<KeyValue> keyValues) {
        this.reason = reason;
        this.keyValues = keyValues;
    }

    public String reason() {
        return reason;
    }

    public List<KeyValue> keyValues() {
        return keyValues == null ? Collections.<KeyValue>emptyList() : keyValues;
    }
}
