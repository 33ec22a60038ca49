package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * This class models an Item that has been deleted in SharePoint.
 */
public class DeletedItem
{
    /*
        - Global fields
    */
    private String id;

    /*
        - Property accessors
    */
    public final String getID()
    {
        return id;
    }

    /*
        - Constructors
    */
    public DeletedItem(String id)
    {
        // Only the id is kept; it is fixed here and has no setter.
        this.id = id;
    }
}
