/*
 * Stand-in for the Box Android SDK's BoxApiFolder (com.box:box-android-sdk, an AAR no registry
 * serves as a jar): the folder calls of a session, of which the app makes none.
 */
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;

public class BoxApiFolder {

    public BoxApiFolder(BoxSession session) {
    }
}
