/*
 * Signs in to a SharePoint Online site with two POSTs through the shared HTTP client. authenticate
 * reads the account's user name and stored password. It sends a WS-Trust issue request for the
 * site's root address to the token service, extracts the issued token with readSecurityToken, then
 * posts that token to the root's sign-in page and checks that the client now holds the rtFa
 * cookie. Each request goes through execute, which first registers it as the current request.
 * Missing credentials, a reply with no token and a missing cookie all raise the same
 * access-forbidden ServiceException.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.HttpRequestException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.XmlPullParserHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Signs in to SharePoint Online (Office 365) with the site account's user name and password. The
 * security token service issues a token for the site's root address in exchange for the
 * credentials (WS-Trust), and the site's sign-in page turns the token into the rtFa and FedAuth
 * cookies, which the HTTP client keeps for the following requests.
 */
public final class SharePointOnlineAuthenticator extends CookieBasedAuthenticator {

    /**
     * One fixed token service; the site is named only by the AppliesTo address in the envelope.
     */
    private static final String SECURITY_TOKEN_SERVICE_URL = "https://login.microsoftonline.com/extSTS.srf";
    /**
     * Appended to the root address, not to the full site URI, so a subsite signs in at its root.
     */
    private static final String SIGN_IN_PATH = "/_forms/default.aspx?wa=wsignin1.0";
    /**
     * Presence of this cookie after the sign-in post is the only sign of success.
     */
    private static final String AUTHENTICATION_COOKIE = "rtFa";

    /**
     * Only its scheme and authority are used; the path is ignored.
     */
    private final URI siteUri;

    public SharePointOnlineAuthenticator(SensitiveInfoManager sensitiveInfoManager, Site site, URI siteUri) {
        super(sensitiveInfoManager, site);
        this.siteUri = siteUri;
    }

    @Override
    void authenticate(IGHttpClient httpClient) throws ServiceException {
        Site site = getSite();
        Account account = site.getAccount();
        String username = account.getUsername();
        // The password is kept by reference and resolved through the sensitive info manager at
        // sign-in time.
        String password = getSensitiveInfoManager().fromRef(account.getPasswordRef());

        // As with forms authentication, missing credentials fail before any request is sent.
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw newAuthenticationException(site);
        }

        // Keeps only scheme, :// and authority, with path, query and fragment dropped. For
        // example, a site under /sites/team on host h gets a token for h's root, which then covers
        // every site on that host.
        String rootAddress = siteUri.getScheme() + "://" + siteUri.getAuthority();

        HttpPost tokenRequest = new HttpPost(SECURITY_TOKEN_SERVICE_URL);
        // The envelope goes out as UTF-8 with the SOAP 1.2 content type.
        tokenRequest.setEntity(new StringEntity(getTokenRequestEnvelope(username, password, rootAddress), HTTP.UTF_8));
        tokenRequest.setHeader(HTTP.CONTENT_TYPE, "application/soap+xml; charset=utf-8");
        // A fault reply, such as for a wrong password, carries no token and gives null here.
        String token = readSecurityToken(execute(httpClient, tokenRequest));
        if (token == null) {
            throw newAuthenticationException(site);
        }

        HttpPost signInRequest = new HttpPost(rootAddress + SIGN_IN_PATH);
        // The token text is posted as it is, as the whole form body.
        signInRequest.setEntity(new StringEntity(token, HTTP.UTF_8));
        signInRequest.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
        // The reply body is not read; only the cookies it sets on the client matter.
        cleanupResponse(execute(httpClient, signInRequest));

