/*
 * Fills a DeviceInfo from a device description XML document as a SAX handler. startElement records
 * which element is open and empties the text buffer, characters writes the buffered text into the
 * matching DeviceInfo field or into one of three parser fields, and endElement forgets the open
 * element. Text is recorded only between a device start tag and the next device end tag. The
 * DeviceInfo passed to the constructor is changed in place, so callers read the results from that
 * same object.
 */
package ssdp.discovery;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DeviceDescriptionParser extends DefaultHandler {

    /**
     * Set by a device start tag and cleared by any device end tag. While it is false, characters
     * ignores all text, so elements outside a device element never reach a field.
     */
    boolean inDeviceElement = false;

    private DeviceInfo device;

    /**
     * These three start as UNKNOWN and change only when their matching element is seen. They are
     * kept on the parser rather than written into the DeviceInfo.
     */
    private String dialDeviceId;
    private String dialDeviceType;
    private String productCap;

    private String currentElement = null;

    private final StringBuilder currentText = new StringBuilder();

    public DeviceDescriptionParser(DeviceInfo service) {
        super();
        this.device = service;
        this.dialDeviceId = "UNKNOWN";
        this.dialDeviceType = "UNKNOWN";
        this.productCap = "UNKNOWN";
    }

    @Override
    public void characters(char[] ch, int start, int length) {

        // A parser may split one element's text over several calls. The pieces are gathered, and
        // each call sets the field to all text read so far for the element.
        if (inDeviceElement && currentElement != null) {
            currentText.append(ch, start, length);
            String value = currentText.toString();
            if (currentElement.equalsIgnoreCase("deviceType")) {
                device.deviceType = value;
            } else if (currentElement.equalsIgnoreCase("manufacturer")) {
                device.manufacturer = value;
            } else if (currentElement.equalsIgnoreCase("modelName")) {
                device.modelName = value;
            } else if (currentElement.equalsIgnoreCase("modelNumber")) {
                device.modelNumber = value;
            } else if (currentElement.equalsIgnoreCase("modelDescription")) {
                device.modelDescription = value;
            } else if (currentElement.equalsIgnoreCase("friendlyName")) {
                device.friendlyName = value;
            }
            // Device ID will come from UDN
            else if (currentElement.equalsIgnoreCase("UDN")) {
                device.deviceId = value;
            } else if (currentElement.equalsIgnoreCase("serialNumber")) {
                device.serialNumber = value;
            } else if (currentElement.equalsIgnoreCase("ProductCap")) {
                this.productCap = value;
            } else if (currentElement.equalsIgnoreCase("X_DIALEX_DeviceID")) {
                this.dialDeviceId = value;
            } else if (currentElement.equalsIgnoreCase("X_DIALEX_DeviceType")) {
                this.dialDeviceType = value;
            }
        }
    }

    @Override
    public void endDocument() {

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equalsIgnoreCase("device")) {
            inDeviceElement = false;
        }

        // Cleared at every end tag, so whitespace that follows a child's end tag inside its parent
        // is not written into that child's field.
        currentElement = null;
    }

    @Override
    public void startDocument() {

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        currentElement = localName;
        // Emptying the buffer here keeps one element's text from being prefixed to the next
        // element's value.
        currentText.setLength(0);

        if (localName.equalsIgnoreCase("device")) {
            inDeviceElement = true;
        }
    }

}
