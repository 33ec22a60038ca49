/*
 * Builds a Dropbox upload-session append call. It POSTs the raw chunk bytes to the content host at
 * files/upload_session/append_v2. The session id and offset travel as JSON in the Dropbox-API-Arg
 * header, not in the body. All three values are fixed by the constructor, because their setters
 * are private, and the response JSON is returned as is.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxAppendV2UploadSessionRequest extends DropboxRequestBase {
    /**
     * offset is the byte count already in the session, and the service rejects a mismatched
     * offset.
     */
    public DropboxAppendV2UploadSessionRequest(TokenState tokenState, RequestSuccessBlock success, RequestErrorBlock error, String sessionId, long offset, byte[] data) {
        super("DropBox_AppendV2UploadSession", tokenState, success, error);

        this.setSessionId(sessionId);
        this.setOffset(offset);
        this.setData(data);
    }

    private String _sessionId;
    private String setSessionId(String value) {
        return this._sessionId = value;
    }

    public String getSessionId() {
        return this._sessionId;
    }

    private long _offset;
    private long setOffset(long value) {
        return this._offset = value;
    }

    public long getOffset() {
        return this._offset;
    }

    private byte[] _data;
    private byte[] setData(byte[] value) {
        return this._data = value;
    }

    public byte[] getData() {
        return this._data;
    }

    @Override
    public String resolveBaseURL() {
        return CONTENT_URL;
    }

    @Override
    public String resolveAction() {
        return "files/upload_session/append_v2";
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    @Override
    public SessionContentType resolveContentType() {
        // No content type is set here; the octet-stream Content-Type is added in
        // resolveAdditionalHeaderFields.
        return SessionContentType.NONE;
    }

    @Override
    public HashMap resolveAdditionalHeaderFields() {
        // Produces {"cursor":{"session_id":...,"offset":...}}. After 1000 bytes have been appended
        // from offset 0, the next call passes offset 1000.
        HashMap finishDict = new HashMap();
        HashMap cursorDict = new HashMap();
        finishDict.put("cursor", cursorDict);
        cursorDict.put("session_id", this.getSessionId());
        cursorDict.put("offset", this.getOffset());

        HashMap headers = new HashMap();

        String finalDestJson = com.lorvotor.controls.NativeRequestUtility.utility().convertDictionaryToJSONString(finishDict);
        headers.put("Dropbox-API-Arg", finalDestJson);
        headers.put("Content-Type", "application/octet-stream");

        return headers;
    }

    @Override
    public byte[] resolvePostContentData() {
        // The body is the byte array given to the constructor, returned without a copy.
        return this.getData();
    }

    @Override
    public Object processJSONResponse(HashMap json) {
        return json;
    }
}
