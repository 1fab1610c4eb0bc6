/*
 * Holds an event read from JSON, namely its type string and its data object; a sender can be
 * attached afterwards and appears only in toString.
 */
package app.player5;

import org.json.JSONObject;

import welvatra.Logger;

public class CustomEvent {
	private final static String	TAG	= "CustomEvent";
	private String				type	= null;
	private JSONObject			data	= null;
	private EventSender			sender	= null;
	
	public void parse(JSONObject json) {
		if (json == null) {
			return;
		}
		
		try {
			// A missing type stays null rather than becoming an empty string, and a data value
			// that is not a JSON object leaves data null.
			type = json.optString("type", null);
			data = json.optJSONObject("data");

		} catch (Exception e) {
			Logger.warning(TAG, "Failed to parse JSONObject=" + json.toString());
		}
	}

	public JSONObject getData() {
		return data;
	}

	public String getType() {
		return type;
	}

	
	public void setSender(EventSender sender) {
		this.sender = sender;
	}

	@Override
	public String toString() {
		return "CustomEvent [ type = " + type + " data = " + data + " sender = " + sender + " ]";
	}
}
