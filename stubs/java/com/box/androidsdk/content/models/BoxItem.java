/*
 * Stand-in for the Box Android SDK's BoxItem (com.box:box-android-sdk, an AAR no registry serves
 * as a jar): a file or folder of a Box account.
 */
package com.box.androidsdk.content.models;

public class BoxItem {
}
