package com.lorvotor.controls;

/**
 * A Base class used for SharePoint Element types that are based on a URL.
 */
public abstract class SharePointElementUrlBase extends SharePointElement {
	/**
	 * The Url of the item.
	 */
	public String setWebUrl(String value) {
		_webUrl = value;
		return value;
	}

	public String getWebUrl() {
		return _webUrl;
	}

	private String _webUrl;

	/**
	 * The Server Path of the item.
	 */
	public String setServerPath(String value) {
		_serverPath = value;
		return value;
	}

	public String getServerPath() {
		return _serverPath;
	}

	private String _serverPath;
	
	/**
	 * Replaces the web URL. The list-based subclasses override this to change their own URL
	 * instead.
	 */
	public void updateUrl(String url) {
		setWebUrl(url);
	}
}
