/*
 * Shared request builder for file check-in and check-out. It writes the escaped pageUrl element,
 * then lets a subclass append its own elements through writeCustomSoapBody, which does nothing by
 * default.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public class CheckInOutBuilderBase extends SharePointSoapMessageBuilder
{

	private String mFileUrl;


	protected CheckInOutBuilderBase(String soapAction, String serviceName, String fileUrl)
	{
		super(soapAction, serviceName);
		mFileUrl = fileUrl;
	}

	protected void writeCustomSoapBody(Writer writer) throws IOException
	{
	}

	@Override
	protected final void writeSoapBody(Writer writer) throws IOException
	{
		// A null or empty file URL leaves the body empty, and the subclass elements are skipped as
		// well.
		if (!TextUtils.isEmpty(mFileUrl))
		{
			writer.append("<pageUrl>").append(StringEscapeUtils.escapeXml(mFileUrl)).append("</pageUrl>");
			writeCustomSoapBody(writer);
		}

	}

}
