/*
 * Builds the repository web-service tasks for the user's own dashboards. Each task override wraps
 * the caller's delegate in a new task and hands it back for the caller to run; results reach the
 * caller only through that delegate. The three flags mark these dashboards as downloadable from a
 * server, as the user's own rather than shared with them, and as shown only after sign-in.
 */
package com.lorvotor.reportplus.UI.Repository;

import com.lorvotor.reportplus.WebService.GetChangesTaskResultSet;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.Unified.DeleteItemTask;
import com.lorvotor.reportplus.WebService.Unified.GetChangesTask;
import com.lorvotor.reportplus.WebService.Unified.GetDashboardTask;
import com.lorvotor.reportplus.WebService.Unified.GetFolderContentTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

/**
 * The signed-in user's own dashboards on the repository server. The tasks pick the Pro or the
 * enterprise server by the app type.
 */
public class DashboardManager extends DashboardManagerBase {

    @Override
    public boolean canDownloadDashboardsFromServer() {
        return true;
    }

    @Override
    public boolean isShared() {
        return false;
    }

    @Override
    public boolean needsSignInToShowDashboards() {
        return true;
    }

    /**
     * The id is the dashboard's server id, and the callback receives the file's raw bytes.
     */
    @Override
    public WebServiceBase<byte[]> getDownloadDashboardTask(String id, WebServiceBase.WebServiceResultDelegate<byte[]> callback) {
        return new GetDashboardTask(id, callback);
    }

    @Override
    public WebServiceBase<RPRepositoryFolderContent> getRootFolderTask(WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback) {
        // "0" is the user's root folder, as EnterpriseLoginTask's metadata probe also assumes.
        return new GetFolderContentTask("0", callback);
    }

    /**
     * This is the same task as the root, with the caller's server folder id in place of "0".
     */
    @Override
    public WebServiceBase<RPRepositoryFolderContent> getFolderTask(String folderId, WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback) {
        return new GetFolderContentTask(folderId, callback);
    }

    @Override
    public WebServiceBase<GetChangesTaskResultSet> getChangesTask(String modifiedSince, WebServiceBase.WebServiceResultDelegate<GetChangesTaskResultSet> callback) {
        // modifiedSince is passed through unchanged, and the result set describes what changed on
        // the server since then.
        return new GetChangesTask(modifiedSince, callback);
    }

    /**
     * The Boolean result reports the server's answer to the delete. SharedDashboardManager
     * overrides this to drop access instead of deleting.
     */
    @Override
    public WebServiceBase<Boolean> deleteItemTask(String id, WebServiceBase.WebServiceResultDelegate<Boolean> callback) {
        return new DeleteItemTask(id, callback);
    }
}
