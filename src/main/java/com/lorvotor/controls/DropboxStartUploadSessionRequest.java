/*
 * Opens a Dropbox upload session by POSTing a chunk of raw bytes to files/upload_session/start on
 * the content host. The close flag and the data are fixed at construction, and the reply
 * dictionary goes to the success block unparsed.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxStartUploadSessionRequest extends DropboxRequestBase
{

    public DropboxStartUploadSessionRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error, boolean close, byte[] data)
    {
        super("DropBox_StartUploadSession", token, success, error);
        
        setClose(close);
        setData(data);
    }
    
    private boolean setClose(boolean value)
    {
        _close = value;
        return value;
    }
    
    public boolean getClose()
    {
        return _close;
    }
    private boolean _close;
    
    /**
     * The array is stored by reference, not copied, and its bytes form the whole request body.
     */
    private byte[] setData(byte[] value)
    {
        _data = value;
        return value;
    }
    
    public byte[] getData()
    {
        return _data;
    }
    private byte[] _data;
    
    

    /**
     * Uploads go to the content host, not to the API host that DropboxRequestBase returns.
     */
    @Override
    public String resolveBaseURL()
    {
        return CONTENT_URL;
    }

    
    public String resolveAction()
    {
        return "files/upload_session/start";
    }
    
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }
    
    public SessionContentType resolveContentType()
    {
        // this should be set to NONE because we set the Content-Type to be in octet stream format.    
        // see resolveAdditionalHeaderFields()
        return SessionContentType.NONE;
    }

    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers = new HashMap();
        
        // Without the close flag, no Dropbox-API-Arg header is sent at all.
        if (getClose())
        {
            headers.put("Dropbox-API-Arg", "{\"close\": true}");
        }
        
        headers.put("Content-Type", "application/octet-stream");
        
        return headers;
    }
    
    public byte[] resolvePostContentData()
    {
        return getData();
    }
    
    public Object processJSONResponse(HashMap response)
    {
        return response;
    }
}
