/*
 * Static helpers for building requests and reading responses with the Apache HttpClient. Response
 * bodies pass through a gzip-aware stream and go either to an HttpResponseConsumer or to a file.
 * File downloads write into a sibling ".tmp" file, enforce an optional byte limit while copying
 * and report progress. The temporary file is renamed onto the destination only after the copy
 * completes. The remaining helpers set headers, classify authorization status codes and read
 * header values.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import android.net.http.AndroidHttpClient;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.DownloadSizeExceedsLimitException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public final class HttpClientUtils {

    public static final String HTTP_CLIENT_TAG = "igHttpClient";
    /**
     * Size, in bytes, of each chunk read when copying a body to a file.
     */
    private static final int BUFFER_SIZE = 4096;

    private HttpClientUtils() {
    }

    public static StringEntity createStringEntity(String content){
        return new StringEntity(content, HTTP.UTF_8);
    }

    public static void addHeaders(AbstractHttpMessage message, BasicNameValuePair[] headers){
        // Uses addHeader, so a name already on the message gets a second header rather than a
        // replacement.
        for (BasicNameValuePair headerNameValuePair : headers) {
            message.addHeader(headerNameValuePair.getName(), headerNameValuePair.getValue());
        }
    }

    public static void acceptGzip(HttpRequest request){
        // Adds an Accept-Encoding gzip header; getUngzippedContent below undoes that encoding on
        // the response side.
        AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
    }

    public static void consumeResponseContent(HttpResponse resp, HttpResponseConsumer responseConsumer)
            throws IOException {
        HttpEntity respEntity = resp.getEntity();
        // The stream is decompressed only when the entity's Content-Encoding is gzip; otherwise it
        // is the raw content.
        InputStream inputStream =
                getUngzippedContent(respEntity);
        try {
            // Falls back to the default content type when the entity declares none. The stream is
            // closed once the consumer returns or throws, so the consumer must not keep it.
            ContentType contentType = ContentType.getOrDefault(respEntity);
            responseConsumer.consumeResponse(resp.getStatusLine(), resp.getAllHeaders(), inputStream,
                    contentType, respEntity.getContentLength());
        }finally {
            inputStream.close();
        }
    }

    public static void consumeResponseContent(HttpRequestBase request, HttpResponse resp,
                                              File destFile, int maxSize, OnProgressHandler progressHandler) throws IOException{
        HttpEntity respEntity = resp.getEntity();

        if (respEntity == null){
            throw new IOException("The response has no content");
        }

        // For a destination like /data/r.xlsx the body first goes to /data/r.xlsx.tmp, so a failed
        // or aborted download never leaves a partial destination file.
        File tmpFile = new File(destFile.getCanonicalPath().concat(".tmp"));

        if (!tmpFile.getParentFile().exists()){
            boolean created = tmpFile.getParentFile().mkdirs();
            if (!created){
                throw new IOException("Unable to write in the destination file directory");
            }
        }

        try {
            consumeResponseContentUsingTmpFile(request, destFile, maxSize,
                                respEntity, tmpFile, progressHandler);
        }finally {
            // After a successful rename the temporary file no longer exists, so this only removes
            // leftovers of a failed copy or rename.
            if (tmpFile.exists()){
                tmpFile.delete();
            }
        }
    }

    private static void consumeResponseContentUsingTmpFile(HttpRequestBase request, File destFile,
                                                           int maxSize, HttpEntity respEntity, File tmpFile,
                                                           OnProgressHandler progressHandler) throws IOException {
        InputStream inputStream =
                getUngzippedContent(respEntity);
        try {
            copyToFile(inputStream, tmpFile, respEntity.getContentLength(), request, maxSize, progressHandler);
        } finally {
            inputStream.close();
        }

        // The rename runs only after the stream is fully copied and closed; renameTo reports
        // failure by returning false, which becomes an IOException here.
        if (!tmpFile.renameTo(destFile)){
            throw new IOException("Could not create destination file");
        }
    }

    private static void copyToFile(InputStream inputStream, File tmpFile, long contentLength,
                                   HttpRequestBase request, int maxSize, OnProgressHandler progressHandler) throws IOException {
        FileOutputStream outstream = new FileOutputStream(tmpFile, false);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];

            // A negative length means the response declared no Content-Length, so the limit can
            // only be checked against the bytes read so far.
            if (contentLength < 0){
                int readBytes = 0;
                while (true){
                    int count = inputStream.read(buffer);
                    if (count == -1){
                        break;
                    }

                    readBytes += count;
                    // The check comes before the write, so a chunk that crosses the limit is never
                    // written; progress reports in this branch carry the negative length as the
                    // total.
                    checkResponseSize(request, readBytes, maxSize);
                    outstream.write(buffer, 0, count);

                    notifyProgress(progressHandler, readBytes, contentLength);
                }
            }else {
                long remaining = contentLength;
                long written = 0;

                // With a declared length the limit is checked before any read: a length of
                // 2,000,000 with maxSize 1,000,000 aborts at once. Lengths above Integer.MAX_VALUE
                // are clamped to it for the int comparison.
                checkResponseSize(request, (int) Math.min(remaining, Integer.MAX_VALUE), maxSize);

                boolean end = false;
                while (!end){
                    int count = inputStream.read(buffer, 0, BUFFER_SIZE);
                    if (count == -1){
                        end = true;
                        continue;
                    }
                    written += count;
                    // The running count is checked as well, because the body may turn out longer
                    // than the declared length.
                    checkResponseSize(request, (int) Math.min(written, Integer.MAX_VALUE), maxSize);
                    outstream.write(buffer, 0, count);
                    remaining = remaining - count;
                    // Clamping at zero keeps the reported progress at or below contentLength when
                    // more bytes arrive than were declared.
                    if (remaining < 0){
                        remaining = 0;
                    }

                    notifyProgress(progressHandler, (contentLength - remaining), contentLength);
                }
            }
        } finally {
            outstream.close();
        }
    }

    private static void notifyProgress(OnProgressHandler progressHandler,
                                       long read, long length){
        if (progressHandler != null){
            progressHandler.onProgress(read, length);
        }
    }

    private static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
        return AndroidHttpClient.getUngzippedContent(entity);
    }

    /**
     * A maxSizeBytes of 0 disables the limit; otherwise the request is aborted first and then the
     * exception is thrown.
     */
    private static void checkResponseSize(HttpRequestBase request, int readBytes, int maxSizeBytes) throws IOException {
        if (maxSizeBytes != 0 && readBytes > maxSizeBytes) {
            request.abort();
            throw new DownloadSizeExceedsLimitException();
        }
    }

    /**
     * True for 401, 403 and 407.
     */
    public static boolean isUnauthorizedResponse(int statusCode){
        return statusCode == HttpStatus.SC_UNAUTHORIZED
                || statusCode == HttpStatus.SC_FORBIDDEN
                || statusCode == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED;
    }

    public static String getHeaderValue(HttpMessage httpMessage, String headerName) {
        String headerValue = null;
        Header[] headers = httpMessage.getHeaders(headerName);
        // Returns null when the header is absent.
        if (headers.length > 0) {
            // Use the last header if multiple with the same name
            Header lastHeader = headers[headers.length - 1];
            headerValue = lastHeader.getValue();
        }
        return headerValue;
    }

    public static void addTranslateHeader(HttpRequestBase request) {
        // setHeader replaces any existing Translate header rather than adding a second one.
        request.setHeader("Translate", "f");
    }

    public static Map<String, String> createHeadersMap(Header[] headerArray){
        // When a header name repeats, only the value of the last one in the array is kept, since
        // put overwrites.
        Map<String, String> headersMap = new HashMap<String, String>();
        for (Header header : headerArray) {
            String k = header.getName();
            String v = header.getValue();
            headersMap.put(k, v);
        }
        return headersMap;
    }
}
