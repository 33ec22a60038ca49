/*
 * Callback for a file download: success, or failure with a message text.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.Rest;

abstract public class FileDownloadDelegate {
    abstract public void onSuccess();
    abstract public void onError(String text);
}
