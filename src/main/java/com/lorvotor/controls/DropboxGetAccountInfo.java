/*
 * Asks Dropbox for the signed-in account: a POST to users/get_current_account under the key
 * "Dropbox_GetAccountInfo", whose JSON reply is wrapped in a DropboxAccountUserInfo for the
 * success block.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxGetAccountInfo extends DropboxRequestBase
{
    public DropboxGetAccountInfo(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Dropbox_GetAccountInfo", token, success, error);
        
    }

    @Override
    public String resolveAction()
    {
        return "users/get_current_account";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    /**
     * Overrides the JSON default of DropboxRequestBase, so this request declares no body type.
     */
    @Override
    public SessionContentType resolveContentType()
    {
        return SessionContentType.NONE;
    }

    @Override
    public Object processJSONResponse(HashMap response)
    {
        return new DropboxAccountUserInfo(response);
    }

    @Override
    public void error(CloudError message)
    {
        super.error(message);
    }

}
