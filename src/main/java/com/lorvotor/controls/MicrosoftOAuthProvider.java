/*
 * Describes a Microsoft sign-in endpoint for the shared OAuth request flow by answering the base
 * class's questions about URLs, resource, response mode and parameter handling. The useAzure flag
 * chooses between two endpoints: the older oauth2 endpoint, which is paired with the Graph
 * resource URL, and the v2.0 endpoint, which has no resource. The reported cloud type is the
 * sub-provider that was passed in, or MICROSOFT when the one-argument constructor is used.
 */
package com.lorvotor.controls;

public class MicrosoftOAuthProvider extends OAuthProvider
{
    boolean _useAzure = false;
    CloudProviderType _subProviderType;

    public MicrosoftOAuthProvider(OAuthKeys keys, boolean useAzure, CloudProviderType subProviderType)
    {
        super(keys);
        this._useAzure = useAzure;
        this._subProviderType = subProviderType;
    }

    /**
     * Passes no keys up, so the base class is built through its no-argument constructor.
     */
    public MicrosoftOAuthProvider(boolean useAzure)
    {
        this._useAzure = useAzure;
        this._subProviderType = CloudProviderType.MICROSOFT;
    }

    @Override
    public String getAuthURL()
    {
        return this._useAzure ? "https://login.microsoftonline.com/common/oauth2/" : "https://login.microsoftonline.com/common/oauth2/v2.0/";
    }

    @Override
    public String getResource()
    {
        return this._useAzure ? "https://graph.microsoft.com/" : null;
    }

    @Override
    public String getResponseMode()
    {
        return "query";
    }

    @Override
    public boolean shouldIncludeScopeInGetTokenRequest()
    {
        return true;
    }

    @Override
    public boolean shouldURLEncodeParams()
    {
        return true;
    }

    public static String getProviderLogoutUrl()
    {
        return "https://login.microsoftonline.com/logout.srf";
    }

    @Override
    public String getLogoutUrl()
    {
        return MicrosoftOAuthProvider.getProviderLogoutUrl();
    }

    @Override
    public CloudProviderType getCloudProvider()
    {
        return this._subProviderType;
    }
}
