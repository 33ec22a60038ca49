package com.lorvotor.controls;

/**
 * Represents a SharePoint List
 */
public class SharePointElementList extends SharePointElementListBase {

	/**
	 * setIsPeople(false) returns false, which feeds setIsSite and then setIsItem. All three end
	 * false, then list is set true.
	 */
	public SharePointElementList() {
		setIsItem(setIsSite(setIsPeople(false)));
		setIsList(true);
	}

	/**
	 * An boolean value indicating whether or not this is a folder.
	 */
	public boolean getIsFolder() {
		return false;
	}

	/**
	 * An boolean value indicating whether or not this is a library.
	 */
	public boolean setIsLibrary(boolean value) {
		_isLibrary = value;
		return value;
	}

	public boolean getIsLibrary() {
		return _isLibrary;
	}

	private boolean _isLibrary;

	/**
	 * The Id of the view.
	 */
	public String setViewId(String value) {
		_viewId = value;
		return value;
	}

	public String getViewId() {
		return _viewId;
	}

	private String _viewId;

	/**
	 * Returns a unique signature in order to match against DataSourceItems.
	 */
	public String getSignature() {
		return StringHelper.format("List:{0}, View:{1}", getListName(),
				getViewId());
	}

	/**
	 * Method used to get the ResourceLocation from this Element.
	 */
	public ResourceLocation getResourceLocation(RPDataSource dataSource) {

		// A list itself has no resource location
		return null;
	}
}
