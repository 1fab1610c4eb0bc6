/*
 * Models one creative inside an ad: an id, adId, sequence, duration and type, plus four lists of
 * tracking entries, clicks, media files and companions that grow through the add methods. The
 * lists are final and created up front, so the getters never return null and always return the
 * live list rather than a copy. Clicks, sequence and type have no getters here, so they appear
 * only through toString, which nests each element's own toString.
 */
package ads.vast;

import java.util.ArrayList;
import java.util.List;

public class VastCreative {
    private final List<VastTracking> trackings = new ArrayList<>();
    private final List<VastCreativeClick> clicks = new ArrayList<>();
    private final List<VastMedia> media = new ArrayList<>();
    private final List<VastCompanion> companions = new ArrayList<>();
    private CreativeType type;
    private String id;
    private String adId;
    private String sequence;
    /**
     * A plain long that is 0 until setDuration runs; its unit is whatever the caller passes, since
     * nothing here converts it.
     */
    private long duration;

    public void addCompanion(VastCompanion companion) {
        this.companions.add(companion);
    }

    public void addClick(VastCreativeClick click) {
        this.clicks.add(click);
    }

    public void addMedia(VastMedia media) {
        this.media.add(media);
    }

    public void addTracking(VastTracking tracking) {
        this.trackings.add(tracking);
    }

    public String getAdId() {
        return adId;
    }

    public List<VastCompanion> getCompanions() {
        return companions;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public List<VastMedia> getMedia() {
        return media;
    }

    public List<VastTracking> getTrackings() {
        return trackings;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setType(CreativeType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AviaVastCreative{" +
                "type=" + type +
                ", id='" + id + '\'' +
                ", adId='" + adId + '\'' +
                ", sequence='" + sequence + '\'' +
                ", duration=" + duration +
                ", trackings=" + trackings +
                ", clicks=" + clicks +
                ", media=" + media +
                ", companions=" + companions +
                '}';
    }

    /**
     * Three creative kinds; the type field holds one of them, or null if setType was never called.
     */
    public enum CreativeType {
        LINEAR, NON_LINEAR, COMPANION
    }

}
