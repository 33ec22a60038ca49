/*
 * String helpers for building and splitting file paths, plus lookups of folders under the app's
 * private data directory. The directory getters resolve the data directory through the package
 * manager and append a fixed folder name. The append methods fold components in one at a time
 * through appendPathComponent. The extension helpers work on the name returned by
 * getLastPathComponent.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;

public final class PathUtils {

    private PathUtils() { }

    public static String getDataDirectory(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked not-found exception for the app's own package is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static String getAppDashboardDirectory(Context context) {
        return getDataDirectory(context) + File.separator + "AppDashboard";
    }

    public static String getPendingUpdatesDirectory(Context context) {
        return getDataDirectory(context) + File.separator + "PendingUpdates";
    }

    /**
     * Leaves exactly one separator at the join: "a/" + "/b" and "a" + "b" both give "a/b". Only
     * one leading separator is removed, so "//b" yields "a//b". A null component returns path
     * unchanged.
     */
    public static String appendPathComponent(String path, String pathComponent) {
        if (pathComponent != null) {
            String returnPath = path;
            if (!returnPath.endsWith(File.separator)) {
                returnPath += File.separator;
            }

            if (pathComponent.startsWith(File.separator)) {
                returnPath += pathComponent.substring(1);
            } else {
                returnPath += pathComponent;
            }

            path = returnPath;
        }

        return path;
    }

    public static String appendPathComponents(String path, String... pathComponents) {
        String pathBuilder = path;
        for (String pathComponent : pathComponents) {
            pathBuilder = appendPathComponent(pathBuilder, pathComponent);
        }
        return pathBuilder;
    }

    public static String appendPathComponents(String path, List<String> pathComponents) {
        String pathBuilder = path;
        for (String pathComponent : pathComponents) {
            pathBuilder = appendPathComponent(pathBuilder, pathComponent);
        }
        return pathBuilder;
    }

    /**
     * Returns only the file name without its last extension, not the full path:
     * "dir/report.tar.gz" gives "report.tar".
     */
    public static String removeFileExtension(String path) {
        String fileName = getLastPathComponent(path);

        if (fileName == null) {
            fileName = null;
        } else {
            int lastDotIndex = fileName.lastIndexOf(".");
            if (lastDotIndex >= 0) {
                fileName = fileName.substring(0, lastDotIndex);
            }
        }

        return fileName;
    }

    public static String getFileExtension(String path) {
        String extension = null;

        String fileName = getLastPathComponent(path);
        if (fileName != null) {
            // Splitting drops trailing empty strings, so "name." yields no extension. ".hidden"
            // splits into an empty part and "hidden", so it returns "hidden".
            String[] fileNameComponents = fileName.split("\\.");
            if (fileNameComponents.length > 1) {
                extension = fileNameComponents[fileNameComponents.length - 1];
            }
        }
        return extension;
    }

    public static String getLastPathComponent(String path) {
        String result;

        if (path == null) {
            result = null;
        } else {
            // Splits on a forward slash regardless of File.separator. Trailing empties are
            // dropped, so "a/b/" gives "b", and "/" gives an empty array and hence "".
            String[] components = path.split("\\/");
            result = components.length > 0 ? components[components.length - 1] : "";
        }

        return result;
    }
}
