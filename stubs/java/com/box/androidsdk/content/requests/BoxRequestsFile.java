/*
 * Stand-in for the Box Android SDK's BoxRequestsFile (com.box:box-android-sdk, an AAR no registry
 * serves as a jar): the download of a file's content from the Box API with the session's access
 * token.
 */
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.models.BoxDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BoxRequestsFile {
    /**
     * Base URL of the Box API; tests point it at a local stand-in.
     */
    public static String API_URL = "https://api.box.com/2.0/";

    public static class DownloadFile {
        private final File target;
        private final String fileId;
        private final String accessToken;

        public DownloadFile(File target, String fileId, String accessToken) {
            this.target = target;
            this.fileId = fileId;
            this.accessToken = accessToken;
        }

        /**
         * Writes the content to the target file; an answer other than 200 throws IOException.
         */
        public BoxDownload send() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(API_URL + "files/" + fileId + "/content").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Box answered " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return new BoxDownload(target);
            } finally {
                connection.disconnect();
            }
        }
    }
}
