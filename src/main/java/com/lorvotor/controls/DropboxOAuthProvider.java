/*
 * Supplies the Dropbox OAuth endpoints: authorization on the www host, tokens on the api host, and
 * a logout page reachable either statically or through an instance.
 */
package com.lorvotor.controls;

public class DropboxOAuthProvider extends OAuthProvider
{
    public DropboxOAuthProvider(OAuthKeys keys)
    {
        super(keys);
    }
    
    /**
     * Keyless form; DropboxRequestBase.resolveProvider builds its provider this way.
     */
    public DropboxOAuthProvider()
    {
    }
    
    @Override
    public String getAuthURL()
    {
        return "https://www.dropbox.com/oauth2/";
    }

    @Override
    public String getTokenURL()
    {
        return "https://api.dropbox.com/oauth2/";
    }
    
    public static String getProviderLogoutUrl()
    {
        return "https://www.dropbox.com/logout";
    }
    
    @Override
    public String getLogoutUrl()
    {
        return getProviderLogoutUrl();
    }
    
    @Override
    public CloudProviderType getCloudProvider()
    {
        return CloudProviderType.DROPBOX;
    }
}
