/*
 * Declares a lookup that returns a List model object for a folder name.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;

public interface ListDataAdapter {

    List getList(String folderName);
}
