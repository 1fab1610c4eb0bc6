// Stand-in for the comScore SDK's publisher configuration (the SDK is replaced here): a publisher id and the labels sent with each of its events.
package com.comscore;

import java.util.HashMap;
import java.util.Map;

public final class PublisherConfiguration {
    private final String publisherId;
    private final Map<String, String> persistentLabels;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        persistentLabels = builder.persistentLabels;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public Map<String, String> getPersistentLabels() {
        return persistentLabels;
    }

    public static final class Builder {
        private String publisherId = "";
        private Map<String, String> persistentLabels = new HashMap<>();

        public Builder publisherId(String id) {
            publisherId = id;
            return this;
        }

        /** The collector URL's own scheme decides how events travel. */
        public Builder secureTransmission(boolean secure) {
            return this;
        }

        public Builder persistentLabels(Map<String, String> labels) {
            persistentLabels = new HashMap<>(labels);
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
