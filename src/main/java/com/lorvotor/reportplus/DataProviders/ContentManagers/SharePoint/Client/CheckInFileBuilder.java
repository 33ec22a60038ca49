/*
 * Builds a CheckInFile request for the Lists service. After the inherited pageUrl element it adds
 * an optional escaped comment and a fixed CheckinType of 1.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Writer;

import org.apache.commons.lang3.StringEscapeUtils;

public class CheckInFileBuilder extends CheckInOutBuilderBase
{

	private String mComment;

	public CheckInFileBuilder(String fileUrl, String comment)
	{
		super("CheckInFile", "Lists", fileUrl);
		mComment = comment;
	}

	@Override
	protected final void writeCustomSoapBody(Writer writer) throws IOException
	{
		// A null or empty comment omits the comment element entirely instead of sending it empty.
		if (!TextUtils.isEmpty(mComment))
		{
			writer.append("<comment>").append(StringEscapeUtils.escapeXml(mComment)).append("</comment>");
		}
		writer.append("<CheckinType>").append("1").append("</CheckinType>");
	}
}
