/*
 * Builds an UndoCheckOut call to the Lists service for one file URL.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public class UndoCheckOutBuilder extends CheckInOutBuilderBase
{
    public UndoCheckOutBuilder(String fileUrl)
    {
        super("UndoCheckOut", "Lists", fileUrl);
    }
}
