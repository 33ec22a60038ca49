/*
 * Sends one slice of a file to an upload session as a PUT aimed at the session URL given to the
 * constructor. All values are fixed at construction because the setters are private. The byte
 * slice becomes the request body, and the range and total size become a Content-Range header. The
 * server's JSON reply is handed back as the raw map.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class MicrosoftUploadDataChunkRequest extends MicrosoftRequestBase
{
    public MicrosoftUploadDataChunkRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error, String uploadUrl, long rangeStart, long rangeEnd, long totalSize, byte[] data)
    {
        super("OneDriveUploadDataChunk", token, success, error);
        this.setUploadUrl(uploadUrl);
        this.setRangeStart(rangeStart);
        this.setRangeEnd(rangeEnd);
        this.setTotalSize(totalSize);
        this.setData(data);
    }

    private String _uploadUrl;
    private String setUploadUrl(String value)
    {
        _uploadUrl = value;
        return value;
    }
    public String getUploadUrl()
    {
        return _uploadUrl;
    }

    private long _rangeStart;
    private long setRangeStart(long value)
    {
        _rangeStart = value;
        return value;
    }
    public long getRangeStart()
    {
        return _rangeStart;
    }

    private long _rangeEnd;
    private long setRangeEnd(long value)
    {
        _rangeEnd = value;
        return value;
    }
    public long getRangeEnd()
    {
        return _rangeEnd;
    }

    private long _totalSize;
    private long setTotalSize(long value)
    {
        _totalSize = value;
        return value;
    }
    public long getTotalSize()
    {
        return _totalSize;
    }

    /**
     * Starts empty, but the constructor replaces it with the given array, which is held by
     * reference.
     */
    private byte[] _data = new byte[0];
    private byte[] setData(byte[] value)
    {
        _data = value;
        return value;
    }
    public byte[] getData()
    {
        return _data;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.PUT;
    }

    /**
     * The upload URL is already complete, so it takes the place of the Graph base URL, and the
     * action adds nothing to it.
     */
    @Override
    public String resolveBaseURL()
    {
        return this.getUploadUrl();
    }

    @Override
    public String resolveAction()
    {
        return "";
    }

    @Override
    public byte[] resolvePostContentData()
    {
        return getData();
    }

    @Override
    public Object processJSONResponse(HashMap response)
    {
        return response;
    }

    /**
     * In HTTP the range end is inclusive. For example, a first 327680-byte chunk of a 1000000-byte
     * file has start 0 and end 327679, which gives bytes 0-327679/1000000. The data should
     * therefore hold end minus start plus one bytes.
     */
    @Override
    public HashMap resolveAdditionalHeaderFields()
    {
        HashMap headers = new HashMap();
        String contentRange = "bytes "
        + NativeRequestUtility.utility().objectToString(this.getRangeStart())
        + "-"
        + NativeRequestUtility.utility().objectToString(this.getRangeEnd())
        + "/"
        + NativeRequestUtility.utility().objectToString(this.getTotalSize());

        headers.put("Content-Range", contentRange);
        return headers;
    }

    @Override
    public void error(CloudError message)
    {
        super.error(message);
    }
}
