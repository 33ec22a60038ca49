package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Define content item commands.
 */
public enum ItemCommand {
    	/**
    	 * Item only stores and returns this value.
    	 */
    	SPItemCommandNew, // indicates that item is new.
    	SPItemCommandUpdate, // indicates that item must be updated.
    	SPItemCommandDelete // indicates that item must be deleted.
        
}
