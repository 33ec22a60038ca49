/*
 * Writes a byte buffer to a new file in the root folder of the user's Google Drive through the
 * Play services Drive API, and reports the outcome to an optional GDCallback. saveFileToDrive
 * chains two asynchronous steps. First it requests new Drive contents and writes _fileBytes into
 * their output stream. Then it asks the root folder to create a file titled _fileName, with a MIME
 * type derived from its extension, and the nested file callback handles that result. _fileName,
 * _fileBytes and a connected _googleApiClient must be set before the call, and subclasses share
 * them as protected state.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.api.services.drive.Drive;

import java.io.IOException;
import java.io.OutputStream;

public class GDProgrammaticBase extends Activity{
    /**
     * Used both as the Drive title and as the source of the MIME type, so its extension matters.
     */
    protected String _fileName;
    protected byte[] _fileBytes;

    protected Drive _driveService;

    /**
     * Must already be connected when saveFileToDrive runs; the save disconnects it on success and
     * on failures that happen after contents are obtained.
     */
    protected GoogleApiClient _googleApiClient;
    protected Boolean _resolvingError = false;
    protected Boolean _savedFile = false;

    /**
     * Optional; each report to it is guarded by a null check, so a save with no callback runs
     * silently.
     */
    public GDUtils.GDCallback callback;
    public Context context;

    protected void saveFileToDrive() {

        // Start by creating a new contents, and setting a callback.

        com.google.android.gms.drive.Drive.DriveApi.newDriveContents(_googleApiClient)
                .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                    // Built with the contents callback and passed to createFile, so it runs only
                    // once the Drive file creation completes.
                    private final ResultCallback<DriveFolder.DriveFileResult> fileCallback = new
                            ResultCallback<DriveFolder.DriveFileResult>() {
                                @Override
                                public void onResult(DriveFolder.DriveFileResult result) {
                                    if (!result.getStatus().isSuccess()) {
                                        if(callback != null) {
                                            callback.onError("Failed to create file.");
                                        }
                                        _googleApiClient.disconnect();
                                        return;
                                    }
                                    else{
                                        if(callback != null) {
                                            callback.onSuccess();
                                        }
                                        // The client is disconnected on every outcome; the buffers
                                        // are cleared only on success. After any failure they stay set.
                                        _googleApiClient.disconnect();
                                        _fileBytes = null;
                                        _fileName = null;
                                    }
                                }
                            };

                    @Override
                    public void onResult(DriveApi.DriveContentsResult result) {

                        // On this path the client is left connected, unlike the later failure
                        // paths.
                        if (!result.getStatus().isSuccess()) {
                            if(callback != null) {
                                callback.onError("Failed to create file.");
                            }
                            return;
                        }
                        // otherwise, we can write our data to the new contents.

                        OutputStream outputStream = result.getDriveContents().getOutputStream();
                        try {
                            outputStream.write(_fileBytes);
                        }
                        catch (IOException e1)
                        {
                            if(callback != null) {
                                callback.onError("Failed to write file contents.");
                            }
                            // Releases the unused contents before the client is disconnected.
                            result.getDriveContents().discard(_googleApiClient);
                            _googleApiClient.disconnect();
                            return;
                        }

                        // getMimeType returns null when the extension has no known mapping; for
                        // example, "report.pdf" gives "application/pdf".
                        final MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                                .setMimeType(GDUtils.getMimeType(_fileName))
                                .setTitle(_fileName).build();

                        // Catches exceptions thrown synchronously while the create request is
                        // issued; the request's own failure arrives in fileCallback instead.
                        try {
                            com.google.android.gms.drive.Drive.DriveApi.getRootFolder(_googleApiClient)
                                    .createFile(_googleApiClient, metadataChangeSet, result.getDriveContents())
                                    .setResultCallback(fileCallback);
                        }
                        catch (Exception e){
                            if(callback != null) {
                                callback.onError("Failed with error: " + e.getLocalizedMessage());
                            }
                            _googleApiClient.disconnect();
                        }
                    }
                });
    }
}
