/*
 * Fetches the metadata of one Drive file by ID and wraps the whole JSON object in a GoogleFile.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden
 */
public class GoogleGetMetadataRequest extends GoogleRequestBase
{
    public GoogleGetMetadataRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
    {
        super("Google_GetMetadata", token, success, error);
    }

    private String _fileId;
    public String setFileId(String value)
    {
        _fileId = value;
        return value;
    }
    public String getFileId()
    {
        return this._fileId;
    }

    public String resolveAction()
    {
        // The fields parameter is part of the action string, not the parameter map, and it limits
        // the reply to the listed properties.
        return "drive/v3/files/" + getFileId() + "?fields=mimeType,name,id,size,modifiedTime,webViewLink,parents,owners,shared,trashed";
    }

    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    public Object processJSONResponse(HashMap response)
    {
        return new GoogleFile(response);
    }
}
