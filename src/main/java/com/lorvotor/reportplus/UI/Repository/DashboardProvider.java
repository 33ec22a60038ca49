package com.lorvotor.reportplus.UI.Repository;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObjectComparator;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObjectComparator;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObjectRecentComparator;
import com.lorvotor.reportplus.UI.Dashboard.DashboardFileManager;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXMLSerializer;
import com.lorvotor.reportplus.UserProfile.FavoriteDashboard;
import com.lorvotor.reportplus.UserProfile.RecentDashboard;
import com.lorvotor.reportplus.UserProfile.UserProfile;
import com.lorvotor.reportplus.Utils.DashboardLayoutUtils;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;
import com.lorvotor.reportplus.WebService.Pro.ProShareItemTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen's data, read from the dashboard and folder tables: a folder's content, the
 * favorites and recent lists of the user profiles, and search. Rows downloaded for another user
 * are left out. It also stores the changes made from the home screen and the dashboard screen.
 */
public class DashboardProvider {

    public interface DashboardProviderCallback {
        void resourcesFound(List<DashboardTableObject> dashboards, List<DashboardFolderTableObject> folders);
    }

    /**
     * folderId is a folder's local id, or "" for the root.
     */
    public static void getDashboardsAndFoldersForFolder(boolean shared, String folderId, DashboardProviderCallback callback) {
        List<DashboardTableObject> dashboards = visible(DashboardsSQLiteHelper.Dashboards(shared).getDashboardsForFolder(folderId));
        List<DashboardFolderTableObject> folders = visible(DashboardsSQLiteHelper.Folders(shared).getFoldersForParentId(folderId));

        Collections.sort(dashboards, new DashboardTableObjectComparator());
        Collections.sort(folders, new DashboardFolderTableObjectComparator());
        callback.resourcesFound(dashboards, folders);
    }

    /**
     * Favorites of the local and the remote profile, in the profiles' order (newest first).
     */
    public static void getFavorites(DashboardProviderCallback callback) {
        List<DashboardTableObject> dashboards = new ArrayList<>();
        for (String key : new String[]{UserProfile.LocalKey, UserProfile.RemoteKey}) {
            for (FavoriteDashboard favorite : UserProfile.getProfile(key).favorites) {
                addDashboard(dashboards, favorite.dashboardId);
            }
        }
        callback.resourcesFound(visible(dashboards), new ArrayList<DashboardFolderTableObject>());
    }

    /**
     * Recent dashboards of both profiles, last opened first.
     */
    public static void getRecent(DashboardProviderCallback callback) {
        List<DashboardTableObject> dashboards = new ArrayList<>();
        for (String key : new String[]{UserProfile.LocalKey, UserProfile.RemoteKey}) {
            for (RecentDashboard recent : UserProfile.getProfile(key).recent) {
                addDashboard(dashboards, recent.dashboardId);
            }
        }
        dashboards = visible(dashboards);
        Collections.sort(dashboards, new DashboardTableObjectRecentComparator());
        callback.resourcesFound(dashboards, new ArrayList<DashboardFolderTableObject>());
    }

    /**
     * Dashboards whose title or tags, and folders whose title, hold the text, ignoring case; own
     * and shared ones alike.
     */
    public static void search(String text, DashboardProviderCallback callback) {
        String lowerText = text.toLowerCase();
        List<DashboardTableObject> dashboards = new ArrayList<>();
        List<DashboardFolderTableObject> folders = new ArrayList<>();
        for (boolean shared : new boolean[]{false, true}) {
            for (DashboardTableObject dashboard : visible(DashboardsSQLiteHelper.Dashboards(shared).getAll())) {
                if (contains(dashboard.title, lowerText) || contains(dashboard.tags, lowerText)) {
                    dashboards.add(dashboard);
                }
            }
            for (DashboardFolderTableObject folder : visible(DashboardsSQLiteHelper.Folders(shared).getAll())) {
                if (contains(folder.title, lowerText)) {
                    folders.add(folder);
                }
            }
        }
        Collections.sort(dashboards, new DashboardTableObjectComparator());
        Collections.sort(folders, new DashboardFolderTableObjectComparator());
        callback.resourcesFound(dashboards, folders);
    }

    public static void setTags(DashboardTableObject dashboard, ArrayList<String> tags) {
        dashboard.setTags(tags);
        DashboardsSQLiteHelper.Dashboards(dashboard.getIsShared()).update(dashboard);
    }

    /**
     * Sends the full list of users the resource is shared with; a user left out loses access.
     * The resource counts as shared with others while the list is not empty.
     */
    public static void setEmails(DashboardResourceObject resource, ArrayList<RPShareResourceUserEntry> users, String message) {
        final DashboardResourceObject target = resource;
        final boolean wasSharedWithOthers = resource.isSharedWithOthers;
        resource.isSharedWithOthers = !users.isEmpty();
        saveResource(resource);

        ProShareItemTask task = new ProShareItemTask(resource.remoteId, users, message, new WebServiceBase.WebServiceResultDelegate<Boolean>() {
            @Override
            public void onWebServiceCompleted(Boolean result) {
            }

            @Override
            public void onWebServiceFailed(Exception ex) {
                ex.printStackTrace();
                target.isSharedWithOthers = wasSharedWithOthers;
                saveResource(target);
            }
        });
        task.execute();
    }

    private static void saveResource(DashboardResourceObject resource) {
        if (resource instanceof DashboardTableObject) {
            DashboardsSQLiteHelper.Dashboards(resource.getIsShared()).update((DashboardTableObject) resource);
        } else {
            DashboardsSQLiteHelper.Folders(resource.getIsShared()).update((DashboardFolderTableObject) resource);
        }
    }

    /**
     * Removes the dashboard's row and files on this device.
     */
    public static void deleteDashboard(DashboardTableObject dashboard) {
        DashboardFileManager.deleteDashboard(dashboard, dashboard.getIsShared());
    }

    /**
     * Writes back a dashboard changed on screen (theme, filters), with its thumbnail layout.
     */
    public static void saveDashboard(Dashboard dashboard) {
        if (dashboard != null && dashboard.isDirty) {
            DashboardXMLSerializer.saveDashboard(dashboard, dashboard.id, dashboard.shared);
            DashboardXMLSerializer.saveDashboardLayoutDescription(DashboardLayoutUtils.loadFromDashboard(dashboard), dashboard.id, dashboard.shared);
            dashboard.isDirty = false;
        }
    }

    // A profile id is a remote id for server dashboards and a local id otherwise.
    private static void addDashboard(List<DashboardTableObject> dashboards, String id) {
        for (boolean shared : new boolean[]{false, true}) {
            DashboardTableObject dashboard = DashboardsSQLiteHelper.Dashboards(shared).getForRemoteId(id);
            if (dashboard == null) {
                dashboard = DashboardsSQLiteHelper.Dashboards(shared).getForId(id);
            }
            if (dashboard != null) {
                dashboards.add(dashboard);
                return;
            }
        }
    }

    // Local rows have no user; downloaded rows belong to the user signed in when they came.
    private static <T extends DashboardResourceObject> List<T> visible(List<T> resources) {
        String userName = App.isLoggedInToPro() ? DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName : "";
        List<T> result = new ArrayList<>();
        for (T resource : resources) {
            if (resource.user == null || resource.user.isEmpty() || resource.user.equals(userName)) {
                result.add(resource);
            }
        }
        return result;
    }

    private static boolean contains(String value, String lowerText) {
        return value != null && value.toLowerCase().contains(lowerText);
    }
}
