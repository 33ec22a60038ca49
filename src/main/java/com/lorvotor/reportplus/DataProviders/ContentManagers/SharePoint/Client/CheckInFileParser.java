/*
 * Parses CheckInFile responses by naming CheckInFileResult as the result element.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public class CheckInFileParser extends CheckInOutParserBase
{

	@Override
	protected final String getResponseTag()
	{
		return "CheckInFileResult";
	}

}
