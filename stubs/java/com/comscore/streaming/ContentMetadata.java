// Stand-in for the comScore SDK's content metadata (the SDK is replaced here): a media type code and custom labels.
package com.comscore.streaming;

import java.util.HashMap;
import java.util.Map;

public final class ContentMetadata {
    private final int mediaType;
    private final Map<String, String> customLabels;

    private ContentMetadata(Builder builder) {
        mediaType = builder.mediaType;
        customLabels = builder.customLabels;
    }

    /** The labels an event of this asset carries: its kind, media type and custom labels. */
    Map<String, String> labels(String kind) {
        Map<String, String> labels = new HashMap<>(customLabels);
        labels.put("asset", kind);
        labels.put("mediaType", String.valueOf(mediaType));
        return labels;
    }

    public static final class Builder {
        private int mediaType;
        private Map<String, String> customLabels = new HashMap<>();

        public Builder mediaType(int type) {
            mediaType = type;
            return this;
        }

        public Builder customLabels(Map<String, String> labels) {
            customLabels = new HashMap<>(labels);
            return this;
        }

        public ContentMetadata build() {
            return new ContentMetadata(this);
        }
    }
}
