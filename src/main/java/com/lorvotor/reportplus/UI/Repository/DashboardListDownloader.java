package com.lorvotor.reportplus.UI.Repository;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a repository folder tree for a full download. Each folder is stored locally as it is found
 * and its content requested in turn; once every request has answered, the delegate gets all
 * dashboards (links) and folders (tags). A folder whose request fails is left out.
 */
public class DashboardListDownloader {

    public interface DashboardListDownloaderDelegate {
        void dashboardsRetrieved(List<RPRepositoryElementMetadata> links, List<RPRepositoryElementMetadata> tags);
        void updateProgress(String msg);
        WebServiceBase<RPRepositoryFolderContent> requestFolderContentTask(String id, WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent> callback);
    }

    boolean _shared;
    DashboardListDownloaderDelegate _delegate;
    List<RPRepositoryElementMetadata> _links = new ArrayList<>();
    List<RPRepositoryElementMetadata> _tags = new ArrayList<>();
    int _pending;

    private DashboardListDownloader(boolean shared, DashboardListDownloaderDelegate delegate) {
        _shared = shared;
        _delegate = delegate;
    }

    /**
     * parentLocalId is the local id of the folder that content lists, null at the root.
     */
    public static void fetchListOfDashboards(RPRepositoryFolderContent content, String parentLocalId, boolean shared, DashboardListDownloaderDelegate delegate) {
        new DashboardListDownloader(shared, delegate).addContent(content, parentLocalId);
    }

    /**
     * The local id of the element's parent folder, or "" when that folder is not stored locally
     * (as for the repository root).
     */
    public static String getParentIdForParentFolder(boolean shared, RPRepositoryElementMetadata element) {
        DashboardFolderTableObject parentFolder = DashboardsSQLiteHelper.Folders(shared).getForRemoteId(element.parentId);
        return parentFolder != null ? parentFolder.id : "";
    }

    // The content itself counts as pending while it is read, so a request that fails at once
    // cannot finish the walk early.
    private void addContent(RPRepositoryFolderContent content, String parentLocalId) {
        _pending++;
        if (content != null && content.dashboards != null) {
            _links.addAll(content.dashboards);
        }
        if (content != null && content.folders != null) {
            for (RPRepositoryElementMetadata folder : content.folders) {
                final String folderLocalId = DashboardFolderTableObject.createFolder(folder.tag, folder.name, _shared, parentLocalId, folder.isShared);
                _tags.add(folder);
                _pending++;
                WebServiceBase<RPRepositoryFolderContent> task = _delegate.requestFolderContentTask(folder.id, new WebServiceBase.WebServiceResultDelegate<RPRepositoryFolderContent>() {
                    @Override
                    public void onWebServiceCompleted(RPRepositoryFolderContent result) {
                        addContent(result, folderLocalId);
                        finishedOne();
                    }

                    @Override
                    public void onWebServiceFailed(Exception ex) {
                        ex.printStackTrace();
                        finishedOne();
                    }
                });
                task.execute();
            }
        }
        _delegate.updateProgress(StyleSettingsHelper.replaceStringForKey(R.string.foundDashboards, "[COUNT]", _links.size()));
        finishedOne();
    }

    private void finishedOne() {
        _pending--;
        if (_pending == 0) {
            _delegate.dashboardsRetrieved(_links, _tags);
        }
    }
}
