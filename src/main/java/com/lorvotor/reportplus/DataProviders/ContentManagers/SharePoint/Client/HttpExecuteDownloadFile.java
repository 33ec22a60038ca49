/*
 * Downloads a response body into a local file. The base template's execute sends the request and
 * calls processResponse. On 200, it streams the body to filePath through HttpClientUtils, passing
 * the size limit and the service context's progress handler. A 304 counts as success only when the
 * request carried If-None-Match, and the file is then left untouched. Any other status becomes a
 * response-format exception.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.R;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;

public final class HttpExecuteDownloadFile extends HttpExecuteTemplate {

  private String filePath;
  /**
   * Size limit given to the content consumer. It starts at 0 and changes only through setMaxSize,
   * which must run before execute for the new value to apply.
   */
  private int maxSize;
  /**
   * Fixed at construction from the request's headers, so adding If-None-Match to the request
   * afterwards does not change how a 304 is treated.
   */
  private boolean allowsNotModifiedStatus;

  public HttpExecuteDownloadFile(HttpRequestBase httpRequest, Site site, ServiceContext serviceContext, AuthenticationManager authenticationManager, String filePath, HttpClientManager httpClientManager, NetworkManager networkManager) {
    super(httpRequest, site, serviceContext, authenticationManager, httpClientManager, networkManager);

    this.filePath = filePath;
    this.maxSize = 0;
    this.allowsNotModifiedStatus = httpRequest.containsHeader("If-None-Match");
  }

  public int getMaxSize() {
    return maxSize;
  }

  public void setMaxSize(int value) {
    maxSize = value;
  }

  @Override
  protected void processResponse(HttpResponse httpResponse) throws ServiceException {
    File destFile = new File(filePath);
    StatusLine statusLine = httpResponse.getStatusLine();
    int statusCode = statusLine.getStatusCode();

    switch (statusCode) {
      case HttpStatus.SC_NOT_MODIFIED:
        if (!allowsNotModifiedStatus)
          throw newServiceException(statusLine, statusCode, httpResponse);

        break;

      case HttpStatus.SC_OK:
        try {
          // getProgressHandler reads from the service context without a null check, so this path
          // needs a non-null context.
          HttpClientUtils.consumeResponseContent(getHttpRequest(), httpResponse, destFile, maxSize, getProgressHandler());
        } catch (IOException e) {
          throw ServiceExceptionFactory.newServiceException(e);
        }
        break;

      default:
        throw newServiceException(statusLine, statusCode, httpResponse);
    }
  }

  /**
   * Builds the error for an unexpected or disallowed status. The message carries the code and
   * reason phrase, along with flags for an unauthorized response and for needed credentials, as
   * decided by HttpSharePointUtils.
   */
  private ServiceException newServiceException(StatusLine statusLine, int statusCode, HttpResponse httpResponse) {
    return new ServiceException(
            ErrorType.RESPONSE_FORMAT_ERROR
            , App.getContext().getString(R.string.error_http_generic, statusLine.getStatusCode(), statusLine.getReasonPhrase())
            , HttpClientUtils.isUnauthorizedResponse(statusCode)
            , HttpSharePointUtils.needsCredentials(statusCode, HttpClientUtils.createHeadersMap(httpResponse.getAllHeaders()))
            , getSite()
    );
  }
}
