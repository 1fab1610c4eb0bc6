// Stand-in for the comScore SDK's configuration (the SDK is replaced here): the publishers added, the application name and the child-directed mode, which each event carries.
package com.comscore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Configuration {
    private final List<PublisherConfiguration> clients = new ArrayList<>();
    private String applicationName = "";
    private boolean childDirected;

    public synchronized void addClient(PublisherConfiguration client) {
        clients.add(client);
    }

    /** No usage properties are collected here, so there are none to update. */
    public void setUsagePropertiesAutoUpdateMode(int mode) {
    }

    public void setApplicationName(String name) {
        applicationName = name;
    }

    public void enableChildDirectedApplicationMode() {
        childDirected = true;
    }

    String getApplicationName() {
        return applicationName;
    }

    boolean isChildDirected() {
        return childDirected;
    }

    /** Each publisher's id with its persistent labels. */
    synchronized JSONObject publishers() throws JSONException {
        JSONObject result = new JSONObject();
        for (PublisherConfiguration client : clients) {
            result.put(client.getPublisherId(), new JSONObject(client.getPersistentLabels()));
        }
        return result;
    }
}
