/*
 * Configures the Microsoft OAuth flow for SharePoint: parameters are URL-encoded, and the token
 * resource is the stored SharePoint endpoint or, until one is set, a fixed discovery-service
 * resource.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class SharePointOAuthProvider extends MicrosoftOAuthProvider {
    @Override
    public boolean shouldURLEncodeParams() {
        return true;
    }

    private String _endpoint;

    public String setEndpoint(String value) {
        _endpoint = value;
        return value;
    }

    public String getEndpoint() {
        return _endpoint;
    }

    public SharePointOAuthProvider() {
        super(false);
    }

    public String getResource() {
        return getEndpoint() != null ? getEndpoint() : "https://api.office.com/discovery/";
    }

    /**
     * The extra access-code parameters, a forced login prompt plus client SKU and version fields,
     * are added only once an endpoint is known.
     */
    public void addAdditionalAccessCodeParams(HashMap params) {
        if (getEndpoint() != null) {
            params.put("prompt", "login");
            params.put("x-client-SKU", "ID_NET");
            params.put("x-client-ver", "1.0.40306.1554");
        }
    }

    public SharePointOAuthProvider(OAuthKeys oKeys, String resource) {
        super(oKeys, true, CloudProviderType.SHARE_POINT);
        setEndpoint(resource);
    }
}
