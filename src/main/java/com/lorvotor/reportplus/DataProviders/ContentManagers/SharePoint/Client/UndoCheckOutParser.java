/*
 * Parses the UndoCheckOut reply, naming UndoCheckOutResult as its response tag.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public class UndoCheckOutParser extends CheckInOutParserBase
{
    public final String getResponseTag()
    {
        return "UndoCheckOutResult";
    }
}
