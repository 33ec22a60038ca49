/*
 * Sends one chunk of a resumable upload: the bytes are PUT straight to the session URL passed in,
 * with a Content-Range header that gives their place in the whole file. All inputs are fixed at
 * construction through private setters. Resolving the response type records whether more chunks
 * remain. If they do, processHeaders reports success with the header map and returns true;
 * otherwise the final JSON body passes through as the result.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/** @hidden
 */
public class GoogleUploadDataChunkRequest extends GoogleRequestBase
{
    public GoogleUploadDataChunkRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error, String uploadUrl, long rangeStart, long rangeEnd, long totalSize, byte[] data)
    {
        super("GoogleUploadDataChunkRequest", token, success, error);

        setUploadUrl(uploadUrl);

        setRangeStart(rangeStart);
        setRangeEnd(rangeEnd);
        setTotalSize(totalSize);
        setData(data);
    }

    private String _uploadUrl;
    private String setUploadUrl(String value)
    {
        _uploadUrl = value;
        return value;
    }
    public String getUploadUrl()
    {
        return this._uploadUrl;
    }

    private long _rangeStart;
    private long setRangeStart(long value)
    {
        _rangeStart = value;
        return value;
    }
    public long getRangeStart()
    {
        return this._rangeStart;
    }

    private long _rangeEnd;
    private long setRangeEnd(long value)
    {
        _rangeEnd = value;
        return value;
    }
    public long getRangeEnd()
    {
        return this._rangeEnd;
    }

    private long _totalSize;
    private long setTotalSize(long value)
    {
        _totalSize = value;
        return value;
    }
    public long getTotalSize()
    {
        return this._totalSize;
    }

    private byte[] _data;
    private byte[] setData(byte[] value)
    {
        _data = value;
        return value;
    }
    public byte[] getData()
    {
        return this._data;
    }


    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.PUT;
    }

    public String resolveBaseURL()
    {
        // The upload URL replaces the shared base URL and the action is empty, so the request goes
        // to exactly that URL.
        return getUploadUrl();
    }

    public String resolveAction()
    {
        return "";
    }

    public byte[] resolvePostContentData()
    {
        return getData();
    }

    boolean _checkHeaders;
    public SessionResponseType resolveResponseType()
    {
        // While more chunks remain, the response is completed from the headers
        _checkHeaders = getTotalSize() > getRangeEnd() + 1;
        return SessionResponseType.JSON;
    }

    public boolean processHeaders(int statusCode, HashMap response)
    {
        boolean handled;

        if (_checkHeaders)
        {
            // Returning true signals that the response is already handled, with the header map as
            // the result of an intermediate chunk.
            success(response);
            handled = true;
        }
        else
            handled = false;
        return handled;
    }

    public Object processJSONResponse(HashMap response)
    {
        return response;
    }

    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers = new HashMap();

        // For bytes 0 to 499 of a 1000-byte total this is bytes 0-499/1000; an empty file sends
        // no range, as bytes */0.
        String contentRange = getTotalSize() == 0 ? "bytes */0" : "bytes " + (NativeRequestUtility.utility().objectToString(getRangeStart())) + "-" + (NativeRequestUtility.utility().objectToString(getRangeEnd())) + "/" + (NativeRequestUtility.utility().objectToString(getTotalSize()));

        headers.put("Content-Range", contentRange);

        return headers;
    }

    public void error(CloudError message)
    {
        super.error(message);
    }
}
