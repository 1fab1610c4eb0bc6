// Stand-in for the Mux Data core SDK (not served by a registry): viewer device details given by the integration.
package com.mux.stats.sdk.core.model;

public class CustomerViewerData extends BaseQueryData {
    public String getMuxViewerOsFamily() {
        return (String) get("muxViewerOsFamily");
    }

    public void setMuxViewerOsFamily(String muxViewerOsFamily) {
        put("muxViewerOsFamily", muxViewerOsFamily);
    }

    public String getMuxViewerDeviceCategory() {
        return (String) get("muxViewerDeviceCategory");
    }

    public void setMuxViewerDeviceCategory(String muxViewerDeviceCategory) {
        put("muxViewerDeviceCategory", muxViewerDeviceCategory);
    }

    public String getMuxViewerOsVersion() {
        return (String) get("muxViewerOsVersion");
    }

    public void setMuxViewerOsVersion(String muxViewerOsVersion) {
        put("muxViewerOsVersion", muxViewerOsVersion);
    }

    public String getMuxViewerDeviceModel() {
        return (String) get("muxViewerDeviceModel");
    }

    public void setMuxViewerDeviceModel(String muxViewerDeviceModel) {
        put("muxViewerDeviceModel", muxViewerDeviceModel);
    }

    public String getMuxViewerDeviceManufacturer() {
        return (String) get("muxViewerDeviceManufacturer");
    }

    public void setMuxViewerDeviceManufacturer(String muxViewerDeviceManufacturer) {
        put("muxViewerDeviceManufacturer", muxViewerDeviceManufacturer);
    }

    public String getMuxViewerDeviceName() {
        return (String) get("muxViewerDeviceName");
    }

    public void setMuxViewerDeviceName(String muxViewerDeviceName) {
        put("muxViewerDeviceName", muxViewerDeviceName);
    }
}
