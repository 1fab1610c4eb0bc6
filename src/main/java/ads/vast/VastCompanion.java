/*
 * Models one companion ad: its id, width, height and API framework, plus three lists of resources,
 * click entries and tracking entries that grow through the add methods. Each list is final and
 * created with the object, so it is never null and keeps insertion order. The getters for
 * resources and trackings return the live lists. Clicks can be added but can be read back only
 * through toString.
 */
package ads.vast;

import java.util.ArrayList;
import java.util.List;

public class VastCompanion {
    private final List<VastCompanionResource> resources = new ArrayList<>();
    private final List<VastCreativeClick> clicks = new ArrayList<>();
    private final List<VastTracking> trackings = new ArrayList<>();
    private String companionId;
    /**
     * Both dimensions stay 0 until their setters run, so reading 0 cannot be told apart from an
     * explicit 0.
     */
    private int width;
    private int height;
    private String apiFramework;

    public void addClick(VastCreativeClick click) {
        this.clicks.add(click);
    }

    public void addResource(VastCompanionResource resource) {
        this.resources.add(resource);
    }

    public void addTracking(VastTracking tracking) {
        this.trackings.add(tracking);
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public int getHeight() {
        return height;
    }

    public List<VastCompanionResource> getResources() {
        return resources;
    }

    public List<VastTracking> getTrackings() {
        return trackings;
    }

    public int getWidth() {
        return width;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCompanionId(String companionId) {
        this.companionId = companionId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "AviaVastCompanion{" +
                "resourceList=" + resources +
                ", clickList=" + clicks +
                ", trackingList=" + trackings +
                ", id='" + companionId + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", apiFramework='" + apiFramework + '\'' +
                '}';
    }
}
