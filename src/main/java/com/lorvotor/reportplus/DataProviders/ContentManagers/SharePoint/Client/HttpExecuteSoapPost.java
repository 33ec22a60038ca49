/*
 * Runs a SOAP POST and hands the response to a caller-supplied adapter through HttpClientUtils,
 * which produces a result of type T. processResponse itself never looks at the status code. Read
 * failures are turned into service exceptions by the factory.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResponseConsumerAdapter;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public final class HttpExecuteSoapPost<T> extends HttpExecuteTemplate {
  /**
   * Passed unchanged to HttpClientUtils for each processed response. This includes the second
   * response when the base class retries after authenticating.
   */
  private ResponseConsumerAdapter<T> responseConsumerAdapter;

  public HttpExecuteSoapPost(HttpRequestBase httpRequest, Site site, ServiceContext serviceContext, AuthenticationManager authenticationManager, ResponseConsumerAdapter<T> responseConsumerAdapter, HttpClientManager httpClientManager, NetworkManager networkManager) {
    super(httpRequest, site, serviceContext, authenticationManager, httpClientManager, networkManager);

    this.responseConsumerAdapter = responseConsumerAdapter;
  }

  @Override
  protected void processResponse(HttpResponse httpResponse) throws ServiceException {
    try {
      HttpClientUtils.consumeResponseContent(httpResponse, responseConsumerAdapter);
    } catch (IOException e) {
      throw ServiceExceptionFactory.newServiceException(e);
    }
  }
}
