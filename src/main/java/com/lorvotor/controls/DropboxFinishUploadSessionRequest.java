/*
 * Ends a chunked upload session by posting the last bytes as the raw body and committing the whole
 * upload to a path. The session id, offset, path and write mode travel as JSON in the
 * Dropbox-API-Arg header. All values are fixed in the constructor, since every setter is private.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class DropboxFinishUploadSessionRequest extends DropboxRequestBase
{
  private String _sessionId;
  public String getSessionId()
  {
    return _sessionId;
  }
  private String setSessionId(String value)
  {
    _sessionId = value;
    return value;
  }

  private long _offset;
  public long getOffset()
  {
    return _offset;
  }
  private long setOffset(long value)
  {
    _offset = value;
    return value;
  }

  private String _path;
  public String getPath()
  {
    return _path;
  }
  private String setPath(String value)
  {
    _path = value;
    return value;
  }

  private DropboxWriteMode _mode;
  public DropboxWriteMode getMode()
  {
    return _mode;
  }
  private DropboxWriteMode setMode(DropboxWriteMode value)
  {
    _mode = value;
    return value;
  }

  private byte[] _data;
  public byte[] getData()
  {
    return _data;
  }
  private byte[] setData(byte[] value)
  {
    _data = value;
    return value;
  }

  public DropboxFinishUploadSessionRequest(TokenState tokenState, RequestSuccessBlock handler, RequestErrorBlock errorHandler, String sessionId, long offset, String path, DropboxWriteMode mode, byte[] data) {
    super("DropBox_FinishUploadSession", tokenState, handler, errorHandler);

    setSessionId(sessionId);
    setOffset(offset);
    setPath(path);
    setMode(mode);
    setData(data);
  }

  @Override
  public String resolveBaseURL()
  {
    return CONTENT_URL;
  }

  @Override
  public String resolveAction()
  {
    return "files/upload_session/finish";
  }

  @Override
  public SessionHTTPMethod resolveHTTPMethod()
  {
    return SessionHTTPMethod.POST;
  }

  @Override
  public SessionContentType resolveContentType()
  {
    return SessionContentType.NONE;
  }

  @Override
  public HashMap resolveAdditionalHeaderFields()
  {
    // The header JSON has the shape {"cursor": {"session_id", "offset"}, "commit": {"path",
    // "mode"}}. offset counts the bytes sent before this body, for example 2097152 after two
    // 1048576-byte chunks.
    HashMap finishArgs = new HashMap();
    HashMap cursor = new HashMap();
    finishArgs.put("cursor", cursor);
    cursor.put("session_id", getSessionId());
    cursor.put("offset", getOffset());
    HashMap commit = new HashMap();
    finishArgs.put("commit", commit);
    commit.put("path", getPath());
    commit.put("mode", dropboxWriteModeString());

    HashMap headers = new HashMap();
    headers.put("Dropbox-API-Arg", NativeRequestUtility.utility().convertDictionaryToJSONString(finishArgs));
    // The octet-stream type for the raw body is set as a header here, while resolveContentType
    // reports NONE.
    headers.put("Content-Type", "application/octet-stream");

    return headers;
  }

  private String dropboxWriteModeString()
  {
    // ADD maps to "add"; any other mode, including null, maps to "overwrite".
    return getMode() == DropboxWriteMode.ADD ? "add" : "overwrite";
  }

  @Override
  public byte[] resolvePostContentData()
  {
    return getData();
  }

  @Override
  public Object processJSONResponse(HashMap json)
  {
    // The response JSON describes the committed file and is wrapped as a DropboxFile for the
    // upload's success callback.
    return new DropboxFile(json);
  }
}
