/*
 * Wraps a configured DefaultHttpClient to run requests and translates the library's failures into
 * HttpRequestException values. Each one is tagged with an ErrorType and, for network errors, a
 * localized message. Construction starts a background thread that prunes expired and idle pooled
 * connections. shutdown stops that thread and then the connection manager, and the object is not
 * to be reused afterwards. Cookie access goes through the client's cookie store, and a string map
 * keeps per-client session attributes.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.HttpRequestException;
import com.lorvotor.reportplus.R;

import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Http Client decorator.
 * It provides:
 * - a session with a map of name/value
 * - uses IGIdleConnectionMonitorThread to close the idle connections
 */
public class IGHttpClient {

    private DefaultHttpClient httpClient;
    private IGIdleConnectionMonitorThread idleConnMonitorThread;

    /**
     * A plain HashMap kept for the life of the client; in this class, only getSessionAttribute
     * reads it.
     */
    private HashMap<String, String> session = new HashMap<String, String>();

    /**
     * When non-empty, it is sent as a User-Agent header on each request passed to execute.
     */
    public String userAgent;

    public IGHttpClient(DefaultHttpClient httpClient){
        this.httpClient = httpClient;
        // The monitor thread starts as soon as the client is built; calling shutdown is what stops
        // it.
        this.idleConnMonitorThread = new IGIdleConnectionMonitorThread(this.httpClient.getConnectionManager());
        this.idleConnMonitorThread.start();
    }

    public final HttpResponse execute(HttpUriRequest request) throws HttpRequestException
    {
        try {
            if(userAgent != null && userAgent.length() > 0){
                request.addHeader("User-Agent", userAgent);
            }
            return this.httpClient.execute(request);
        }
        catch(AssertionError ae){
            // When request#abort is called
            if(request.isAborted()){
                // An AssertionError on a request that was aborted becomes a generic request error;
                // any other AssertionError is rethrown unchanged.
                throw new HttpRequestException(ErrorType.GENERIC_ERROR, ae);
            }
            throw ae;
        }
        catch (UnknownHostException e) {
            throw new HttpRequestException(ErrorType.UNKNOWN_HOST, App.getContext().getString(R.string.unknown_host), e);
        }
        catch (NoRouteToHostException e){
            // NoRouteToHostException is a SocketException, so it has to be caught before the
            // SocketException case below; otherwise it would get the generic connect-error type.
            throw new HttpRequestException(ErrorType.NO_ROUTE_TO_HOST, App.getContext().getString(R.string.no_route_to_host), e);
        }
        catch (ConnectionPoolTimeoutException e){
            // Pay attention to the order of the catch.
            // ConnectionPoolTimeoutException extends ConnectTimeoutException
            throw new HttpRequestException(ErrorType.GENERIC_ERROR, e);
        }
        catch (ConnectTimeoutException e){
            throw new HttpRequestException(ErrorType.SERVER_CONNECT_TIMEOUT, App.getContext().getString(R.string.server_connect_timeout), e);
        }
        catch (SocketException se){
            throw new HttpRequestException(ErrorType.SERVER_CONNECT_ERROR, App.getContext().getString(R.string.server_connect_error), se);
        }
        catch (SSLHandshakeException she){
            // SSLHandshakeException and any other IOException land here only when none of the more
            // specific network cases above matched.
            throw new HttpRequestException(ErrorType.SSL_HANDSHAKE_ERROR, App.getContext().getString(R.string.ssl_handshake_error), she);
        }
        catch (IOException ioe){
            throw  new HttpRequestException(ErrorType.GENERIC_ERROR, ioe);
        }
        catch (IllegalStateException ise){
            throw new HttpRequestException(ErrorType.GENERIC_ERROR, ise);
        }

    }

    public final boolean hasCookieWithName(String cookieName){
        // The cast needs a cookie store of this package's CookieStore type, as the factory's
        // HttpClient subclass supplies; a client built with another store fails here with a
        // ClassCastException.
        CookieStore cookieStore = (CookieStore) this.httpClient.getCookieStore();
        return cookieStore.hasCookieWithName(cookieName);
    }

    public final Cookie getCookie(String cookieName) {
        CookieStore cookieStore = (CookieStore) this.httpClient.getCookieStore();
        return cookieStore.getCookie(cookieName);
    }

    public final void addCookie(Cookie cookie) {
        this.httpClient.getCookieStore().addCookie(cookie);
    }

    public final void clearCookies(){
        this.httpClient.getCookieStore().clear();
    }

    /**
     * Use to shutdown the idle connection monitor thread and connection manager.
     * NOTE: IGHttpClient is not meant to be reusable after this call
     */
    public final void shutdown(){
        this.idleConnMonitorThread.shutdown();
        this.httpClient.getConnectionManager().shutdown();
    }

    public final void addSessionAttribute(String name, String value){
        this.session.put(name, value);
    }

    public final void removeSessionAttribute(String key){
        this.session.remove(key);
    }

    public final String getSessionAttribute(String key){
        return this.session.get(key);
    }
}
