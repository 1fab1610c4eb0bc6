// Stand-in for the ad-break bid SDK's loader (the bid service's client is not served here): load() answers "no bid" through onFailure.
package bidding;

import android.content.Context;

public final class BidLoader {
    private final BidCallback callback;

    private BidLoader(BidCallback callback) {
        this.callback = callback;
    }

    /**
     * This stub asks no bid service and ignores every builder setting except the callback; it
     * calls onFailure at once with reason "no bid" and no key-values.
     */
    public void load() {
        if (callback != null) {
            callback.onFailure(new BidResponse("no bid", null));
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private BidCallback callback;

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder context(Context context) {
            return this;
        }

        public Builder request(BidRequest request) {
            return this;
        }

        public Builder timeout(long timeoutMs) {
            return this;
        }

        public Builder callback(BidCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder testMode(boolean testMode) {
            return this;
        }

        public BidLoader build() {
            return new BidLoader(callback);
        }
    }
}
