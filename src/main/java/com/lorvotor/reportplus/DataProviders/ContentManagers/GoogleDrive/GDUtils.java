/*
 * Shared constants and helpers for the Google Drive classes: the broadcast action that
 * GDProgrammaticRead sends its result to, request codes, the callback interface that
 * GDProgrammaticBase reports through, a MIME type lookup by file extension, and a dialog fragment
 * that shows the Play services error dialog.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.GoogleDrive;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.webkit.MimeTypeMap;

import com.google.android.gms.common.GooglePlayServicesUtil;

public class GDUtils {
    public static final String RECEIVER_AUTHORIZATION = "com.lorvotor.reportplus.googledrive_success";
    public static final int REQUEST_CODE_CREATOR = 2;
    public static final int REQUEST_CODE_RESOLUTION = 3;
    public static final int REQUEST_RESOLVE_ERROR = 404;

    public static final String DIALOG_ERROR = "dialog_error";

    public interface GDCallback {
        void onError(String message);
        void onSuccess();
    }

    /**
     * Takes the extension with MimeTypeMap and maps it to a MIME type, returning null when no
     * mapping is found.
     */
    public static String getMimeType(String desiredFile) {

        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(desiredFile);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public static class GDErrorDialogFragment extends DialogFragment {
        public GDErrorDialogFragment() { }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Expects the error code under DIALOG_ERROR in its arguments; the dialog's resolution
            // result comes back with REQUEST_RESOLVE_ERROR.
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            return GooglePlayServicesUtil.getErrorDialog(errorCode, this.getActivity(), GDUtils.REQUEST_RESOLVE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    }
}
