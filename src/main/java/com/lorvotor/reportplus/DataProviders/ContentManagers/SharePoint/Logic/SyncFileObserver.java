/*
 * Relays events from one watched path to SyncFileHelper: a file observer reacts only to
 * CLOSE_WRITE and a folder observer only to MOVED_TO, and each passes its own watched path rather
 * than the event's relative name.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Logic;

import android.os.FileObserver;

@SuppressWarnings("unused")
public class SyncFileObserver  extends FileObserver
{
    private String path;
    private boolean isFolder;

    public SyncFileObserver(String path, boolean isFolder) {
        super(path);
        this.path = path;
        this.isFolder = isFolder;
    }

    @Override
    public final void onEvent(int event, String filePath) {
        if (!isFolder && event == FileObserver.CLOSE_WRITE) {
            SyncFileHelper.fileChanged(path);
        } else if (isFolder && event == FileObserver.MOVED_TO) {
            SyncFileHelper.folderChanged(path);
        }
    }


}
