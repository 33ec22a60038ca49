/*
 * Callback for reporting progress as bytes done out of bytes total.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Http;

public interface OnProgressHandler {
    void onProgress(long bytesDone, long bytesTotal);
}
