/*
 * Caches one HTTP client per persisted site, keyed by row ID, and shuts clients down when they are
 * replaced, invalidated or released. ensureClientForSite validates a persisted site, then reuses
 * its cached client or calls configure. The test-connection site is never cached. For
 * Windows-based sites, configure adds NT credentials and an auth scope to the client preferences.
 * The public methods are synchronized, so they share the cache under one lock.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.util.SparseArray;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ConfigurationException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClientFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security.SensitiveInfoManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.AndroidContextLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.Constants;
import com.lorvotor.reportplus.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;

public final class HttpClientManager {
    
    /**
     * Clients keyed by site row ID; only persisted sites are stored, and each removal shuts the
     * client down first.
     */
    private SparseArray<IGHttpClient> httpClientsBySite = new SparseArray<IGHttpClient>();
    
    private SiteValidator siteValidator;
    private SensitiveInfoManager sensitiveInfoManager;
    
	public HttpClientManager(SiteValidator siteValidator, SensitiveInfoManager sensitiveInfoManager) {
		this.siteValidator = siteValidator;
		this.sensitiveInfoManager = sensitiveInfoManager;
	}
    
    /**
     * Throws ConfigurationException with the localized invalid-portal message when the validator
     * rejects the row ID. The test-connection site skips both validation and the cache, so each
     * call returns a new client, which release shuts down because it is not cached.
     */
    public synchronized IGHttpClient ensureClientForSite(Site site) throws ConfigurationException {
        int siteRowId = site.getRowId();
        boolean isTransientSite = site.getRowId() == Constants.TEST_CONNECTION_SITE_ROW_ID;
        
        IGHttpClient client = null;

        if (!isTransientSite) { // Could be a new site not yet persisted
        	if( !siteValidator.isValid(siteRowId) ) {
       		 throw new ConfigurationException( ErrorType.INVALID_PORTAL,  App.getContext().getString(R.string.invalid_portal) );
            }
        	client = httpClientsBySite.get(site.getRowId());
        }
        
        if (client == null) {
        	client = configure(site, isTransientSite);
        }
        
        return client;
    }
    
    private IGHttpClient configure(Site site, boolean isTransientSite) throws ConfigurationException {
        // Shuts down and drops any client cached under this row ID before building its
        // replacement, so a stale client is never left beside the new one.
        cleanupCurrentClient(site.getRowId());
        
        HashMap<String, Object> clientPreferences = new HashMap<String, Object>();
        
        if (site.getAuthenticationMethod() == AuthenticationMethod.WindowsBased) {
	        clientPreferences.put("SINGLE_USER", true);
	        
	        Account account = site.getAccount();
	        
	        // A null domain, password or user name is each replaced by an empty string before the
	        // credentials are built.
	        String domain = account.getDomain();
	        if (domain == null) {
	        	domain = "";
	        }
	        
	        // The account holds only a reference; the password itself is resolved through the
	        // sensitive-info manager.
	        String passwordKey = account.getPasswordRef();
	        String password = sensitiveInfoManager.fromRef(passwordKey);
	        if (password == null) {
	        	password = "";
	        }
	        
	        String username = account.getUsername();
	        if (username == null) {
	        	username = "";
	        }
	        
	        NTCredentials credentials = new NTCredentials(username, password, null, domain);
	        clientPreferences.put("CREDENTIALS", credentials);

			AuthScope authScope = getAuthScope(site);
			clientPreferences.put("AUTH_SCOPE", authScope);
        }
        
		IGHttpClient offlineModeHttpClient = IGHttpClientFactory.getInstance().createHttpClient(clientPreferences, AndroidContextLocator.getInstance().getContext());
		offlineModeHttpClient.userAgent = site.getAccount().userAgent;
		
		if (!isTransientSite) { // Could be a new site not yet persisted
	        httpClientsBySite.put(site.getRowId(), offlineModeHttpClient);
		}
		        
	    return offlineModeHttpClient;
    }
    
    /**
     * Shuts down and removes the client cached under the given row ID, and does nothing if there
     * is none. It is called only under the manager's lock: from synchronized methods, or from
     * configure via ensureClientForSite.
     */
    private void cleanupCurrentClient(int accountId) {
        IGHttpClient currentClient = httpClientsBySite.get(accountId);
        if (currentClient != null)
        {
            currentClient.shutdown();
            httpClientsBySite.delete(accountId);
        }
    }
    
    /**
     * Shuts down every cached client and empties the cache. For example, with three entries it
     * cleans indices 2, 1 and 0 in turn.
     */
    public synchronized void cleanupAllClients() {
        int count = httpClientsBySite.size();
        // Walk backwards, each cleanup removes the entry from the array
        for (int i = count - 1; i >= 0; i--)
        {
            cleanupCurrentClient(httpClientsBySite.keyAt(i));
        }
    }
    
    /**
     * SparseArray.indexOfValue compares by identity. A client absent from the cache, such as a
     * test-connection client, is shut down, while a cached client stays open for reuse.
     */
    public synchronized void release(IGHttpClient client){
        if (httpClientsBySite.indexOfValue(client) < 0) {
            client.shutdown();
        }
    }

    /**
     * Scopes the credentials to the site URL's host and port with any realm. A URL without an
     * explicit port gives -1, which AuthScope treats as any port.
     */
    private AuthScope getAuthScope(Site site) {
    	AuthScope result;

		URI siteUrl;
		try {
			siteUrl = new URI(site.getUrl());
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(e);
		}
		result = new AuthScope(siteUrl.getHost(), siteUrl.getPort(), null);
    	
    	return result;
	}
    
    /**
     * Forces a cleanup of the client associated to a particular Site.
     * The cleanup is unconditional.
     * 
     * @param siteId the Site id in the DB
     */
    public synchronized void invalidate(int siteId) {
    	cleanupCurrentClient(siteId);
    }
}
