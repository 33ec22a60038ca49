/*
 * Wraps a Drive file's JSON metadata map and reads its fields through inherited resolve helpers. A
 * shared, lazily built list of four virtual folders (My Drive, shared with me, starred, trash)
 * gives each one a custom MIME type and a search query. getIsFolder treats those MIME types as
 * folders alongside the real folder type. The JSON constructor detects the user's own root folder
 * and rewrites its map to match the My Drive virtual folder.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class GoogleFile extends CloudFile {
    /**
     * Fixed id for My Drive, used both in the virtual list and when a real root entry is
     * rewritten.
     */
    public static final String GoogleDriveRootId = "root";
    public static final String GoogleMimeTypeDriveRoot = "application/vnd.lorvotor-file-providers.googleDriveRoot";
    public static final String GoogleMimeTypeSharedWithMe = "application/vnd.lorvotor-file-providers.sharedWithMeFolder";
    public static final String GoogleMimeTypeStarred = "application/vnd.lorvotor-file-providers.starredFolder";
    public static final String GoogleMimeTypeTrash = "application/vnd.lorvotor-file-providers.trashFolder";
    /**
     * Built on the first call to getSpecialFolders and reused by every instance after that.
     */
    private static java.util.ArrayList _specialFolders;
    public GoogleFile () {
    }

    /**
     * The super constructor runs before the check, so getIsMyDrive reads the original values. A
     * root folder owned by the signed-in user then has the drive-root MIME type, the localized My
     * Drive name and the id root written into the map it was given.
     */
    public GoogleFile(HashMap json) {
        super(json);
        //fix up the "My Drive" root folder
        if (this.getIsMyDrive()) {
            json.put("mimeType", GoogleMimeTypeDriveRoot);
            json.put("name", NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.myDrive));
            json.put("id", GoogleDriveRootId);
        }
    }

    /**
     * The field is assigned before any entry is built, because each new GoogleFile runs
     * getIsMyDrive, which reaches getIsFolder and this method again. That nested call gets the
     * partly filled list back instead of recursing. Names are localized once, when the list is
     * first built.
     */
    public static java.util.ArrayList getSpecialFolders() {
        if (_specialFolders == null) {
            _specialFolders = new java.util.ArrayList();
            HashMap properties = new HashMap();
            properties.put("mimeType", GoogleMimeTypeDriveRoot);
            properties.put("name", NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.myDrive));
            properties.put("id", GoogleDriveRootId);
            properties.put("query", "'root' in parents and trashed=false");
            _specialFolders.add(new GoogleFile(properties));
            HashMap properties1 = new HashMap();
            properties1.put("mimeType", GoogleMimeTypeSharedWithMe);
            properties1.put("name", NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.sharedWithMe));
            properties1.put("id", "fp_sharedWithMe");
            properties1.put("query", "sharedWithMe = true");
            _specialFolders.add(new GoogleFile(properties1));
            HashMap properties2 = new HashMap();
            properties2.put("mimeType", GoogleMimeTypeStarred);
            properties2.put("name", NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.starred));
            properties2.put("id", "fp_starred");
            properties2.put("query", "starred = true");
            _specialFolders.add(new GoogleFile(properties2));
            HashMap properties3 = new HashMap();
            properties3.put("mimeType", GoogleMimeTypeTrash);
            properties3.put("name", NativeRequestLocalizeUtil.localize(RequestsLocalizationKeys.trash));
            properties3.put("id", "fp_trash");
            properties3.put("query", "trashed = true");
            _specialFolders.add(new GoogleFile(properties3));
        }
        return _specialFolders;
    }
    /**
     * A missing MIME type means not a folder. Otherwise it is a folder if the type is the Drive
     * folder type or equals a virtual folder's MIME type.
     */
    public boolean getIsFolder() {
        boolean isFolder;
        String mimeType = resolveStringForKey("mimeType");
        if (mimeType == null) {
            isFolder = false;
        }
        else {
            isFolder = mimeType.equals("application/vnd.google-apps.folder");
            if (isFolder) {
                //do nothing;
            }
            else {
                int count = getSpecialFolders().size();
                for (int i = 0; i < count; i++) {
                    GoogleFile file = (GoogleFile)getSpecialFolders().get(i);
                    if (mimeType.equals(file.getMimeType())) {
                        isFolder = true;
                        break;
                    }
                }
            }
        }
        return isFolder;
    }
    public String getName() {
        return resolveStringForKey("name");
    }
    public String getPathIdentifier() {
        return resolveStringForKey("id");
    }
    public long getSize() {
        return resolveLongForKey("size");
    }
    public Calendar getModifiedDate() {
        // modifiedTime is parsed with an RFC 3339 pattern that includes milliseconds.
        return NativeDateUtility.parseString(resolveStringForKey("modifiedTime"), DateUtility.getRFC3339FormatStringWithtMilliseconds());
    }
    public String getMimeType() {
        return resolveStringForKey("mimeType");
    }
    public String getAlternateLink() {
        return resolveStringForKey("webViewLink");
    }
    /**
     * Only the first parent is used, and with no parents the result is null.
     */
    public String getParentPathIdentifier() {
        String result = null;
        java.util.ArrayList parents = getParents();
        if (parents.size() > 0) {
            result = (String)parents.get(0);
        }
        return result;
    }
    /**
     * A missing key yields a new empty list, so callers need no null check.
     */
    public java.util.ArrayList getParents() {
        Object parents = resolveObjectForKey("parents");
        return parents == null ? new java.util.ArrayList() : com.lorvotor.controls.NativeRequestUtility.utility().convertJsonArrayToList(parents);
    }
    public java.util.ArrayList getOwners() {
        Object owners = resolveObjectForKey("owners");
        return owners == null ? new java.util.ArrayList() : com.lorvotor.controls.NativeRequestUtility.utility().convertJsonArrayToList(owners);
    }
    public boolean getShared() {
        return resolveBoolForKey("shared");
    }
    /**
     * True only for a folder that has no parents, is not shared, and whose first owner has me set
     * to true. A first owner without a me entry counts as not the user.
     */
    public boolean getIsMyDrive() {
        boolean isFromAuthenticatedUser = false;
        java.util.ArrayList owners = getOwners();
        if (owners.size() > 0) {
            Object val = resolveValueInDictionaryForKey((HashMap)owners.get(0), "me");
            if (val != null) {
                isFromAuthenticatedUser = (Boolean)val;
            }
        }
        return this.getIsFolder() && this.getParents().size() == 0 && isFromAuthenticatedUser && !getShared();
    }
    public boolean getIsInTrash() {
        return resolveBoolForKey("trashed");
    }
    /**
     * Takes displayName from the first owner, or returns null when there are no owners.
     */
    public String getAuthor() {
        java.util.ArrayList owners = getOwners();
        String author;
        if (owners != null && owners.size() > 0) {
            NativeRequestUtility.utility();
            HashMap ownerDict = NativeRequestUtility.convertJsonObjectToDictionary(owners.get(0));
            author = (String)ownerDict.get("displayName");
        }
        else {
            author = null;
        }
        return author;
    }
    /**
     * These three URL getters each return null for Drive files.
     */
    public String getEmbedUrl() {
        return null;
    }
    public String getDownloadUrl() {
        return null;
    }
    public String getOpenUrl() {
        return null;
    }
}
