/*
 * Data source of provider type "TWITTER"; its unique id is its inherited id, and its friendly
 * server URL is the stored url.
 */
package com.lorvotor.controls;

public class TwitterDataSource extends RPDataSource {
	public TwitterDataSource() {
	}

	private String _url;

	public String setUrl(String value) {
		return this._url = value;
	}

	public String getUrl() {
		return this._url;
	}

	@Override
	public String getUniqueId() {
		return getId();
	}

	@Override
	public String getFriendlyServerUrl() {
		return getUrl();
	}

	@Override
	public String getProviderType() {
		return "TWITTER";
	}

}
