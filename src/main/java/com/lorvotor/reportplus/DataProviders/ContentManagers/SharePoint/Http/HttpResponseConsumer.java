package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.entity.ContentType;

/**
 * An interface for consuming the content of an Http response
 */
public interface HttpResponseConsumer {
    /**
     * Handle the response
     * @param status - the status
     * @param headers - the headers
     * @param content - a stream of the response content
     * @param contentType - the content type
     * @param length - the content length
     * @throws IOException
     */
    void consumeResponse(StatusLine status, Header[] headers, InputStream content, ContentType contentType, long length) throws IOException;
}
