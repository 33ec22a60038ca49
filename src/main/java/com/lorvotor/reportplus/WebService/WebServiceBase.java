/*
 * Template for one asynchronous HTTP call. Subclasses supply the method, URL parts, response type
 * and optional hooks. execute does its work inside a Runnable passed to
 * ThreadHelper.runInBackground. There it builds the request with its query string, JSON content
 * type, optional cookie headers, body and custom headers, then sends it with a fresh client from
 * SSLUtils, which gets NTLM credentials when needsAuthentication is true. It rejects any status of
 * 300 or more, converts the body according to responseType, and passes the result or any exception
 * to the delegate through ThreadHelper.runInMainThread.
 */
package com.lorvotor.reportplus.WebService;

import android.util.Log;

import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.RPlusTableObject;
import com.lorvotor.reportplus.Utils.SSL.SSLUtils;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.WebService.Objects.PermissionSet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import net.maxters.android.ntlm.NTLM;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.cookie.SM;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WebServiceBase<T> {

    public enum HTTPType {
        Put, Post, Get, Delete
    }

    public enum WebServiceResponseType {
        BOOL, STRING, JSON, JSON_ARRAY, BYTE_ARRAY
    }

    public interface WebServiceFailedDelegate {
        void onWebServiceFailed(Exception ex);
    }

    public interface WebServiceResultDelegate<T> extends WebServiceFailedDelegate {
        void onWebServiceCompleted(T result);
    }

    public WebServiceResultDelegate<T> getDelegate() {
        return _delegate;
    }

    /**
     * Package-private so the two callback runnables and CommonWebServiceBase, in the same package,
     * can reach it directly.
     */
    WebServiceResultDelegate<T> _delegate;

    public abstract HTTPType getHTTPType();

    public abstract boolean needsAuthentication();

    public abstract WebServiceResponseType responseType();

    public abstract String rootUrl();

    public abstract String task();

    /**
     * Parameters are sent in list order. Values are URL-encoded as UTF-8; names are added as they
     * are.
     */
    public void addParams(LinkedList<NameValuePair> callParams){

    }

    /**
     * Headers are added, not set, after Content-Type and the cookie headers, so a repeated name is
     * sent more than once.
     */
    public void addCustomHeaders(LinkedList<NameValuePair> headers){

    }

    /**
     * Gets the raw response before the status check, so it also sees error responses. The entity
     * is read only after this returns.
     */
    public void handleResponse(HttpResponse response){

    }

    public T responseCompleted(boolean response) throws Exception{
        return null;
    }

    public T responseCompleted(String response) throws Exception{
        return null;
    }

    /**
     * Runs after the body has been parsed; a body that is not a JSON object throws before this is
     * called.
     */
    public T responseCompleted(JSONObject jsonResponse) throws Exception{
        return null;
    }

    public T responseCompleted(JSONArray jsonResponse) throws Exception{
        return null;
    }

    public T responseCompleted(byte[] bytes) throws Exception{
        return null;
    }

    /**
     * Read only for Put and Post; returning null sends an empty body.
     */
    public String entityMessage() throws Exception{
        return null;
    }

    /**
     * When this returns null, neither cookie header is added.
     */
    public LoginCookie getCookie(){
        return null;
    }

    public WebServiceBase(WebServiceResultDelegate<T> delegate) {
        this._delegate = delegate;
    }

    public void execute() {
        ThreadHelper.runInBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    HttpClient client = getHttpClient(needsAuthentication());
                    HTTPType type = getHTTPType();
                    // Root and task are joined as they are, so any separator must already end
                    // rootUrl.
                    String url = rootUrl() + task();
                    HttpRequestBase httpRequestBase;
                    // Get, and any type not listed, becomes an HttpGet.
                    switch (type) {
                        case Put:
                            httpRequestBase = new HttpPut(url);
                            break;
                        case Post:
                            httpRequestBase = new HttpPost(url);
                            break;
                        case Delete:
                            httpRequestBase = new HttpDelete(url);
                            break;
                        default:
                            httpRequestBase = new HttpGet(url);
                    }

                    // "?" is always appended, so a call with no parameters ends in a bare "?". For
                    // example, parameters a=1 and b="x y" give url?a=1&b=x+y.
                    url += "?";
                    LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
                    addParams(params);
                    String paramsUrl = "";

                    if (params.size() > 0) {

                        for (int i = 0; i < params.size(); i++) {
                            paramsUrl += params.get(i).getName() + "=" + java.net.URLEncoder.encode(params.get(i).getValue(), "UTF-8");
                            if (i < params.size() - 1) {
                                paramsUrl += "&";
                            }
                        }

                        url += paramsUrl;
                    }

                    // Replaces the URI passed to the constructor so that the query string is
                    // included.
                    httpRequestBase.setURI(new URI(url));

                    httpRequestBase.addHeader(new BasicHeader("Content-Type", "application/json"));

                    // The Pro session cookie goes with every request that has one; NTLM
                    // (needsAuthentication) is set on the client instead.
                    LoginCookie cookie = getCookie();
                    if (cookie != null) {
                        // The cookie goes in a header named by SM.SET_COOKIE as name=value, and
                        // the same value is sent again as X-CSRF-TOKEN.
                        Header header = new BasicHeader(SM.SET_COOKIE, cookie.cookieName + "=" + cookie.cookieValue);
                        httpRequestBase.addHeader(header);
                        httpRequestBase.addHeader(new BasicHeader("X-CSRF-TOKEN", cookie.cookieValue));
                    }

                    // Tasks without a body (entityMessage null) send an empty one.
                    if (type == HTTPType.Put) {
                        String message = entityMessage();
                        StringEntity entity = new StringEntity(message != null ? message : "", "UTF-8");
                        ((HttpPut) httpRequestBase).setEntity(entity);
                    } else if (type == HTTPType.Post) {
                        String message = entityMessage();
                        StringEntity entity = new StringEntity(message != null ? message : "", "UTF-8");
                        ((HttpPost) httpRequestBase).setEntity(entity);
                    }

                    LinkedList<NameValuePair> headers = new LinkedList();
                    addCustomHeaders(headers);

                    if(headers.size() > 0){
                        for(NameValuePair pair : headers){
                            httpRequestBase.addHeader(pair.getName(), pair.getValue());
                        }
                    }

                    HttpResponse response = client.execute(httpRequestBase);

                    // Runs before the status check, so the hook sees 3xx, 4xx and 5xx responses
                    // too.
                    handleResponse(response);

                    int statusCode = response.getStatusLine().getStatusCode();
                    // Any status of 300 or more becomes an HttpResponseException carrying the code
                    // and reason phrase, which the catch below hands to the failure callback.
                    if (statusCode >= 300) {
                        throw new HttpResponseException(statusCode, response.getStatusLine().getReasonPhrase());
                    }

                    HttpEntity entity = response.getEntity();

                    String output = "";

                    // Byte responses skip the string conversion so their stream is still unread
                    // for the copy below.
                    if(responseType()!= WebServiceResponseType.BYTE_ARRAY){
                        output = EntityUtils.toString(entity);
                    }

                    switch (responseType()) {
                        case BOOL:
                            // BOOL does not go through responseCompleted. parseBoolean gives true
                            // only for "true" in any letter case; any other text, including an
                            // empty body, gives false.
                            ThreadHelper.runInMainThread(new WebServiceCompletedRunnable(WebServiceBase.this, Boolean.parseBoolean(output)));
                            break;
                        case BYTE_ARRAY: {
                            // Only content types containing "image" are accepted; others fail with
                            // "Invalid content type.". An entity with no Content-Type header gives
                            // a null here, and the resulting exception reaches the catch.
                            String contentType = entity.getContentType().getValue();
                            String contentTypeHeader = "image";
                            if (contentType.contains(contentTypeHeader)) {
                                Log.e("output", "Content type is " + contentType);
                                InputStream stream = entity.getContent();
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int bytesRead;
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the stream.
                                while ((bytesRead = stream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                                T val = responseCompleted(outputStream.toByteArray());
                                ThreadHelper.runInMainThread(new WebServiceCompletedRunnable(WebServiceBase.this, val));
                            } else {
                                Exception exception = new Exception("Invalid content type.");
                                exception.printStackTrace();
                                ThreadHelper.runInMainThread(new WebServiceFailedRunnable(WebServiceBase.this, exception));
                            }
                        }
                        break;
                        case STRING:
                            T val = responseCompleted(output);
                            ThreadHelper.runInMainThread(new WebServiceCompletedRunnable(WebServiceBase.this, val));
                            break;
                        case JSON:
                            // A body that is not valid JSON throws JSONException here, which goes
                            // to the failure callback.
                            JSONObject object = new JSONObject(output);
                            T value = responseCompleted(object);
                            ThreadHelper.runInMainThread(new WebServiceCompletedRunnable(WebServiceBase.this, value));
                            break;
                        case JSON_ARRAY:
                            JSONArray array = new JSONArray(output);
                            T arrayRes = responseCompleted(array);
                            ThreadHelper.runInMainThread(new WebServiceCompletedRunnable(WebServiceBase.this, arrayRes));
                            break;
                    }
                } catch (Exception ex) {
                    // Every exception, including those thrown by subclass hooks, ends here and is
                    // reported through the delegate's failure method.
                    ex.printStackTrace();
                    ThreadHelper.runInMainThread(new WebServiceFailedRunnable(WebServiceBase.this, ex));
                }
            }
        });
    }

    int _reauthenicationAttempts = 0;

    /**
     * Builds a new client for each request. With authenticate set, the signed-in user's name,
     * password and getAuthDomain are attached as NTLM credentials; with no signed-in user, the
     * client goes without credentials.
     */
    public HttpClient getHttpClient(boolean authenticate){

        DefaultHttpClient client = SSLUtils.setupHttpClient();

        if(authenticate){
            addAuthentication(client);
        }

        return client;
    }

    public String getAuthDomain() {
        return null;
    }

    private void addAuthentication(DefaultHttpClient client) {
        RPlusTableObject obj = DashboardsSQLiteHelper.RPLogins.currentSignedInUser();
        if(obj != null){
            NTLM.setNTLM(client, obj.userName, obj.getPassword(), getAuthDomain(), null, 0);
        }
    }

    /**
     * Each of the four flags is read on its own, and a missing key gives false.
     */
    public static PermissionSet parsePermissionsFromJson(JSONObject jsonPermission){
        PermissionSet perms = new PermissionSet();

        perms.FullControl = jsonPermission.optBoolean("FullControl", false);
        perms.Delete = jsonPermission.optBoolean("Delete", false);
        perms.Modify = jsonPermission.optBoolean("Modify", false);
        perms.Read = jsonPermission.optBoolean("Read", false);

        return perms;
    }

    /**
     * Expects seven fractional-second digits and a numeric zone offset. Null or non-matching input
     * returns null instead of throwing.
     */
    public static Date parseDateFromString(String sDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
        Date date = null;
        try{
            date = (Date)dateFormat.parse(sDate);
        }catch(Exception ex){

        }
        return date;
    }

    /**
     * Month/day/year form; returns null for null or unparsable input.
     */
    public static Date parseSimpleDateFromString(String sDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try{
            date = (Date)dateFormat.parse(sDate);
        }catch(Exception ex){

        }
        return date;
    }

    /**
     * Uses the same pattern as parseDateFromString, so its output can be read back by that method;
     * a null date throws.
     */
    public static String dateToString(Date date){
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ");
        return simple.format(date);
    }
}
