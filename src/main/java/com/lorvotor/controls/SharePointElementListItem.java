package com.lorvotor.controls;

/**
 * Represents a SharePoint List Item
 */
public class SharePointElementListItem extends SharePointElementListBase {

	/**
	 * Nested setters clear site, list and people, then mark this as an item.
	 */
	public SharePointElementListItem() {
		setIsSite(setIsList(setIsPeople(false)));
		setIsItem(true);
	}

	/**
	 * Indicates whether the item is a folder.
	 */
	public boolean setIsFolder(boolean value) {
		_isFolder = value;
		return value;
	}

	public boolean getIsFolder() {
		return _isFolder;
	}

	private boolean _isFolder;

	/**
	 * Url of list item.
	 */
	public String setListItemUrl(String value) {
		_listItemUrl = value;
		return value;
	}

	public String getListItemUrl() {
		return _listItemUrl;
	}

	private String _listItemUrl;

	/**
	 * Id of list item.
	 */
	public int setListItemId(int value) {
		_listItemId = value;
		return value;
	}

	public int getListItemId() {
		return _listItemId;
	}

	private int _listItemId;

	public String setAssetContentType(String value) {
		_assetContentType = value;
		return value;
	}

	public String getAssetContentType() {
		return _assetContentType;
	}

	private String _assetContentType;

	public boolean setHasImage(boolean value) {
		_hasImage = value;
		return value;
	}

	public boolean getHasImage() {
		return _hasImage;
	}

	private boolean _hasImage;

	/**
	 * Returns a unique signature in order to match against DataSourceItems.
	 */
	public String getSignature() {
		return StringHelper.format("ListItem:{0}", getListItemUrl());
	}

	public void updateUrl(String url) {

		setListItemUrl(url);
	}

	/**
	 * Returns a resource location for the element
	 */
	public ResourceLocation getResourceLocation(RPDataSource dataSource) {
		return new ResourceLocation(FileLocationType.SHAREPOINT,
				getListItemUrl(), dataSource);
	}
}
