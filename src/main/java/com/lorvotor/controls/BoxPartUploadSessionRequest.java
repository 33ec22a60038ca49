/*
 * Uploads one chunk of a file into an existing upload session, as a PUT of raw bytes to
 * files/upload_sessions/<sessionId> on the upload host instead of the API host. The caller sets
 * the session ID, the chunk's bytes, its inclusive start and end offsets and the file's total
 * size. resolveAdditionalHeaderFields turns these into the Digest, Content-Type and Content-Range
 * headers, and resolvePostContentData sends the same byte array as the body. The response
 * dictionary is returned as it is.
 */
package com.lorvotor.controls;

import java.util.HashMap;

/**
 Request to upload a file part within an existing upload session.
 */
public class BoxPartUploadSessionRequest extends BoxRequestBase {
    public BoxPartUploadSessionRequest(TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error) {
        super("Box_PartUploadSession", token, success, error);
    }

    private String _sessionId;

    public String setSessionId(String value) {
        _sessionId = value;
        return _sessionId;
    }

    public String getSessionId() {
        return _sessionId;
    }

    private long _rangeStart;

    public long setRangeStart(long value) {
        _rangeStart = value;
        return _rangeStart;
    }

    public long getRangeStart() {
        return _rangeStart;
    }

    private long _rangeEnd;

    public long setRangeEnd(long value) {
        _rangeEnd = value;
        return _rangeEnd;
    }

    public long getRangeEnd() {
        return _rangeEnd;
    }

    private long _totalSize;

    public long setTotalSize(long value) {
        _totalSize = value;
        return _totalSize;
    }

    public long getTotalSize() {
        return _totalSize;
    }

    private byte[] _data;

    public byte[] setData(byte[] value) {
        _data = value;
        return _data;
    }

    public byte[] getData() {
        return _data;
    }

    /**
     * Overrides the base URL from BoxRequestBase because chunk uploads go to the separate upload
     * host.
     */
    public String resolveBaseURL() {
        return "https://upload.box.com/api/2.0/";
    }

    public String resolveAction() {
        return "files/upload_sessions/" + getSessionId();
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.PUT;
    }

    /**
     * NONE replaces the JSON content type inherited from BoxRequestBase; the octet-stream
     * Content-Type is set in the extra headers instead.
     */
    public SessionContentType resolveContentType() {
        return SessionContentType.NONE;
    }

    public HashMap resolveAdditionalHeaderFields() {
        HashMap headers = new HashMap();

        // The Digest is the Base64 of the SHA-1 of exactly the bytes sent as the body, so the data
        // must be set before the headers are resolved and must not change afterwards.
        byte[] hashData = NativeRequestUtility.utility().hashSHA1(getData());
        String hashString = NativeRequestUtility.utility().toBase64String(hashData);

        headers.put("Digest", "sha=" + hashString);
        headers.put("Content-Type", "application/octet-stream");
        // Start and end are byte offsets of this part within the whole file; e.g. the first 1000
        // bytes of a 5000-byte file use start 0, end 999, total 5000.
        headers.put("Content-Range", "bytes " + NativeRequestUtility.utility().objectToString(getRangeStart()) + "-" + NativeRequestUtility.utility().objectToString(getRangeEnd()) + "/" + NativeRequestUtility.utility().objectToString(getTotalSize()));

        return headers;
    }

    /**
     * Returns the same array that was hashed for the Digest header.
     */
    public byte[] resolvePostContentData() {
        return getData();
    }

    /**
     * The reply is not converted into a BoxFile; callers receive the raw map.
     */
    public Object processJSONResponse(final HashMap response) {
        return response;
    }
}