        // Success is judged by the cookie alone, not by the status code of either reply.
        if (!httpClient.hasCookieWithName(AUTHENTICATION_COOKIE)) {
            throw newAuthenticationException(site);
        }
    }

    private HttpResponse execute(IGHttpClient httpClient, HttpPost request) throws ServiceException {
        // Registered before execute, so abort() from another thread can cancel it.
        setCurrentRequest(request);
        try {
            // Any other exception from the client passes through unwrapped.
            return httpClient.execute(request);
        } catch (HttpRequestException e) {
            // HTTP failures become a ServiceException, so authenticate reports a single exception
            // type.
            throw ServiceExceptionFactory.newServiceException(e);
        }
    }

    /**
     * The token is the text of the reply's BinarySecurityToken element; a fault, such as for wrong
     * credentials, has none and gives null.
     */
    private String readSecurityToken(HttpResponse response) throws ServiceException {
        InputStream content = null;
        try {
            // The reply stream is parsed with the pull parser.
            content = response.getEntity().getContent();
            XmlPullParser parser = XmlPullParserHelper.getPullParserFromStream(content);
            // Looks for the element under either of the two names given and requires it to have a
            // text value.
            if (XmlPullParserHelper.nextTag(parser, "wsse:BinarySecurityToken", "BinarySecurityToken")
                    && XmlPullParserHelper.goToCurrentTagValue(parser)) {
                return parser.getText();
            }
            return null;
        } catch (IOException e) {
            throw ServiceExceptionFactory.newServiceException(e);
        } catch (XmlPullParserException e) {
            // A malformed reply counts as a processing error, so callers can tell it apart from
            // refused credentials.
            throw new ServiceException(ErrorType.RESPONSE_PROCESSING_ERROR, "", e);
        } finally {
            // The response is cleaned up on every path, including when the token is returned.
            cleanupResponse(response);
        }
    }

    private static ServiceException newAuthenticationException(Site site) {
        // Shared by all three credential failures, so callers see them as one access-forbidden
        // error for the site.
        return new ServiceException(ErrorType.ACCESS_FORBIDDEN, "", true, true, site);
    }

    private static String getTokenRequestEnvelope(String username, String password, String appliesTo) {
        // The user name, password and root address are XML-escaped, so a password containing < or
        // & can't break the envelope. The request asks for a SAML 1.0 token with no proof key, for
        // the root address given as AppliesTo.
        return "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                + " xmlns:a=\"http://www.w3.org/2005/08/addressing\""
                + " xmlns:u=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">"
                + "<s:Header>"
                + "<a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/02/trust/RST/Issue</a:Action>"
                + "<a:ReplyTo><a:Address>http://www.w3.org/2005/08/addressing/anonymous</a:Address></a:ReplyTo>"
                + "<a:To s:mustUnderstand=\"1\">" + SECURITY_TOKEN_SERVICE_URL + "</a:To>"
                + "<o:Security s:mustUnderstand=\"1\""
                + " xmlns:o=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
                + "<o:UsernameToken>"
                + "<o:Username>" + StringEscapeUtils.escapeXml10(username) + "</o:Username>"
                + "<o:Password>" + StringEscapeUtils.escapeXml10(password) + "</o:Password>"
                + "</o:UsernameToken>"
                + "</o:Security>"
                + "</s:Header>"
                + "<s:Body>"
                + "<t:RequestSecurityToken xmlns:t=\"http://schemas.xmlsoap.org/ws/2005/02/trust\">"
                + "<wsp:AppliesTo xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\">"
                + "<a:EndpointReference><a:Address>" + StringEscapeUtils.escapeXml10(appliesTo) + "</a:Address></a:EndpointReference>"
                + "</wsp:AppliesTo>"
                + "<t:KeyType>http://schemas.xmlsoap.org/ws/2005/05/identity/NoProofKey</t:KeyType>"
                + "<t:RequestType>http://schemas.xmlsoap.org/ws/2005/02/trust/Issue</t:RequestType>"
                + "<t:TokenType>urn:oasis:names:tc:SAML:1.0:assertion</t:TokenType>"
                + "</t:RequestSecurityToken>"
                + "</s:Body>"
                + "</s:Envelope>";
    }
}
