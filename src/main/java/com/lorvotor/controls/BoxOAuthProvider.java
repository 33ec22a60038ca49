/*
 * Supplies the Box endpoints used by the OAuth flow: the authorization and token base URLs, and a
 * logout URL reachable both statically and through getLogoutUrl. getCloudProvider tags the
 * provider as BOX.
 */
package com.lorvotor.controls;

/**
 Contains the default implementations for the Box authentication provider.
 */
public class BoxOAuthProvider extends OAuthProvider {
    public BoxOAuthProvider(OAuthKeys keys) {
        super(keys);
    }

    /**
     * Keyless constructor, the one BoxRequestBase.resolveProvider calls; only the superclass's
     * no-argument constructor runs.
     */
    public BoxOAuthProvider() {

    }

    public String getAuthURL() {
        return "https://account.box.com/api/oauth2/";
    }

    public String getTokenURL() {
        return "https://api.box.com/oauth2/";
    }

    public static String getProviderLogoutUrl() {
        return "https://accounts.box.com/logout";
    }

    public String getLogoutUrl() {
        return getProviderLogoutUrl();
    }

    /**
     Returns CloudProviderType.BOX.
     */
    public CloudProviderType getCloudProvider() {
        return CloudProviderType.BOX;
    }
}
