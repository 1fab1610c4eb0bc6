/*
 * Reads the signed-in user's identity and tokens from the authInfo object of a sign-in JSON
 * message; a null message or a missing authInfo returns early and leaves every field null.
 */
package app.player5;

import org.json.JSONObject;

import welvatra.Logger;

public class SigninEvent {
	private String	userId				= null;
	private String	userLogin			= null;
	private String	userFullName	= null;
	private String	accessToken 	= null;
	private String	refreshToken	= null;
	
	public void parse(JSONObject json) {
		if (json == null) {
			return;
		}

		JSONObject userAuthInfo = json.optJSONObject("authInfo");
		if (userAuthInfo == null) {
			return;
		}
		
		try {
			// optString without a default gives an empty string for absent keys, so after this
			// block runs no field is null.
			userId = 		userAuthInfo.optString("userId");
			userLogin = 	userAuthInfo.optString("userLogin");
			userFullName = 	userAuthInfo.optString("userFullName");
			accessToken = 	userAuthInfo.optString("accessToken");
			refreshToken = 	userAuthInfo.optString("refreshToken");
			
		} catch (Exception e) {
			// the auth info holds tokens, so its content is not logged
			Logger.warning("VZBSDK_SigninEvent", "Failed to parse userAuthInfo json");
		}
	}
	
	public String getUserFullName() {
		return userFullName;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getUserLogin() {
		return userLogin;
	}
	
	@Override
	public String toString() {
		// Only identity fields are printed; the tokens are left out.
		return "SigninEvent [ id=" + userId + " login=" + userLogin + " fullname=" + userFullName + "]";
	}
	
}
