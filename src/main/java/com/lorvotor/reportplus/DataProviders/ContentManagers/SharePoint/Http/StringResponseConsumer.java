/*
 * Reads a whole response body into a String, decoding with the content type's charset or, when
 * none is given, the platform default charset. The result is kept for getResponseString.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.entity.ContentType;

public class StringResponseConsumer implements HttpResponseConsumer {

    private static final int BUFFER_SIZE = 4096;
    private String responseString;

    @Override
    public final void consumeResponse(
            StatusLine statusLine, Header[] headers, InputStream in, ContentType contentType, long contentLength)
            throws IOException {
        Charset charset = contentType.getCharset();
        if (charset == null) {
            // The default charset depends on the device, so a body without a declared charset may
            // decode differently across platforms.
            charset = Charset.defaultCharset();
        }
        Reader reader = new InputStreamReader(in, charset);
        StringWriter sw = new StringWriter();
        char[] tmp = new char[BUFFER_SIZE];
        int l;
        // Copies 4096 characters at a time until the end of the stream; the stream is not closed
        // here.
        while ((l = reader.read(tmp)) != -1) {
            sw.write(tmp, 0, l);
        }
        responseString = sw.toString();
    }

    /**
     * Null until consumeResponse has run.
     */
    public final String getResponseString() {
        return responseString;
    }
}
