/*
 * Issues a GET under the key "IG_GetToken" to the "UserFile/GetToken" action and wraps the JSON
 * response in a TokenObject; errors are passed unchanged to the base handler.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class LorvotorGetToken extends LorvotorRequestBase {
	public LorvotorGetToken(TokenState token, RequestSuccessBlock success, RequestErrorBlock error) {
		super("IG_GetToken", token, success, error);
	}

	@Override
	public String resolveBaseURL() {
		// Replaces the inherited "/connect/" root, so this request goes to the "/api/" path on the
		// same authentication host.
		return LorvotorRequestBase.baseAuthenticationURL + "/api/";
	}

	@Override
	public SessionHTTPMethod resolveHTTPMethod() {
		return SessionHTTPMethod.GET;
	}

	@Override
	public String resolveAction() {
		return "UserFile/GetToken";
	}

	@Override
	public Object processJSONResponse(HashMap response) {
		return new TokenObject(response);
	}

	@Override
	public void error(CloudError message) {
			super.error(message);
	}
}
