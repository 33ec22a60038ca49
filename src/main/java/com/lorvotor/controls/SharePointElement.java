package com.lorvotor.controls;

/**
 * A Base class for SharePoint Element types.
 */
public abstract class SharePointElement {

	/**
	 * A value indicating whether or not this is a list.
	 */
	protected boolean setIsList(boolean value) {
		_isList = value;
		return value;
	}

	public boolean getIsList() {
		return _isList;
	}

	private boolean _isList;

	/**
	 * A value indicating whether or not this is a site.
	 */
	protected boolean setIsSite(boolean value) {
		_isSite = value;
		return value;
	}

	public boolean getIsSite() {
		return _isSite;
	}

	private boolean _isSite;

	/**
	 * A value indicating whether or not this is an item.
	 */
	protected boolean setIsItem(boolean value) {
		_isItem = value;
		return value;
	}

	public boolean getIsItem() {
		return _isItem;
	}

	private boolean _isItem;

	/**
	 * A value indicating whether or not this is people.
	 */
	protected boolean setIsPeople(boolean value) {
		_isPeople = value;
		return value;
	}

	public boolean getIsPeople() {
		return _isPeople;
	}

	private boolean _isPeople;

	/**
	 * Method used to get the ResourceLocation from this Element.
	 */
	public abstract ResourceLocation getResourceLocation(
			RPDataSource dataSource);

	/**
	 * Gets a unique signature in order to match against DataSourceItems.
	 */
	public abstract String getSignature();

	/**
	 * Updates the Url used for this element. Used in cases where names can
	 * change.
	 */
	public abstract void updateUrl(String newUrl);

}
