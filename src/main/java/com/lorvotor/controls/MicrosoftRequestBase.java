/*
 * Base for calls to Microsoft Graph. It fixes the provider to a non-Azure Microsoft sign-in, which
 * uses the v2.0 endpoint. It builds the base URL from the shared host, a version segment, and
 * either the signed-in user or a named user. Subclasses add their action after this URL.
 */
package com.lorvotor.controls;

public abstract class MicrosoftRequestBase extends OAuthRequestBase
{
    /**
     * Host of Microsoft Graph; tests point it at a local stand-in.
     */
    public static String BASE_URL = "https://graph.microsoft.com/";

    public MicrosoftRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super(key, token, success, error);
    }

    public MicrosoftRequestBase(String key, TokenState token, RequestSuccessBlock success, RequestErrorBlock error, SessionRequestProgressUpdateBlock progress, SessionRequestFileDownloadedBlock downloaded)
    {
        super(key, token, success, error, progress, downloaded);
    }

    @Override
    protected OAuthProvider resolveProvider(TokenState token)
    {
        return new MicrosoftOAuthProvider(false);
    }

    /**
     * Because getIsBeta returns true, the segment is BETA, and getVersion is reached only if a
     * subclass overrides getIsBeta. With no user the result is BASE_URL followed by BETA/me/, and
     * user abc gives BASE_URL followed by BETA/users/abc/. BASE_URL is static, so changing it
     * affects every request built afterwards.
     */
    @Override
    public String resolveBaseURL()
    {
        String version = this.getIsBeta() ? "BETA" : this.getVersion();
        String url = BASE_URL + version + "/";

        if (this.getUser() == null)
        {
            url = url + "me/";
        }
        else
        {
            url = url + "users/" + this.getUser() + "/";
        }

        return url;
    }

    String _user;
    public String setUser(String value)
    {
        _user = value;
        return value;
    }
    public String getUser()
    {
        return _user;
    }

    public String getVersion()
    {
        return "v1.0";
    }

    public boolean getIsBeta()
    {
        return true;
    }
}
