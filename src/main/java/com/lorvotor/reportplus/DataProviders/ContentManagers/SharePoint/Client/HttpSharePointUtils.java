/*
 * Status test used by the executors to decide whether a failed response needs credentials.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.util.Map;

import org.apache.http.HttpStatus;

public final class HttpSharePointUtils {
  private HttpSharePointUtils() {
  }

  /**
   * Because && binds tighter than ||, 401 and 407 always return true, while 403 returns true only
   * with the X-Forms_Based_Auth_Required header.
   */
  public static boolean needsCredentials(int statusCode, Map<String, String> headers) {
    return statusCode == HttpStatus.SC_UNAUTHORIZED
            || statusCode == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED
            || statusCode == HttpStatus.SC_FORBIDDEN && headers.containsKey("X-Forms_Based_Auth_Required");
  }
}
