/*
 * Reconciles the stored site list with the "Sites" configuration section. Each map entry with a
 * non-empty URL and Name either inserts a new preconfigured site or updates the stored site whose
 * URL matches case-insensitively. After all entries are processed, any preconfigured site that no
 * entry produced is deleted. Accounts are found by alias, or else fall back to the default account
 * or a newly inserted one. All reads and writes go through the DataManager returned by
 * ServiceLocator.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Config;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.DataManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.ServiceLocator;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Account;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.AuthenticationMethod;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SitesConfigManager implements ConfigurationService.ConfigurableSectionManager{

	private final static String LOG_TAG = "SitesConfigManager";
	
	@Override
	public String getConfigKey() {
		return "Sites";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void applyConfiguration(final Object settings) {
		// Settings that are null or not an array are ignored, so in that case no site is added,
		// changed or deleted.
		if(settings != null && settings instanceof Object[]) {
			Object[] siteSettings = (Object[]) settings;
			DataManager dataManager = ServiceLocator.getDataManager();
			// This one list is searched for URL matches and later scanned for deletions.
			List<Site> sites = dataManager.getSiteCollection();
			final List<Site> configuredSites = new ArrayList<>();
			
			for(Object siteConfig : siteSettings) {
				// Entries that are not maps are skipped without error.
				if(siteConfig instanceof Map<?, ?>) {
					Map<String, Object> siteData = (Map<String, Object>)siteConfig;
					Site site = applySite(siteData, sites);
					if(site != null) {
						configuredSites.add(site);
					}
				}
			}
			
			//delete preconfigured sites that were not configured with the current configuration file
			for(Site site : sites) {
				// Updated sites returned by applySite are the instances taken from this list, so
				// contains finds them. Sites that are not preconfigured are never deleted here.
				if(site.isPreConfigured() && !configuredSites.contains(site)) {
					dataManager.deleteSite(site.getRowId());
				}
			}
		}
	}
	
	/**
	 * Returns the first site whose URL matches ignoring case, or null when siteUrl is null or
	 * nothing matches.
	 */
	private Site getSite(final List<Site> sites, String siteUrl) {
		if(siteUrl != null) {
			for(Site site : sites) {
				if(siteUrl.equalsIgnoreCase(site.getUrl())) {
					return site;
				}
			}
		}
		return null;
	}
	
	/**
	 * Inserts an account that has only its alias set and passes a null password.
	 */
	private Account createEmptyAccount(String accountName) {
		Account account = new Account();
		account.setAlias(accountName);
		
		ServiceLocator.getDataManager().insertAccount(account, null);
		
		return account;
	}
	
	/**
	 * Builds the account from the per-site Domain, Username and Password keys and stores it with
	 * that password. A non-string value throws ClassCastException.
	 */
	private Account getAccountFromOldConfigurationFiles(Map<String, Object> siteSettings, String accountName) {
		Account account = new Account();
		account.setAlias(accountName);
		account.setDomain((String)siteSettings.get("Domain"));
		account.setUsername((String)siteSettings.get("Username"));
		String password = (String)siteSettings.get("Password");
		
		ServiceLocator.getDataManager().insertAccount(account, password);
		return account;
	}
	
	/**
	 * If AccountName is absent or equals the current account's alias, an added site gets the
	 * default account, or else a new empty account named AccountName or the site title, while an
	 * updated site gets null and keeps its account. Any other name is looked up by alias and
	 * created from the per-site keys when not found. Example: a new site with no AccountName and
	 * no default account gets an empty account aliased with the site's title.
	 */
	private Account getSiteAccount(final Map<String, Object> siteSettings, Site site, boolean createAccountIfNeeded) {
		Account account;
		String accountName;
		Account currentSiteAccount = site.getAccount();
		
		accountName = (String)siteSettings.get("AccountName");
		if(accountName == null || (currentSiteAccount != null && accountName.equals(currentSiteAccount.getAlias()))) {
			if(createAccountIfNeeded) {
				account = ServiceLocator.getDataManager().getDefaultAccount();
				if(account == null) {
					if(accountName == null) {
						accountName = site.getTitle();
					}
					account = createEmptyAccount(accountName);
				}
			}
			else {
				account = null;
			}
			
		}
		else {
			account = ServiceLocator.getDataManager().getAccountWithAlias(accountName);
			if(account == null) {
				account = getAccountFromOldConfigurationFiles(siteSettings, accountName);
			}
		}
		
		return account;
	}
	
	private AuthenticationMethod getAuthMethod(final Map<String, Object> siteSettings) {
		Number authModeValue;
		AuthenticationMethod authMethod;
		
		// A missing AuthMode passes null to fromNumber, and a non-Number value throws
		// ClassCastException.
		authModeValue = (Number)siteSettings.get("AuthMode");
		authMethod = AuthenticationMethod.fromNumber(authModeValue);
		
		return authMethod;
	}
	
	private Site applySite(final Map<String, Object> siteSettings, List<Site> sites) {
		String url = (String)siteSettings.get("URL");
		String title = (String)siteSettings.get("Name");
		Site site = null;
		
		// An entry with a null or empty URL or Name returns null and is not counted as configured,
		// so a preconfigured site that entry matches is deleted.
		if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
			Site existingSite = getSite(sites, url);
			if(existingSite == null) {
				site = handleAddSite(siteSettings, title, url);
			}
			else {
				site = handleUpdateSite(siteSettings, existingSite, title, url);
			}
		}
		
		return site;
	}
	
	private Site handleAddSite(final Map<String, Object> siteSettings, String title, String url) {
		Account account;
		Number orderIndex = (Number)siteSettings.get("Order");
		AuthenticationMethod authMethod = getAuthMethod(siteSettings);
		
		Site site = new Site();
		site.setTitle(title);
		site.setUrl(url);
		// A missing Order defaults to 0, and intValue truncates fractions, so 2.7 becomes 2.
		site.setOrder(orderIndex != null ? orderIndex.intValue() : 0);
		site.setAuthenticationMethod(authMethod);
		account = getSiteAccount(siteSettings, site, true);
		site.setAccount(account);
		site.setIsPreConfigured(true);
		
		ServiceLocator.getDataManager().insertSite(site);
		return site;
	}
	
	private Site handleUpdateSite(final Map<String, Object> siteSettings, Site site, String title, String url) {
		Account account;
		Number orderIndex;
		AuthenticationMethod authMethod = getAuthMethod(siteSettings);
		// Collects changes so that updateSite runs only when a field actually differs.
		boolean needsToSave = false;
		
		if(!site.isPreConfigured()) {
			site.setIsPreConfigured(true);
			needsToSave = true;
		}
		
		// Passing false means a null result leaves the account unchanged. A non-null account is
		// always set and forces a save, even if it equals the current one.
		account = getSiteAccount(siteSettings, site, false);
		if(account != null) {
			site.setAccount(account);
			needsToSave = true;
		}
					
		if(title != null && !title.equals(site.getTitle())) {
			site.setTitle(title);
			needsToSave = true;
		}
					
		orderIndex = (Number)siteSettings.get("Order");
		// A missing Order keeps the stored order, unlike an added site, which gets 0.
		if(orderIndex != null && orderIndex.intValue() != site.getOrder()) {
			site.setOrder(orderIndex.intValue());
			needsToSave = true;
		}
					
		// Unlike Order, a missing AuthMode is not skipped: whatever fromNumber returned replaces
		// the stored method.
		if(authMethod != site.getAuthenticationMethod()) {
			site.setAuthenticationMethod(authMethod);
			needsToSave = true;
		}
					
		if(needsToSave) {
			ServiceLocator.getDataManager().updateSite(site);
		}
		
		return site;
	}

}
