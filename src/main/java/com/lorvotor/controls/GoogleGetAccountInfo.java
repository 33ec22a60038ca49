package com.lorvotor.controls;

import java.util.HashMap;

/**
 * This class is used to get information about the Google account when the user is signed in.
 */
public class GoogleGetAccountInfo extends GoogleRequestBase {

    public GoogleGetAccountInfo(TokenState token, RequestSuccessBlock successBlock, RequestErrorBlock errorBlock) {
        super("Google_GetAccountInfo", token, successBlock, errorBlock);
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }

    @Override
    public String resolveAction() {
        // Resolved against the request base and sent as a GET.
        return "oauth2/v3/userinfo";
    }

    @Override
    public Object processJSONResponse(HashMap jsonResponse) {
        // getAccountInfo casts this result to GoogleAccountUserInfo, so both places must use the
        // same type.
        return new GoogleAccountUserInfo(jsonResponse);
    }

    @Override
    public void error(CloudError error) {
        super.error(error);
    }
}
