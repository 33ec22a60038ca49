/*
 * Shared header names, content-type strings and the two URI schemes with their default ports,
 * which the client factory uses to register plain and TLS sockets; the private constructor keeps
 * the class a holder of constants.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

public final class HttpConstants {

    public static final String HEADER_RESOURCE_TAG = "ResourceTag";
    public static final String HEADER_ETAG = "ETag";
    public static final String HEADER_IF_NONE_MATCH = "If-None-Match";
    public static final String APP_JSON_CHARSET_UTF_8_CONTENT_TYPE = "application/json; charset=utf-8";
    public static final String TEXT_XML_CHARSET_UTF_8_CONTENT_TYPE = "text/xml; charset=utf-8";
    public static final String TEXT_XML_TYPE = "text/xml";
    public static final String HTTP_SCHEME = "http";
    public static final int HTTP_DEFAULT_PORT = 80;
    public static final String HTTPS_SCHEME = "https";
    public static final int HTTPS_DEFAULT_PORT = 443;

    private HttpConstants() {
    }
}
