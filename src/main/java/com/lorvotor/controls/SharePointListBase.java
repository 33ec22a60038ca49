/*
 * Presents a SharePoint list or library JSON record as a folder-like CloudFile, reading its fields
 * from the JSON passed to the constructor through the inherited resolveStringForKey and
 * resolveIntegerForKey lookups. getType turns the numeric BaseTemplate into a template name,
 * getName, getPathIdentifier and getOpenUrl expose the Title, odata.id and ServerRelativeUrl
 * entries, and getSize reports the item count. Properties a list does not have here, such as MIME
 * type, author and the embed and download URLs, return null, and the list always reports itself as
 * a folder that is not in the trash.
 */
package com.lorvotor.controls;

import java.util.Calendar;
import java.util.HashMap;

public class SharePointListBase extends CloudFile {
    public SharePointListBase() {
    }

    public SharePointListBase(HashMap json) {
        super(json);
    }

    public final static String BaseTypeList = "0";

    public final static String BaseTypeLibrary = "1";

    /**
     * Each listed BaseTemplate value maps to one fixed name, and any value not listed falls back
     * to "Generic", the same name template 100 gets; for example a BaseTemplate of 107 yields
     * "Tasks" while 120 yields "Generic".
     */
    public String getType() {
        // Maps the SharePoint list template type to its name
        String folderType;
        switch (getBaseTemplate()) {
            case 100:
                folderType = "Generic"; // 0x64
                break;
            case 101:
                folderType = "DocumentLibrary"; // 0x65
                break;
            case 102:
                folderType = "Survey";// 0x66
                break;
            case 103:
                folderType = "Links";// 0x67
                break;
            case 104:
                folderType = "Announcements"; // 0x68
                break;
            case 105:
                folderType = "Contacts"; // 0x69
                break;
            case 106:
                folderType = "Events"; // 0x6A
                break;
            case 107:
                folderType = "Tasks"; // 0x6B
                break;
            case 108:
                folderType = "DiscussionBoard"; // 0x6C
                break;
            case 109:
                folderType = "PictureLibrary"; // 0x6D
                break;
            case 115:
                folderType = "XMLFormLibrary"; // 0x73
                break;
            case 119:
                folderType = "WikiPageLibrary"; // 0x77
                break;
            case 150:
                folderType = "ProjectTasks";// 0x96
                break;
            case 301:
                folderType = "BlogPosts";// 0x12D
                break;
            case 302:
                folderType = "BlogCategories";// 0x12E
                break;
            case 303:
                folderType = "BlogComments";// 0x12F
                break;
            case 600:
                folderType = "ExternalList";// 0x258
                break;
            case 851:
                folderType = "AssetLibrary";// 0x353
                break;
            case 1100: // 0x44C
                folderType = "IssueTracking";
                break;
            case 2002:// 0x7D2
                folderType = "PersonalDocumentLibrary";
                break;
            case 2003: // 0x7D3
                folderType = "PrivateDocumentLibrary";
                break;
            default:
                folderType = "Generic";
                break;
        }
        return folderType;
    }

    public boolean getIsFolder() {
        return true;
    }

    public String getName() {
        return resolveStringForKey("Title");
    }

    public String getPathIdentifier() {
        return resolveStringForKey("odata.id");
    }

    /**
     * Uses the ItemCount entry, so the size is a number of items in the list rather than a byte
     * count; the int from the lookup widens to long.
     */
    public long getSize() {
        return resolveIntegerForKey("ItemCount");
    }

    /**
     * No modification time is read from the JSON; each call returns a new Calendar set to the
     * current time.
     */
    public Calendar getModifiedDate() {
        return Calendar.getInstance();
    }

    public String getMimeType() {
        return null;
    }

    public boolean getIsInTrash() {
        return false;
    }

    public String getAuthor() {
        return null;
    }

    public String getEmbedUrl() {
        return null;
    }

    public String getDownloadUrl() {
        return null;
    }

    /**
     * The open location is the server-relative URL from the JSON, not an absolute address.
     */
    public String getOpenUrl() {
        return resolveStringForKey("ServerRelativeUrl");
    }

    public int getBaseType() {
        return resolveIntegerForKey("BaseType");
    }

    public int getBaseTemplate() {
        return resolveIntegerForKey("BaseTemplate");
    }

    public int getItemCount() {
        return resolveIntegerForKey("ItemCount");
    }

}
