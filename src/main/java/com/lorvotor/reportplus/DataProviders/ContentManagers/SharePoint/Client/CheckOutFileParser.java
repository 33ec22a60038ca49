/*
 * Parses CheckOutFile responses by naming CheckOutFileResult as the result element.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public class CheckOutFileParser extends CheckInOutParserBase
{

	@Override
	public final String getResponseTag()
	{
		return "CheckOutFileResult";
	}

}
