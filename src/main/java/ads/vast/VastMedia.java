/*
 * Describes one media file of a creative: delivery method, MIME type, bitrate, width, height, two
 * scaling flags, API framework and URI, each set by its own setter. Only the URI has a getter, so
 * the other attributes show only through toString.
 */
package ads.vast;

public class VastMedia {
    private String delivery;
    private String mimeType;
    /**
     * Bitrate and the two int dimensions are 0 until their setters run, so reading 0 can mean the
     * value was never set.
     */
    private long bitrate;
    private int width;
    private int height;
    /**
     * Both flags are false whenever their setters are never called.
     */
    private boolean scalable;
    private boolean maintainAspectRatio;
    private String apiFramework;
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaintainAspectRatio(boolean maintainAspectRatio) {
        this.maintainAspectRatio = maintainAspectRatio;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "AviaVastMedia{" +
                "delivery='" + delivery + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", bitrate=" + bitrate +
                ", width=" + width +
                ", height=" + height +
                ", scalable=" + scalable +
                ", maintainAspectRatio=" + maintainAspectRatio +
                ", apiFramework='" + apiFramework + '\'' +
                ", uri='" + uri + '\'' +
                '}';
    }

}
