/*
 * Steps through the list by index: each call handles one dashboard and the next call comes from
 * that request's success or failure callback, so only one request runs at a time. On success,
 * saving runs on a background thread and the next step is posted back to the main thread; on
 * failure the next step starts at once. Passing the last index clears the flag and tells the
 * delegate.
 */
package com.lorvotor.reportplus.UI.Repository;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dashboard.DashboardFileManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.util.List;

/**
 * Downloads dashboards one after another and stores each under its local parent folder. A
 * dashboard that fails to download is skipped. isDownloadingDashboards holds off the background
 * sync meanwhile.
 */
public class DashboardDownloader {

    /**
     * Static and shared by every caller; set before the first request and cleared only after the
     * last index.
     */
    public static boolean isDownloadingDashboards = false;

    public interface DashboardDownloaderDelegate {
        void finishedDownloading();
        void updateProgress(String msg);
        WebServiceBase<byte[]> requestDownloadDashboardTask(String id, WebServiceBase.WebServiceResultDelegate<byte[]> callback);
    }

    public static void downloadDashboards(List<RPRepositoryElementMetadata> dashboards, boolean shared, DashboardDownloaderDelegate delegate) {
        isDownloadingDashboards = true;
        downloadDashboard(dashboards, 0, shared, delegate);
    }

    private static void downloadDashboard(final List<RPRepositoryElementMetadata> dashboards, final int index, final boolean shared, final DashboardDownloaderDelegate delegate) {
        // An empty list sets and clears the flag at once and calls finishedDownloading
        // synchronously.
        if (index >= dashboards.size()) {
            isDownloadingDashboards = false;
            delegate.finishedDownloading();
            return;
        }

        final RPRepositoryElementMetadata dashboard = dashboards.get(index);
        // The counter is one-based: the third of five dashboards gives [CURRENT] 3 and [TOTAL] 5.
        String progress = StyleSettingsHelper.replaceStringForKey(R.string.downloadingDashboardCounter, "[CURRENT]", index + 1);
        delegate.updateProgress(StyleSettingsHelper.replaceStringForKey(progress, "[TOTAL]", dashboards.size()));

        WebServiceBase<byte[]> task = delegate.requestDownloadDashboardTask(dashboard.id, new WebServiceBase.WebServiceResultDelegate<byte[]>() {
            @Override
            public void onWebServiceCompleted(final byte[] result) {
                // Unzipping and parsing run in the background; the next download starts on the
                // main thread once this one is stored.
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The parent is found by its remote id in the local folder table, or ""
                        // when that folder is not stored.
                        String parentId = DashboardListDownloader.getParentIdForParentFolder(shared, dashboard);
                        DashboardFileManager.saveDashboard(App.getContext(), result, dashboard, parentId, shared);

                        ThreadHelper.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadDashboard(dashboards, index + 1, shared, delegate);
                            }
                        });
                    }
                });
            }

            @Override
            public void onWebServiceFailed(Exception ex) {
                ex.printStackTrace();
                // The failed dashboard is logged and skipped, and the walk continues on the
                // callback's thread.
                downloadDashboard(dashboards, index + 1, shared, delegate);
            }
        });
        // Started only after the callback is attached.
        task.execute();
    }
}
