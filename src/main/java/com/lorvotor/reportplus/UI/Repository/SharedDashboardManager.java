package com.lorvotor.reportplus.UI.Repository;

import com.lorvotor.reportplus.WebService.GetChangesTaskResultSet;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.Pro.ProGetSharedChangesTask;
import com.lorvotor.reportplus.WebService.Pro.ProGetSharedWithMeTask;
import com.lorvotor.reportplus.WebService.Pro.ProUnshareWithMeTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

/**
 * The dashboards and folders other Pro users share with the signed-in user, kept in the shared
 * tables. They are downloaded and their folders read as the user's own are; deleting one of them
 * only gives up the user's own access.
 */
public class SharedDashboardManager extends DashboardManager {

    @Override
    public boolean isShared() {
        return true;
    }

    @Override
    public WebServiceBase<RPRepositoryFolderContent> getRootFolderTask(WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback) {
        return new ProGetSharedWithMeTask(callback);
    }

    @Override
    public WebServiceBase<GetChangesTaskResultSet> getChangesTask(String modifiedSince, WebServiceBase.WebServiceResultDelegate<GetChangesTaskResultSet> callback) {
        return new ProGetSharedChangesTask(modifiedSince, callback);
    }

    @Override
    public WebServiceBase<Boolean> deleteItemTask(String id, WebServiceBase.WebServiceResultDelegate<Boolean> callback) {
        return new ProUnshareWithMeTask(id, callback);
    }
}
