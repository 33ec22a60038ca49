/*
 * Reduces an Apache HttpClient response to the two facts callers keep: the ResourceTag and ETag
 * header values, packed together into a DocumentMetadata, and whether the server answered with
 * status 304. Both are read once in the constructor and exposed through read-only getters.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;

import org.apache.http.HttpResponse;

public final class DocumentResponse {

    private DocumentMetadata mDocumentMetadata;
    private boolean mIsNotModified;

    /**
     * Creates a new instance of {@link DocumentResponse}.
     *
     * @param httpResponse The HTTP response.
     */
    public DocumentResponse(HttpResponse httpResponse) {
        String rtag = HttpClientUtils.getHeaderValue(httpResponse, "ResourceTag");
        String etag = HttpClientUtils.getHeaderValue(httpResponse, "ETag");
        mDocumentMetadata = new DocumentMetadata(rtag, etag);

        // Only an exact 304 sets this; every other status, including errors, leaves it false, so a
        // caller can skip reading a body only on 304.
        mIsNotModified = httpResponse.getStatusLine().getStatusCode() == 304;
    }

    public DocumentMetadata getDocumentMetadata() {
        return mDocumentMetadata;
    }

    public boolean isNotModified() {
        return mIsNotModified;
    }
}
