/*
 * Remembers the first Basic authentication state found in a response's context and replays it into
 * each later request's context, so credentials are sent up front instead of waiting for a
 * challenge. Target-host and proxy authentication are tracked separately, one holder each. The
 * response hook captures and the request hook replays, so one instance must receive both kinds of
 * calls. A captured state is kept for the life of the instance and shared by every request that
 * passes through it.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

import java.io.IOException;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.auth.AuthState;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

public final class PreemptiveBasicAuthenticationInterceptor implements HttpRequestInterceptor, HttpResponseInterceptor {

    private AuthStateHolder targetAuthStateHolder = new AuthStateHolder(ClientContext.TARGET_AUTH_STATE);
    private AuthStateHolder proxyAuthStateHolder = new AuthStateHolder(ClientContext.PROXY_AUTH_STATE);

    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        targetAuthStateHolder.process(response, context);
        proxyAuthStateHolder.process(response, context);
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        targetAuthStateHolder.process(request, context);
        proxyAuthStateHolder.process(request, context);
    }

    private static final class AuthStateHolder {

        /**
         * Volatile so a state captured on one thread is seen by requests on other threads; it is
         * set only while still null, so the first captured Basic state stays.
         */
        private volatile AuthState authState;
        private String attributeName;

        public AuthStateHolder(String attributeName) {
            this.attributeName = attributeName;
        }

        public void process(HttpRequest request, HttpContext context) {
            if (authState != null) {
                // Overwrites whatever state the context holds under this attribute for the
                // request.
                context.setAttribute(attributeName, authState);
            }
        }

        public void process(HttpResponse response, HttpContext context) {
            if (authState == null) {
                AuthState state = (AuthState) context.getAttribute(attributeName);
                // States for any other scheme are ignored, and the holder keeps checking later
                // responses until a Basic one appears.
                if (state != null && state.getAuthScheme() instanceof BasicScheme) {
                    authState = state;
                }
            }
        }
    }
}
