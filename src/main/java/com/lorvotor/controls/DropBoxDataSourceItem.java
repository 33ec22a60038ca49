/*
 * Represents one Dropbox file in a data source, with the file path doing the work of identity.
 * getId returns the path, updateUrl overwrites it, and getSignature prefixes it with the provider
 * key: path "/docs/a.pdf" gives "DROPBOXPROVIDER:/docs/a.pdf". Changing the path therefore changes
 * the id and the signature together. getDataSourceId asks the owning data source, which must be
 * set first.
 */
package com.lorvotor.controls;

public class DropBoxDataSourceItem extends DataSourceItem implements IResourceItem {
    
	private String _filePath;
	public String setFilePath(String value) {
		return _filePath = value;
	}
	
	public String getFilePath() {
		return _filePath;
	}

	private boolean _hasAsset;
	public boolean setHasAsset(boolean value) {
		return _hasAsset = value;
	}
	
	public boolean getHasAsset() {
		return _hasAsset;
	}
	
	private boolean _hasImage;
	public boolean setHasImage(boolean value) {
		return _hasImage = value;
	}
	
	public boolean getHasImage() {
		return _hasImage;
	}
	
	private String _assetContentType;
	public String setAssetContentType(String value) {
		return _assetContentType = value;
	}
	
	public String getAssetContentType() {
		return _assetContentType;
	}
	
	@Override
	public String getProviderType() {
		return "DROPBOXPROVIDER";
	}

	@Override
	public String getSignature() {
		return StringHelper.format("{0}:{1}", this.getProviderType(), this.getFilePath());
	}

	@Override
	public void updateUrl(String value) {
		// A new URL replaces the file path, which also changes getId and getSignature.
		this.setFilePath(value);
	}
	
	@Override
	public String getId() {
		return this.getFilePath();
	}

	@Override
	public String getDataSourceId() {
		return this.getDataSource().getUniqueId();
	}
}
