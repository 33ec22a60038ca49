/*
 * HEAD request variant of the DAV template: the parent handles success, 412 and generic failures,
 * and only a 500 carrying an extension error is mapped here.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;

import org.apache.http.client.methods.HttpHead;

public final class HttpExecuteHead extends HttpExecuteDavRequestTemplate {
  public HttpExecuteHead(HttpHead httpRequest, Site site, ServiceContext serviceContext, AuthenticationManager authenticationManager, HttpClientManager httpClientManager, NetworkManager networkManager) {
    super(httpRequest, site, serviceContext, authenticationManager, httpClientManager, networkManager);
  }

  @Override
  protected ServiceException createServiceExceptionWithDavExtError(String davExtError) {
    // The decoded header text becomes the message as it is, under the generic error type.
    return new ServiceException(ErrorType.GENERIC_ERROR, davExtError);
  }
}
