/*
 * Fetches the metadata of one Dropbox path with a JSON POST to files/get_metadata and returns it
 * as a single DropboxFile. A missing path is sent as an empty string, and a 409 from the server
 * reaches the error block as 404.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxGetMetadataRequest extends DropboxRequestBase
{

    public DropboxGetMetadataRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("DropBox_GetMetadata", token, success, error);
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
    public String resolveAction()
    {
        return "files/get_metadata";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
    public String resolvePostContent()
    {
        HashMap content = new HashMap();
        content.put("path", getPath() == null ? "" : getPath());
        
        return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
    }

    
    @Override
    public Object processJSONResponse(HashMap response)
    {
        return new DropboxFile(response);
    }
    
    @Override
    public void error(CloudError error)
    {
        // The code is changed on the passed CloudError itself before it is forwarded, so every
        // later holder of that object sees 404; other codes pass through untouched.
        if(error.getErrorCode() == 409)
        {
            // report a 409 to consuming code as not found
            error.setErrorCode(404);
        }
        super.error(error);
    }

}
