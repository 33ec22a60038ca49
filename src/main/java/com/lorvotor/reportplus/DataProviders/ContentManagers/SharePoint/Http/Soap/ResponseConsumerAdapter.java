/*
 * Turns one HTTP response into either a parsed result or a ServiceException, which callers then
 * read through isSucceed, getResult and getException. A 200 response goes to the supplied
 * ResultParser. A non-200 text/xml response is tried as a SOAP fault. Any other status, or a fault
 * that yields no message, becomes an exception built from the status line, with 301 and 302 mapped
 * to moved exceptions carrying the Location header. State is cleared at the start of each call, so
 * an instance can be reused but holds only the outcome of the last response.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.HttpSharePointUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceMovedException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceTemporarilyMovedException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpResponseConsumer;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.entity.ContentType;

public final class ResponseConsumerAdapter<T> implements HttpResponseConsumer {

    private ResultParser<T> resultParser;
    private T parsedResult;
    private ServiceException exception;
    /**
     * Handed to the generic-error exception so it records which site the request was for.
     */
    private Site site;

    public ResponseConsumerAdapter(ResultParser<T> resultParser, Site site) {
        this.resultParser = resultParser;
        this.site = site;
    }

    @Override
    public void consumeResponse(StatusLine statusLine, Header[] headers, InputStream in, ContentType contentType, long contentLength) throws IOException {
        // Without this reset, a reused adapter could report the result or error of an earlier
        // response.
        resetState();

        int statusCode = statusLine.getStatusCode();
        Map<String,String> headersMap = HttpClientUtils.createHeadersMap(headers);
        if (statusCode == HttpStatus.SC_OK) {
            try {
                // A ServiceException from the parser is stored instead of thrown, so isSucceed
                // turns false; an IOException still propagates to the caller.
                parsedResult = resultParser.parseFromStream(in);
            }
            catch (ServiceException e) {
                exception = e;
            }
        }
        else if ("text/xml".equals(contentType.getMimeType())) {
            // Check if the response is soap fault
            try {
                // Null means no SOAP 1.1 faultstring was found, including a body with only a SOAP
                // 1.2 Reason, so the status-line error is used instead.
                String message = new SoapFaultParser().parseFromStream(in);
                if (message == null) {
                    setDefaultException(statusLine, headersMap, site);
                }
                else {
                    exception = new ServiceException(ErrorType.SERVER_ERROR,
                            App.getContext().getString(R.string.soap_fault_message, message));
                }
            }
            catch (ServiceException e) {
                // A fault body that cannot be parsed falls back to the status-line error rather
                // than reporting the parse failure.
                setDefaultException(statusLine, headersMap, site);
            }
        }
        else {
            setDefaultException(statusLine, headersMap, site);
        }
    }

    private void resetState() {
        parsedResult = null;
        exception = null;
    }

    /**
     * The message is built from the status code and reason phrase, for example 404 and "Not
     * Found".
     */
    private void setDefaultException(StatusLine statusLine, Map<String,String> headers, Site site) {
        String message = App.getContext().getString(R.string.error_http_generic,
                statusLine.getStatusCode(), statusLine.getReasonPhrase());
        int status = statusLine.getStatusCode();
        // If the request is redirected
        if (status == HttpStatus.SC_MOVED_PERMANENTLY || status == HttpStatus.SC_MOVED_TEMPORARILY) {
            // Null when the map holds no Location key; it is passed to the exception as is.
            String location = headers.get("Location");
            if (status == HttpStatus.SC_MOVED_PERMANENTLY) {
                exception = new ServiceMovedException(message, location);
            }
            else {
                exception = new ServiceTemporarilyMovedException(message, location);
            }
        }
        else {
            // For every other status, the exception also records whether the code counts as
            // unauthorized and whether credentials are needed, both judged by helpers from the
            // code and headers.
            exception = new ServiceException(ErrorType.GENERIC_ERROR, message,
                    HttpClientUtils.isUnauthorizedResponse(statusLine.getStatusCode()),
                    HttpSharePointUtils.needsCredentials(statusLine.getStatusCode(), headers), site);
        }
    }

    /**
     * Also true before any response has been consumed, because exception starts out null.
     */
    public boolean isSucceed() {
        return exception == null;
    }

    /**
     * Null after a failure, and also after a 200 response if the parser itself returned null.
     */
    public T getResult() {
        return parsedResult;
    }

    public ServiceException getException() {
        return exception;
    }
}
