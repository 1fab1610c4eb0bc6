/*
 * Models one ad break: a type and time offset held as strings, a single ad source, and a list of
 * tracking entries. Tracking entries build up through addTracking, and getTracking returns that
 * same live list.
 */
package ads.vast;

import java.util.ArrayList;
import java.util.List;

public class VastAdBreak {
    private final List<VastTracking> trackings = new ArrayList<>();
    private String type;
    private String id;
    private String timeOffset;
    private VastAdSource adSource;

    public void addTracking(VastTracking tracking) {
        this.trackings.add(tracking);
    }

    public VastAdSource getAdSource() {
        return adSource;
    }

    public List<VastTracking> getTracking() {
        return trackings;
    }

    /**
     * Despite the name, this replaces the single stored source rather than adding one; a second
     * call overwrites the first.
     */
    public void addAdSource(VastAdSource adSource) {
        this.adSource = adSource;
    }

    public void setTimeOffset(String timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AviaVmapAdBreakNode{" +
                "type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", timeOffset='" + timeOffset + '\'' +
                ", adSource=" + adSource +
                ", tracking=" + trackings +
                '}';
    }
}
