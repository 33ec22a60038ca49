/*
 * Parses a check-in or check-out response into a Boolean. Each subclass names the result element,
 * and that element's text decides the outcome.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import android.text.TextUtils;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ErrorType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http.Soap.ResultParserBase;
import com.lorvotor.reportplus.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class CheckInOutParserBase extends ResultParserBase<Boolean>
{

	@Override
	protected final Boolean parseFrom(XmlPullParser parser) throws IOException, XmlPullParserException, ServiceException
	{
		// A missing result element becomes a ServiceException carrying the localized
		// response-format message.
		if (!nextTagValue(parser, getResponseTag()))
		{
			throw new ServiceException(ErrorType.RESPONSE_FORMAT_ERROR, App.getContext().getString(R.string.response_format_error));
		}

		String checkOutValue = parser.getText();

		// Only the text TRUE, in any letter case, yields true. Null, empty or any other text, such
		// as 1, yields false.
		if (!TextUtils.isEmpty(checkOutValue) && checkOutValue.equalsIgnoreCase("TRUE"))
		{
			return Boolean.TRUE;
		} else
		{
			return Boolean.FALSE;
		}
	}

	protected abstract String getResponseTag();

}
