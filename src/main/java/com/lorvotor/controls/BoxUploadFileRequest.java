/*
 * Uploads a whole file from a local path as a multipart POST to the upload host. Without a file ID
 * it posts to files/content; with one it posts to files/<id>/content. The body carries the parent
 * folder and name attributes when they are set, plus the file taken from the path given to
 * setFilePath. The reply is wrapped in a BoxFile, and progress goes to the callback passed to the
 * constructor.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

/**
 A Request to upload (POST) a file to box.com.
 */
public class BoxUploadFileRequest extends BoxRequestBase {
    public BoxUploadFileRequest(TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error, SessionRequestProgressUpdateBlock progressUpdate) {
        // no file downloaded block for uploads
        super("Box_UploadFile", token, success, error, progressUpdate, null);
    }

    private String _name;

    public String setName(String value) {
        _name = value;
        return _name;
    }

    public String getName() {
        return _name;
    }

    private String _fileId;

    /**
     An optional identifier for the file to be overwritten.
     */
    public String setFileId(String value) {
        _fileId = value;
        return _fileId;
    }

    public String getFileId() {
        return _fileId;
    }

    private String _parentId;

    /**
     Optional: The folder you want to upload the file into.
     */
    public String setParentId(String value) {
        _parentId = value;
        return _parentId;
    }

    public String getParentId() {
        return _parentId;
    }

    private Calendar _contentCreatedAt;

    /**
     Optional: The time of the creation of the file.
     */
    public Calendar setContentCreatedAt(Calendar value) {
        _contentCreatedAt = value;
        return _contentCreatedAt;
    }

    public Calendar getContentCreatedAt() {
        return _contentCreatedAt;
    }

    private Calendar _contentModifiedAt;

    /**
     Optional: The time of the modification of the file.
     */
    public Calendar setContentModifiedAt(Calendar value) {
        _contentModifiedAt = value;
        return _contentModifiedAt;
    }

    public Calendar getContentModifiedAt() {
        return _contentModifiedAt;
    }

    // not a box property, internal use only
    private String _filePath;

    /**
     * The path is passed to MultipartFormDataBuilder.build; unlike name and parent ID, it is never
     * put in the attribute map.
     */
    public String setFilePath(String value) {
        _filePath = value;
        return _filePath;
    }

    public String getFilePath() {
        return _filePath;
    }

    /**
     * Uploads go to the upload host rather than the API base URL from BoxRequestBase, on a
     * different path than the one BoxPartUploadSessionRequest uses.
     */
    public String resolveBaseURL() {
        return "https://upload.box.com/api/2.1/";
    }

    public String resolveAction() {
        // A null file ID selects the plain content action; any other value is placed in the path
        // to target that file.
        if (getFileId() == null) {
            return "files/content";
        }
        else {
            return "files/" + getFileId() + "/content";
        }
    }

    public SessionHTTPMethod resolveHTTPMethod() {
        return SessionHTTPMethod.POST;
    }

    public SessionContentType resolveContentType() {
        return SessionContentType.MULTIPART_FORM_DATA;
    }

    public byte[] resolvePostContentData() {
        // Parent ID and name go into the attribute map only when non-null, so either can be
        // omitted.
        HashMap attributes = new HashMap();
        if (getParentId() != null) {
            attributes.put("parent_id", getParentId());
        }
        if (getName() != null) {
            attributes.put("name", getName());
        }
        // When no name is set, the file part still gets the fallback name dummy, while the
        // attribute map carries no name.
        String fileName = getName();
        if (fileName == null) {
            fileName = "dummy";
        }
        MultipartFormDataBuilder builder = MultipartFormDataBuilder.build(getMultipartFormDataBoundary(), attributes, getFilePath(), null, fileName);
        return builder.toData();
    }

    public Object processJSONResponse(final HashMap response) {
        return new BoxFile(response);
    }
}
