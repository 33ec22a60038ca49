/*
 * Fetches the profile of the user the token belongs to with a GET to users/me. The JSON response
 * is wrapped as BoxAccountUserInfo, which reads name, login and id from it.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class BoxGetAccountInfo extends BoxRequestBase
{
    public BoxGetAccountInfo(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Box_GetAccountInfo", token, success, error);
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.GET;
    }

    @Override
    public String resolveAction()
    {
        return "users/me";
    }

    @Override
    public Object processJSONResponse(HashMap response)
    {
        return new BoxAccountUserInfo(response);
    }

    @Override
    public void error(CloudError message)
    {
        super.error(message);
    }
}
