package com.lorvotor.controls;

/**
 * Represents a People type
 */
public class SharePointElementPeople extends SharePointElement {

	/**
	 * Nested setters clear item, list and site, then mark this as people.
	 */
	public SharePointElementPeople() {
		setIsItem(setIsList(setIsSite(false)));
		setIsPeople(true);
	}

	/**
	 * The id of the people object
	 */
	public String setUserId(String value) {
		_userId = value;
		return value;
	}

	public String getUserId() {
		return _userId;
	}

	private String _userId;

	/**
	 * Returns a unique signature in order to match against DataSourceItems.
	 */
	public String getSignature() {
		return "People";
	}

	public void updateUrl(String url) {
	}

	/**
	 * Returns a resource location for the element
	 */
	public ResourceLocation getResourceLocation(RPDataSource dataSource) {
		return null;
	}
}
