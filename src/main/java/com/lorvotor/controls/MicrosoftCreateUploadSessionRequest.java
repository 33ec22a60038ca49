/*
 * Describes a JSON POST request named OneDriveCreateUploadSession whose action targets a path
 * under the drive root; the parsed JSON response is returned unchanged as the result.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftCreateUploadSessionRequest extends MicrosoftRequestBase
{

    public MicrosoftCreateUploadSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("OneDriveCreateUploadSession", token, success, error);

    }

    private String _path;
    public String setPath(String value)
    {
        _path = value;
        return value;
    }
    public String getPath()
    { 
        return _path; 
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
    public SessionContentType resolveContentType()
    {
        return SessionContentType.JSON;
    }
    
    /**
     * The path is inserted as given: setPath("docs/a.txt") gives
     * drive/root:/docs/a.txt:/createUploadSession, and an unset path puts the text null into the
     * action.
     */
    @Override
    public String resolveAction()
    {
        return "drive/root:/" + this.getPath() + ":/createUploadSession";
    }

    @Override
    public Object processJSONResponse(HashMap response)
    {
        return response;
    }

    @Override
    public void error(CloudError message)
    {
        super.error(message);
    }
}
