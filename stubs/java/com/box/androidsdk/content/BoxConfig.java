/*
 * Stand-in for the Box Android SDK's BoxConfig (com.box:box-android-sdk, an AAR no registry serves
 * as a jar): the app's client settings.
 */
package com.box.androidsdk.content;

public class BoxConfig {
    public static String CLIENT_ID;
    public static String CLIENT_SECRET;
    public static String REDIRECT_URL;
}
