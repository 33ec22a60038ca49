/*
 * A Box file entry in a data source: the Box file identifier doubles as its id, and its signature
 * joins the provider type and that id, for example "BOXPROVIDER:12345". The asset, image and
 * content-type values are plain stored fields.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.IResourceItem;

public class BoxDataSourceItem extends DataSourceItem implements IResourceItem {

	private String _fileIdentifier;
	public String setFileIdentifier(String value) {
		_fileIdentifier = value; return value;
	}
	public String getFileIdentifier() {
		return _fileIdentifier;
	}

    private boolean _hasAsset;
    public boolean setHasAsset(boolean value) {
        _hasAsset = value; return value;
    }
    public boolean getHasAsset() {
        return _hasAsset;
    }

    private boolean _hasImage;
    public boolean setHasImage(boolean value) {
        _hasImage = value; return value;
    }
    public boolean getHasImage() {
        return _hasImage;
    }

    private String _assetContentType;
    public String setAssetContentType(String value) {
        _assetContentType = value; return value;
    }
    public String getAssetContentType() {
        return _assetContentType;
    }

    @Override
    public String getProviderType() {
        return "BOXPROVIDER";
    }

    @Override
    public String getSignature() {
        return getProviderType() + ":" + getFileIdentifier();
    }

    /**
     * Stores the argument as the file identifier, so the value passed here must be a Box file id
     * for downloads by id to work.
     */
    @Override
    public void updateUrl(String url)
    {
        setFileIdentifier( url);
    }

    @Override
    public String getId() {
        return getFileIdentifier();
    }

    /**
     * Delegates to the owning data source, so one must be set before this is called.
     */
    @Override
    public String getDataSourceId()
    {
        return getDataSource().getUniqueId();
    }
}
