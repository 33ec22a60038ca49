/*
 * Chooses an authentication provider for a site based on its authentication method. Each new
 * provider receives the HTTP client manager and sensitive-info manager given at construction. A
 * fresh provider is built on every call and nothing is cached.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication.AuthenticationProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication.FormsBasedAuthenticationProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication.SharePointOnlineAuthenticationProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication.WindowsBasedAuthenticationProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;

public final class AuthenticationManager {
    
    private HttpClientManager httpClientManager;
    private SensitiveInfoManager sensitiveInfoManager;

	public AuthenticationManager(HttpClientManager httpClientManager, SensitiveInfoManager sensitiveInfoManager) {
		this.httpClientManager = httpClientManager;
		this.sensitiveInfoManager = sensitiveInfoManager;
	}

    /**
     * Returns a new provider for the SharePointOnline, FormsBased and WindowsBased methods, and
     * null for any other value, so callers must check for null. The site's method is read once per
     * branch tested, up to three times.
     */
    public AuthenticationProvider getAuthenticationProvider(Site site) {
    	if (site.getAuthenticationMethod() == AuthenticationMethod.SharePointOnline) {
    		return new SharePointOnlineAuthenticationProvider(httpClientManager, sensitiveInfoManager);
    	} else if (site.getAuthenticationMethod() == AuthenticationMethod.FormsBased) {
    		return new FormsBasedAuthenticationProvider(httpClientManager, sensitiveInfoManager);
    	} else if (site.getAuthenticationMethod() == AuthenticationMethod.WindowsBased) {
    		// The Windows-based provider receives only the sensitive-info manager, not the HTTP
    		// client manager.
    		return new WindowsBasedAuthenticationProvider(sensitiveInfoManager);
    	} else {
    		return null;
    	}
    }
}
