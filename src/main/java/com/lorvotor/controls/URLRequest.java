/*
 * Mutable set of settings for one HTTP request: public fields with no logic, plus the
 * HttpURLConnection that serves it.
 */
package com.lorvotor.controls;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class URLRequest {
	public boolean allowAutoRedirect;
	public SessionResponseType responseType;
	public SessionHTTPMethod method;
	public SessionContentType contentType;
	public String authorization;
	public HashMap additionalHeaders;
	public String content;
	public byte[] contentData;
	public boolean allowResponseReadContent;
	
	public HttpURLConnection webRequest;
}
