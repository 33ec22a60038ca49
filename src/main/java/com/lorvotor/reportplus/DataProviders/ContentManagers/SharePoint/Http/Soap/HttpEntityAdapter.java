/*
 * HTTP request entity whose body is produced by a SoapMessageBuilder on each writeTo call rather
 * than from a stored buffer or stream. The length is reported as unknown (-1).
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

public class HttpEntityAdapter extends AbstractHttpEntity {

    private SoapMessageBuilder messageBuilder;

    public HttpEntityAdapter(SoapMessageBuilder messageBuilder) {
        this.messageBuilder = messageBuilder;
        String charset = "ISO-8859-1";
        setContentType("text/plain; charset=" + charset);
    }

    @Override
    public final boolean isRepeatable() {
        // Repeatable because the builder writes the body afresh on every writeTo, so the same
        // request can be sent again.
        return true;
    }

    @Override
    public final long getContentLength() {
        return -1;
    }

    @Override
    public final InputStream getContent() throws IOException {
        // No content stream; the body is written through writeTo
        return null;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        messageBuilder.writeSoapMessage(outputStream);
        outputStream.flush();
    }

    @Override
    public final boolean isStreaming() {
        // Not streaming: getContent gives no stream, and the body exists only while writeTo runs.
        return false;
    }
}
