/*
 * Upload variant of the DAV template: the parent accepts 200 and 201 and handles 412 and generic
 * failures, while a 500 with an extension error is reported here as an upload failure.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.R;

import org.apache.http.client.methods.HttpRequestBase;

public final class HttpExecuteUploadFile extends HttpExecuteDavRequestTemplate {
  public HttpExecuteUploadFile(HttpRequestBase httpRequest, Site site, ServiceContext serviceContext, AuthenticationManager authenticationManager, HttpClientManager httpClientManager, NetworkManager networkManager) {
    super(httpRequest, site, serviceContext, authenticationManager, httpClientManager, networkManager);
  }

  @Override
  protected ServiceException createServiceExceptionWithDavExtError(String davExtError) {
    // The decoded server text is placed into a localized upload-error message, and the
    // FILE_UPLOAD_ERROR type sets it apart from other failures.
    String message = App.getContext().getString(R.string.file_upload_error_msg, davExtError);
    return new ServiceException(ErrorType.FILE_UPLOAD_ERROR, message);
  }
}
