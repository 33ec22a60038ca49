/*
 * Performs a forms sign-in by posting the site account's username and password to the site as a
 * SOAP request, parsing the reply into an AuthenticationResponse, and saving the returned cookie
 * name on the HTTP client under COOKIE_SESSION_ATTRIBUTE_KEY. The request is registered before it
 * is sent so abort can cancel it. Once a response arrives, its body is drained whether or not
 * parsing succeeds.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.AuthenticationBuilder;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.AuthenticationParser;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.HttpRequestException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResponseConsumerAdapter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationResponse;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.SharePointServiceUtils;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

public final class FormsBasedAuthenticator extends CookieBasedAuthenticator {

    /**
     * Session-attribute key shared with FormsBasedAuthenticationProvider, which reads the stored
     * cookie name back from it.
     */
    public static final String COOKIE_SESSION_ATTRIBUTE_KEY = "COOKIE_SESSION_ATTRIBUTE_KEY";

    private static final String LOG_TAG = FormsBasedAuthenticator.class.getSimpleName();


    public FormsBasedAuthenticator(SensitiveInfoManager sensitiveInfoManager, Site site) {
        super(sensitiveInfoManager, site);
    }

    @Override
    public void authenticate(IGHttpClient httpClient) throws ServiceException {
        Site site = getSite();
        URI siteUri = site.getURI();
        Account account = site.getAccount();
        String username = account.getUsername();

        // The account holds only a reference; the password text is resolved through the
        // SensitiveInfoManager on each attempt.
        String password = getSensitiveInfoManager().fromRef(account.getPasswordRef());

        // Only empty strings are rejected here, as access forbidden, before any request is made; a
        // null username or password passes on to the builder.
        if ((username != null && username.isEmpty()) || (password != null && password.isEmpty())) {
            throw new ServiceException(ErrorType.ACCESS_FORBIDDEN, "", true, true, site);
        }

        AuthenticationBuilder builder = new AuthenticationBuilder(username, password);

        HttpPost post = SharePointServiceUtils.getSharePointSoapRequest(siteUri, builder);

        // Registered before execute so that abort from another thread can cancel the post while it
        // is in flight.
        setCurrentRequest(post);

        HttpResponse httpResponse = null;

        try {
            httpResponse = httpClient.execute(post);
        } catch (HttpRequestException e) {
            throw ServiceExceptionFactory.newServiceException(e);
        }

        AuthenticationParser parser = new AuthenticationParser();
        ResponseConsumerAdapter<AuthenticationResponse> responseConsumerAdapter =
                new ResponseConsumerAdapter<AuthenticationResponse>(parser, site);

        try {
            HttpClientUtils.consumeResponseContent(httpResponse, responseConsumerAdapter);
        } catch (IOException e) {
            throw ServiceExceptionFactory.newServiceException(e);
        } finally {
            // Runs after both successful and failed parsing, so the response body is not left
            // unread.
            cleanupResponse(httpResponse);
        }

        // On success, the server-chosen cookie name becomes the one canAuthenticate later looks
        // for; on failure, the parser's exception is thrown to the caller.
        if (responseConsumerAdapter.isSucceed()) {
            httpClient.addSessionAttribute(COOKIE_SESSION_ATTRIBUTE_KEY,
                    responseConsumerAdapter.getResult().getCookieName());
        } else {
            throw responseConsumerAdapter.getException();
        }
    }


}
