/*
 * Stand-in for the Box Android SDK's BoxApiFile (com.box:box-android-sdk, an AAR no registry
 * serves as a jar): the file calls of a session.
 */
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequestsFile;

import java.io.File;

public class BoxApiFile {
    private final BoxSession session;

    public BoxApiFile(BoxSession session) {
        this.session = session;
    }

    public BoxRequestsFile.DownloadFile getDownloadRequest(File target, String fileId) {
        return new BoxRequestsFile.DownloadFile(target, fileId, session.getAuthInfo().accessToken());
    }
}
