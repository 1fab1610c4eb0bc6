// Stand-in for the Mux Data core SDK (not served by a registry): player data of the view.
package com.mux.stats.sdk.core.model;

public class PlayerData extends BaseQueryData {
    public Long getPlayerStartupTime() {
        return (Long) get("playerStartupTime");
    }

    public void setPlayerStartupTime(Long playerStartupTime) {
        put("playerStartupTime", playerStartupTime);
    }

    public Long getPlayerLoadTime() {
        return (Long) get("playerLoadTime");
    }

    public void setPlayerLoadTime(Long playerLoadTime) {
        put("playerLoadTime", playerLoadTime);
    }

    public String getPageUrl() {
        return (String) get("pageUrl");
    }

    public void setPageUrl(String pageUrl) {
        put("pageUrl", pageUrl);
    }
}
