/*
 * Builds SOAP POST requests for SharePoint web services. getSoapEndpoint derives the service URL
 * under _vti_bin. getSharePointSoapRequest sets the SOAPAction and XML content-type headers,
 * requests gzip, and uses the message builder as the body.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.SharePointSoapMessageBuilder;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceExceptionFactory;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.HttpClientUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.HttpEntityAdapter;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public final class SharePointServiceUtils {

	private SharePointServiceUtils() { }
	
	public static HttpPost getSharePointSoapRequest(URI webServiceUrl, SharePointSoapMessageBuilder soapMessage) throws ServiceException{	
		URI uri = getSoapEndpoint(webServiceUrl,soapMessage.getServiceName());		
		// Add the soap action header
		String soapAction = soapMessage.getSoapActionHeaderValue();
		BasicNameValuePair headers[] = {new BasicNameValuePair("SOAPAction", soapAction), new BasicNameValuePair("Content-Type", "text/xml; charset=utf-8")};
		HttpPost httpPost = new HttpPost(uri);
		HttpClientUtils.addHeaders(httpPost, headers);	
		HttpClientUtils.acceptGzip(httpPost);
		// The adapter wraps the builder itself as the request entity, rather than a prebuilt
		// string.
		httpPost.setEntity(new HttpEntityAdapter(soapMessage));
		return httpPost;
	}
	
	public static URI getSoapEndpoint(URI webServiceUrl,String serviceName) throws ServiceException{
		String rootServices = "_vti_bin/";		
		// Names ending in ".svc" are kept as they are and others get ".asmx", so "Lists" becomes
		// "_vti_bin/Lists.asmx".
		String serviceUrl = rootServices + serviceName + (serviceName.endsWith(".svc") ? "" : ".asmx");
		try {
			return URIUtils.appendPath(webServiceUrl, serviceUrl);
		} catch (URISyntaxException e) {
			// A malformed combined URI is rethrown as the method's declared ServiceException.
			throw ServiceExceptionFactory.newGenericAppErrorServiceException(e);
		}
	}
}
