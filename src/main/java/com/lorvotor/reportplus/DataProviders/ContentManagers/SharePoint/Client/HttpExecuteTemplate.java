/*
 * Template for one authenticated HTTP exchange with a site. execute checks the network, picks the
 * site's authentication provider and registers an abort hook with the optional service context. It
 * then sends the request through a client borrowed from the client manager. Authentication runs at
 * most once per call: either up front, when the provider cannot yet authenticate on that client,
 * or after a first response that the provider rejects. Each response goes to the subclass's
 * processResponse before its entity is consumed, and finally blocks release the client and remove
 * the cancel hooks even on failure.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Authentication.AuthenticationProvider;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ConfigurationException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.HttpRequestException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.IGHttpClient;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.OnProgressHandler;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.NetworkManager;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Site;
import com.lorvotor.reportplus.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public abstract class HttpExecuteTemplate {
  private HttpRequestBase httpRequest;
  private Site site;
  private ServiceContext serviceContext;
  private AuthenticationManager authenticationManager;
  private HttpClientManager httpClientManager;
  private NetworkManager networkManager;
  /**
   * Set at the start of each execute call, and read by the private steps and the abort hook
   * afterwards, so those steps depend on execute having run first.
   */
  private AuthenticationProvider authenticationProvider;

  public HttpExecuteTemplate(HttpRequestBase httpRequest, Site site, ServiceContext serviceContext, AuthenticationManager authenticationManager, HttpClientManager httpClientManager, NetworkManager networkManager) {
    this.httpRequest = httpRequest;
    this.site = site;
    this.serviceContext = serviceContext;
    this.authenticationManager = authenticationManager;
    this.httpClientManager = httpClientManager;
    this.networkManager = networkManager;
  }

  public final HttpResponse execute() throws ServiceException {
    if (!networkManager.isConnectionEnabled())
      throw new ServiceException(ErrorType.CONNECTION_ERROR, App.getContext().getString(R.string.no_data_connection));

    authenticationProvider = authenticationManager.getAuthenticationProvider(site);

    final ServiceContext.CancellableTask[] cancellableTask = new ServiceContext.CancellableTask[1];

    if (serviceContext != null) {
      cancellableTask[0] = new ServiceContext.CancellableTask() {
        @Override
        public void cancel() {
          // Cancelling through the service context aborts the request held by this object.
          httpRequest.abort();
        }
      };

      serviceContext.addCancellableTask(cancellableTask[0]);
    }

    try {
      return executeWithAuthentication();
    } finally {
      // Removed whether the exchange returned or threw, so the context keeps no hook to a finished
      // request.
      if (cancellableTask[0] != null)
        serviceContext.removeCancellableTask(cancellableTask[0]);
    }
  }

  protected abstract void processResponse(HttpResponse httpResponse) throws ServiceException;

  private HttpResponse executeWithAuthentication() throws ServiceException {
    IGHttpClient httpClient = getHttpClient(site);


    HttpResponse httpResponse;

    try {
      // Example: if the provider cannot authenticate yet, it authenticates first and sends once,
      // with no retry even if the reply is rejected. If it can, the request is sent, and a
      // rejected reply leads to one authentication and one resend, whose response is returned.
      boolean hasAttemptedAuthentication = false;

      if (!authenticationProvider.canAuthenticate(site, httpClient)) {
        authenticateWithProvider(httpClient);
        hasAttemptedAuthentication = true;
      }

      httpResponse = executeAndConsumeResponse(httpClient);

      // A response still rejected after the retry is returned as it is, since processResponse has
      // already run on it and decided whether to throw.
      if (!authenticationProvider.isAuthenticatedResponse(httpResponse)) {
        if (!hasAttemptedAuthentication) {
          authenticateWithProvider(httpClient);
          httpResponse = executeAndConsumeResponse(httpClient);
        }
      }
    } finally {
      // The borrowed client goes back to the manager on every path, including exceptions from
      // authentication or processResponse.
      httpClientManager.release(httpClient);
    }
    return httpResponse;
  }

  private HttpResponse executeAndConsumeResponse(IGHttpClient httpClient) throws ServiceException {
    HttpResponse result = null;
    try {
      try {
        // processResponse runs while the entity is still open, so subclasses can read the body,
        // and the finally block below consumes whatever remains.
        result = httpClient.execute(httpRequest);
        processResponse(result);
      } catch (HttpRequestException e) {
        // Only HttpRequestException is converted here; a ServiceException thrown by
        // processResponse passes through unchanged.
        throw ServiceExceptionFactory.newServiceException(e);
      }
    } finally {
      if (result != null) {
        HttpEntity entity = result.getEntity();
        if (entity != null) {
          try {
            entity.consumeContent();
          } catch (Exception e) {
            // failures while releasing the response content are ignored
          }
        }
      }
    }

    return result;
  }

  private void authenticateWithProvider(IGHttpClient httpClient) throws ServiceException {
    // A separate cancel hook covers authentication, so cancelling during login aborts the provider
    // rather than the request.
    final ServiceContext.CancellableTask[] cancellableTask = new ServiceContext.CancellableTask[1];

    if (serviceContext != null) {
      cancellableTask[0] = new ServiceContext.CancellableTask() {
        @Override
        public void cancel() {
          authenticationProvider.abort();
        }
      };

      serviceContext.addCancellableTask(cancellableTask[0]);
    }

    try {
      authenticationProvider.authenticate(site, httpClient);
    } finally {
      if (cancellableTask[0] != null)
        serviceContext.removeCancellableTask(cancellableTask[0]);
    }
  }

  private IGHttpClient getHttpClient(Site site) throws ServiceException {
    IGHttpClient httpClient;
    try {
      // A configuration problem while getting the site's client is reported as a service
      // exception.
      httpClient = httpClientManager.ensureClientForSite(site);
    } catch (ConfigurationException e) {
      throw ServiceExceptionFactory.newServiceException(e);
    }
    return httpClient;
  }

  public final HttpRequestBase getHttpRequest() {
    return httpRequest;
  }

  public final OnProgressHandler getProgressHandler() {
    // Unlike execute, this does not allow a null service context.
    return serviceContext.getProgressHandler();
  }

  protected final Site getSite() {
    return site;
  }
}
