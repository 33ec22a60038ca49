/*
 * Resource item for a single OneDrive file whose identity is its file identifier: getId, updateUrl
 * and getSignature all read or write that one field. The asset and image flags and the content
 * type are plain stored values.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.IResourceItem;

public class OneDriveDataSourceItem extends DataSourceItem implements IResourceItem {

  private String _fileIdentifier;
  public String setFileIdentifier(String value) {
    this._fileIdentifier = value;
    return value; 
  }
  public String getFileIdentifier() {
    return this._fileIdentifier;
  }
  private boolean _hasAsset;
  public boolean setHasAsset(boolean value) {
    this._hasAsset = value;
    return value; 
  }
  public boolean getHasAsset() {
    return this._hasAsset;
  }
  private boolean _hasImage;
  public boolean setHasImage(boolean value) {
    this._hasImage = value;
    return value; 
  }
  public boolean getHasImage() {
    return this._hasImage;
  }
  private String _assetContentType;
  public String setAssetContentType(String value) {
    this._assetContentType = value;
    return value; 
  }
  public String getAssetContentType() {
    return this._assetContentType;
  }
  @Override
  public String getProviderType() {
    return "ONEDRIVEPROVIDER";
  }
  @Override
  public String getSignature() {
    // For a file identifier "abc123" this gives "ONEDRIVEPROVIDER:abc123"; with no identifier set
    // it ends in "null".
    return this.getProviderType() + ":" + this.getFileIdentifier();
  }

  @Override
  public void updateUrl(String url) {
    // The new URL replaces the file identifier, so getId and the signature change with it.
    this.setFileIdentifier(url);
  }

  @Override
  public String getId() {
    return this.getFileIdentifier();
  }

  @Override
  public String getDataSourceId() {
    return this.getDataSource().getUniqueId();
  }
  
}
