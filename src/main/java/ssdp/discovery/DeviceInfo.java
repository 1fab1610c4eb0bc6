/*
 * Holds one discovered SSDP service: the header values from a discovery response, plus the fields
 * that a device description fills in later. "UNKNOWN" is the placeholder for anything not yet
 * known. Instances are built from a parsed response, filled in place by the description parser and
 * the service fetcher, and copied with copyFrom when a separate object is needed. getUuid and
 * getFireTvId derive an identifier from the USN by the same rule, differing only in the prefix.
 */
package ssdp.discovery;

public class DeviceInfo {

    /**
     * True only when the service type given to the constructor equals the DIAL service URN,
     * ignoring case.
     */
    public boolean isDial;

    public String searchTarget;
    public String usn;
    public String xmlUrl;
    public String serviceXml;
    public String server;
    public String internalIp;
    /**
     * Replaced with the Application-URL response header when a DIAL service's description is
     * fetched; for other services it stays UNKNOWN.
     */
    public String controlUrl;

    public String deviceType;
    public String manufacturer;
    public String modelName;
    public String modelNumber;
    public String modelDescription;
    public String friendlyName;
    public String deviceId;
    public String serialNumber;

    /**
     * Every string field becomes UNKNOWN except the IP, which stays null. isDial ends up false
     * because UNKNOWN is not the DIAL URN.
     */
    public DeviceInfo() {
        this("UNKNOWN", null, "UNKNOWN", "UNKNOWN", "UNKNOWN");
    }

    public DeviceInfo(String serviceType, String ip, String server, String usn, String xmlUrl) {
        // serviceType must not be null, because equalsIgnoreCase is called on it.
        this.isDial = serviceType.equalsIgnoreCase("urn:dial-multiscreen-org:service:dial:1");

        this.internalIp = ip;

        // SSDP attributes
        this.searchTarget = serviceType;
        this.server = server;
        this.usn = usn;
        this.xmlUrl = xmlUrl;

        this.serviceXml = "UNKNOWN";

        // Control URL found in extra header (for DIAL)
        this.controlUrl = "UNKNOWN";

        // Device descriptor attributes
        this.friendlyName = "UNKNOWN";
        this.serialNumber = "UNKNOWN";
        this.deviceId = "UNKNOWN";
        this.deviceType = "UNKNOWN";
        this.modelName = "UNKNOWN";
        this.modelNumber = "UNKNOWN";
        this.modelDescription = "UNKNOWN";
        this.manufacturer = "UNKNOWN";
    }

    public DeviceInfo(DeviceInfo service) {
        copyFrom(service);
    }

    /**
     * Copy attributes from the provided service.
     *
     * @param service Source object to be copied.
     */
    public void copyFrom(DeviceInfo service) {
        // The source must not be null. Each assignment makes this object share the source's string
        // references.
        this.internalIp = service.internalIp;

        // SSDP attributes
        this.searchTarget = service.searchTarget;
        this.server = service.server;
        this.usn = service.usn;
        this.xmlUrl = service.xmlUrl;
        this.serviceXml = service.serviceXml;
        this.controlUrl = service.controlUrl;

        // Device descriptor attributes
        this.friendlyName = service.friendlyName;
        this.serialNumber = service.serialNumber;
        this.deviceId = service.deviceId;
        this.deviceType = service.deviceType;
        this.modelName = service.modelName;
        this.modelNumber = service.modelNumber;
        this.modelDescription = service.modelDescription;
        this.manufacturer = service.manufacturer;
    }

    /**
     * Retrieve the UUID from USN
     *
     * @return the UUID, or "NONE" if the USN has no valid UUID
     */
    public String getUuid() {
        String uuid = "NONE";

        // The split is only a check: the returned text is cut from the whole USN, not from the
        // split field. Example: a USN of UNKNOWN or NONE splits into a single field, so the method
        // returns NONE.
        String[] uuidResults = this.usn.split(":");

        if (uuidResults.length >= 2) {
            String uuidStr = uuidResults[1];

            // A second field of 32 or more characters means the USN is at least 33 characters
            // long, so the substring starting at index 29 cannot run past the end.
            if (uuidStr.length() >= 32) {
                uuid = "uuid:" + this.usn.substring(29, this.usn.length());
            }
        }

        return uuid;
    }

    /**
     * The short USN used in sync channel names: the same value as getUuid.
     */
    public String getShortUsn() {
        return getUuid();
    }

    /**
     * Uses the same split, the same length test and the same substring as getUuid, with a
     * different prefix; it also returns NONE when the test fails.
     */
    public String getFireTvId() {
        String uuid = "NONE";

        String[] uuidResults = this.usn.split(":");

        if (uuidResults.length >= 2) {
            String uuidStr = uuidResults[1];

            if (uuidStr.length() >= 32) {
                uuid = "firetv:" + this.usn.substring(29, this.usn.length());
            }
        }

        return uuid;
    }

    @Override
    public String toString() {
        // Multi-line dump written to the scanner's and fetcher's verbose logs. Some labels differ
        // from the field names, for example deviceType is printed as mDeviceServiceType.
        return "{\n" +
                "\tmSearchTarget = '" + searchTarget + '\'' + "\n" +
                "\tmUSN = '" + usn + '\'' + "\n" +
                "\tmXMLURL = '" + xmlUrl + '\'' + "\n" +
                "\tmServer='" + server + '\'' + "\n" +
                "\tmInternalIP='" + internalIp + '\'' + "\n" +
                "\tmControlURL='" + controlUrl + '\'' + "\n" +
                "\tmServiceXML='" + serviceXml + '\'' + "\n" +
                "\tmIsDIALService=" + isDial + "\n" +
                "\tmDeviceServiceType='" + deviceType + '\'' + "\n" +
                "\tmManufacturer='" + manufacturer + '\'' + "\n" +
                "\tmModelName='" + modelName + '\'' + "\n" +
                "\tmModelNumber='" + modelNumber + '\'' + "\n" +
                "\tmModelDescription='" + modelDescription + '\'' + "\n" +
                "\tmFriendlyName='" + friendlyName + '\'' + "\n" +
                "\tmDeviceID='" + deviceId + '\'' + "\n" +
                "\tmSerialNumber='" + serialNumber + '\'' + "\n" +
                '}';
    }

}
