/*
 * Stand-in for the two gzip helpers of android.net.http.AndroidHttpClient, which Android 6 removed
 * from the SDK and no registry serves: ask for a gzip-encoded reply, and unzip a reply that came so.
 */
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

public final class AndroidHttpClient {

    private AndroidHttpClient() {
    }

    public static void modifyRequestToAcceptGzipResponse(HttpRequest request) {
        request.addHeader("Accept-Encoding", "gzip");
    }

    public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        InputStream content = entity.getContent();
        if (content == null) {
            return null;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue().contains("gzip")) {
            return new GZIPInputStream(content);
        }
        return content;
    }
}
