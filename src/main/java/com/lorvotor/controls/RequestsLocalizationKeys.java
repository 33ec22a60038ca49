/*
 * Static, non-final string keys, so any caller may reassign these shared values.
 */
package com.lorvotor.controls;

public class RequestsLocalizationKeys {

    public static String myDrive = "MyDrive";
    public static String sharedWithMe = "SharedWithMe";
    public static String starred = "Starred";
    public static String trash = "Trash";
}
