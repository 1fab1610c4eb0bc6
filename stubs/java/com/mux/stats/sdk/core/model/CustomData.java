// Stand-in for the Mux Data core SDK (not served by a registry): free custom dimensions.
package com.mux.stats.sdk.core.model;

public class CustomData extends BaseQueryData {
    public String getCustomData1() {
        return (String) get("customData1");
    }

    public void setCustomData1(String customData1) {
        put("customData1", customData1);
    }

    public String getCustomData2() {
        return (String) get("customData2");
    }

    public void setCustomData2(String customData2) {
        put("customData2", customData2);
    }

    public String getCustomData3() {
        return (String) get("customData3");
    }

    public void setCustomData3(String customData3) {
        put("customData3", customData3);
    }

    public String getCustomData4() {
        return (String) get("customData4");
    }

    public void setCustomData4(String customData4) {
        put("customData4", customData4);
    }

    public String getCustomData5() {
        return (String) get("customData5");
    }

    public void setCustomData5(String customData5) {
        put("customData5", customData5);
    }
}
