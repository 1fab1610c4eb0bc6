// Stand-in for the ad-break bid SDK's request (the bid service's client is not served here).
package bidding;

public final class BidRequest {
    private final String slotId;
    private final String contentJson;

    private BidRequest(String slotId, String contentJson) {
        this.slotId = slotId;
        this.contentJson = contentJson;
    }

    public String slotId() {
        return slotId;
    }

    public String contentJson() {
        return contentJson;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String slotId;
        private String contentJson;

        public Builder slotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder contentJson(String contentJson) {
            this.contentJson = contentJson;
            return this;
        }

        public BidRequest build() {
            return new BidRequest(slotId, contentJson);
        }
    }
}
