/*
 * Stand-in for the Box Android SDK's BoxDownload (com.box:box-android-sdk, an AAR no registry
 * serves as a jar): a finished download.
 */
package com.box.androidsdk.content.models;

import java.io.File;

public class BoxDownload {
    private final File outputFile;

    public BoxDownload(File outputFile) {
        this.outputFile = outputFile;
    }

    public File getOutputFile() {
        return outputFile;
    }
}
