/*
 * Builds the body of a Login SOAP request for the Authentication service. The constructor passes
 * those two names to the superclass and keeps the credentials, and writeSoapBody emits them as
 * XML-escaped username and password elements, in that order.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public final class AuthenticationBuilder extends SharePointSoapMessageBuilder {

	protected static final String SOAP_ACTION = "Login";

	private String mUsername;

	private String mPassword;

	public AuthenticationBuilder( String username, String password ) {
		super( SOAP_ACTION, "Authentication");

		mUsername = username;
		mPassword = password;
	}

	@Override
	protected void writeSoapBody(Writer writer) throws IOException {
		writer.append("<username>").append(StringEscapeUtils.escapeXml(mUsername)).append("</username>");
		writer.append("<password>").append(StringEscapeUtils.escapeXml(mPassword)).append("</password>");
	}
}
