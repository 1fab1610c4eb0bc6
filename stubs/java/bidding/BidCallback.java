// Stand-in for the ad-break bid SDK's callback (the bid service's client is not served here).
package bidding;

public interface BidCallback {
    void onSuccess(BidResponse response);

    void onFailure(BidResponse response);
}
