// Stand-in for the Mux Data core SDK (not served by a registry): player settings given by the integration.
package com.mux.stats.sdk.core.model;

public class CustomerPlayerData extends BaseQueryData {
    public boolean isAutoPlayOn() {
        return Boolean.TRUE.equals(get("autoplay"));
    }

    public void setAutoPlayOn(boolean autoPlayOn) {
        put("autoplay", autoPlayOn);
    }

    public String getEnvironmentKey() {
        return (String) get("environmentKey");
    }

    public void setEnvironmentKey(String environmentKey) {
        put("environmentKey", environmentKey);
    }

    public String getPropertyKey() {
        return (String) get("propertyKey");
    }

    public void setPropertyKey(String propertyKey) {
        put("propertyKey", propertyKey);
    }

    public String getPlayerName() {
        return (String) get("playerName");
    }

    public void setPlayerName(String playerName) {
        put("playerName", playerName);
    }

    public String getViewerUserId() {
        return (String) get("viewerUserId");
    }

    public void setViewerUserId(String viewerUserId) {
        put("viewerUserId", viewerUserId);
    }

    public Long getPlayerInitTime() {
        return (Long) get("playerInitTime");
    }

    public void setPlayerInitTime(Long playerInitTime) {
        put("playerInitTime", playerInitTime);
    }

    public String getPlayerVersion() {
        return (String) get("playerVersion");
    }

    public void setPlayerVersion(String playerVersion) {
        put("playerVersion", playerVersion);
    }
}
