/*
 * Shared response handling for WebDAV-style requests such as HEAD and upload. The base template's
 * execute calls the final processResponse here, which accepts 200 and 201 and turns 412 into a
 * precondition-failed exception. On a 500 it reads the X-MSDAVEXT_Error header so that a subclass
 * can build its own exception from the decoded text. Any other status, or a 500 without that
 * header, ends in a generic response-processing exception that also says whether credentials are
 * needed.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServicePreconditionFailedException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class HttpExecuteDavRequestTemplate extends HttpExecuteTemplate {
  private static final String LOG_TAG = "HttpExecuteDavRequest";

  public HttpExecuteDavRequestTemplate(HttpRequestBase httpRequest, Site site, ServiceContext serviceContext, AuthenticationManager authenticationManager, HttpClientManager httpClientManager, NetworkManager networkManager) {
    super(httpRequest, site, serviceContext, authenticationManager, httpClientManager, networkManager);
  }

  @Override
  protected final void processResponse(HttpResponse httpResponse) throws ServiceException {
    StatusLine statusLine = httpResponse.getStatusLine();
    int statusCode = statusLine.getStatusCode();

    // The 500 case has no break, so when no extension error is found, control leaves the switch
    // and reaches the generic exception below.
    switch (statusCode){
      case HttpStatus.SC_PRECONDITION_FAILED:
        throw new ServicePreconditionFailedException(App
                .getContext().getString(R.string.concurrent_document_modification));

      case HttpStatus.SC_OK:
      case HttpStatus.SC_CREATED:
        return;

      case HttpStatus.SC_INTERNAL_SERVER_ERROR:
        String davExtError = getMSDAVExtError(httpResponse);
        if (davExtError != null) {
          throw createServiceExceptionWithDavExtError(davExtError);
        }

    }

    // Reached for every status not returned or thrown inside the switch, for example 404, or a 500
    // whose header is missing or empty.
    throw new ServiceException(
            ErrorType.RESPONSE_PROCESSING_ERROR
            , App.getContext().getString(R.string.error_http_generic, statusCode, statusLine.getReasonPhrase())
            , HttpClientUtils.isUnauthorizedResponse(statusCode)
            , HttpSharePointUtils.needsCredentials(statusCode, HttpClientUtils.createHeadersMap(httpResponse.getAllHeaders()))
            , getSite()
    );
  }

  /**
   * Called only for a 500 response whose header yields a value, and processResponse throws the
   * exception it returns.
   */
  protected abstract ServiceException createServiceExceptionWithDavExtError(String davExtError);

  /**
   * Returns null when the header is missing or empty. Otherwise it URL-decodes the value as UTF-8
   * and drops everything up to and including the first "; ". For example, "42; File is locked"
   * becomes "File is locked", and a value with no separator is returned whole.
   */
  private static String getMSDAVExtError(HttpMessage httpMessage) {
    String value = HttpClientUtils.getHeaderValue(httpMessage, "X-MSDAVEXT_Error");
    if (TextUtils.isEmpty(value))
      return null;

    try {
      value = URLDecoder.decode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // The Java platform must always support UTF-8, so this branch is not expected to run.
      throw new RuntimeException(e);
    }

    String separator = "; ";
    int separatorIndex = value.indexOf(separator);
    if (separatorIndex >= 0) {
      String errorCode = value.substring(0, separatorIndex);
      value = value.substring(separatorIndex + separator.length());
    }
    return value;
  }
}
