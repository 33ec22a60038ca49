/*
 * Abstract base for SharePoint SOAP request builders that adds a changeable target service name to
 * what SoapMessageBuilder holds; the protected constants give the service names a subclass can
 * pass.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.SoapMessageBuilder;

public abstract class SharePointSoapMessageBuilder extends SoapMessageBuilder {
	protected static final String SHAREPOINT_SERVICE_WEBS = "Webs";
	protected static final String SHAREPOINT_SERVICE_LISTS = "Lists";
	protected static final String SHAREPOINT_SERVICE_VIEWS = "Views";
	protected static final String SHAREPOINT_SERVICE_AUTHENTICATION = "Authentication";

	/**
	 * Set by both constructors and replaceable later through setServiceName.
	 */
	private String serviceName;

	public SharePointSoapMessageBuilder(String soapAction, String serviceName) {
		super(soapAction);
		this.serviceName = serviceName;
	}

	public SharePointSoapMessageBuilder(String soapAction, String serviceName, String nameSpace) {
		super(soapAction, nameSpace);
		this.serviceName = serviceName;
	}

	public final String getServiceName() {
		return this.serviceName;
	}

	public final void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

}
