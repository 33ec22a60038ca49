/*
 * Data source record for OneDrive that keeps a URL shown as its friendly server address and uses
 * its own id as its unique id. It reports OAuth authentication and the "ONEDRIVEPROVIDER" type.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers;

import com.lorvotor.controls.AuthenticationMethod;
import com.lorvotor.controls.RPDataSource;

public class OneDriveDataSource extends RPDataSource {

  private String _url;
  /**
   * The setters here return the value they store, allowing assignment-style use.
   */
  public String setUrl(String value) {
    this._url = value;
    return value; 
  }
  public String getUrl() {
    return this._url;
  }
  @Override
  public String getUniqueId() 
  {
    return this.getId();
  }
  @Override
  public String getFriendlyServerUrl() {
    return this.getUrl();
  }
  
  @Override
  public String getProviderType() {
    return "ONEDRIVEPROVIDER";
  }

  public OneDriveDataSource() {
  
  }

@Override
public com.lorvotor.controls.AuthenticationMethod getAuthenticationMethod() {
	return AuthenticationMethod.OAUTH_AUTHENTICATION;
  
}
  


}
