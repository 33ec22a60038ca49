/*
 * Tells the connection pool how long an idle connection may be reused. It scans the response's
 * Keep-Alive header elements for a timeout parameter in seconds, converts it to milliseconds, and
 * falls back to 30 seconds when none parses.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * Keeps a connection alive for the time the server's Keep-Alive "timeout" parameter gives, or for
 * 30 seconds when the server gives none.
 */
public final class IGConnectionKeepAliveStrategy implements ConnectionKeepAliveStrategy {

    private static final long DEFAULT_KEEP_ALIVE_MILLISECONDS = 30 * 1000;

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        // Several Keep-Alive headers or elements are walked in order, and the first usable timeout
        // wins.
        HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator(HTTP.CONN_KEEP_ALIVE));
        while (it.hasNext()) {
            HeaderElement element = it.nextElement();
            String value = element.getValue();
            // The name is compared case-insensitively; an element without a value is skipped.
            if (value != null && element.getName().equalsIgnoreCase("timeout")) {
                try {
                    // For example timeout=5 gives 5000 ms; a non-numeric value falls through to
                    // the next element.
                    return Long.parseLong(value) * 1000;
                } catch (NumberFormatException ignore) {
                }
            }
        }
        // Reached when the header is absent or no timeout parsed.
        return DEFAULT_KEEP_ALIVE_MILLISECONDS;
    }
}
