package com.lorvotor.controls;

/**
 * Represents a Sharepoint Web Site
 */
public class SharePointElementWebSite extends SharePointElementUrlBase {

	/**
	 * Nested setters clear item, people and list, then mark this as a site.
	 */
	public SharePointElementWebSite() {
		setIsList(setIsPeople(setIsItem(false)));
		setIsSite(true);
	}

	/**
	 * The Title of the item.
	 */
	public String setTitle(String value) {
		_title = value;
		return value;
	}

	public String getTitle() {
		return _title;
	}

	private String _title;

	/**
	 * Returns a unique signature in order to match against DataSourceItems.
	 */
	public String getSignature() {
		return StringHelper.format("WebSite:{0}", getWebUrl());
	}

	/**
	 * Method used to get the ResourceLocation from this Element.
	 */
	public ResourceLocation getResourceLocation(RPDataSource dataSource) {
		return null;
	}
}
