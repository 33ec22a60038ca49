package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentTypeType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Item icon name helper class for SharePoint specific types.
 */

public final class ItemIconHelper
{
    //<editor-fold desc="Item Name Constants">
    private static final String ItemAnnouncement = "announcement";
    /**
     * An empty extension maps to this name, giving "ic_item_generic_document", the same drawable
     * as the document fallback in IconHelper.
     */
    private static final String ItemAsset = "generic_document";
    private static final String ItemBlogComment = "blogcomment";
    private static final String ItemBlogPost = "blogpost";
    private static final String ItemContact = "contact";
    private static final String ItemDiscussion = "discussion";
    private static final String ItemEvent = "event";
    private static final String ItemExternalList = "externallist";
    private static final String ItemFolder = "folder";
    private static final String ItemGeneric = "generic";
    private static final String ItemIssue = "issue";
    private static final String ItemLink = "link";
    private static final String ItemTask = "task";
    private static final String ItemWiki = "wiki";
    //</editor-fold>

    private static final Map<ContentTypeType, String> CONTENT_TYPE_TO_ICON;
    static
    {
        // Several content types share an icon. Meeting attendee, message and contact all use
        // "contact", the three task kinds use "task", and folder and document set use "folder".
        // Types left out, such as document links and forms, yield null and are resolved by file
        // extension in getItemIconName.
        Map<ContentTypeType, String> map = new HashMap<ContentTypeType, String>()
        {
            private static final long serialVersionUID = 1L;
            {
                put(ContentTypeType.SPContentTypeAnnouncement, ItemAnnouncement);
                put(ContentTypeType.SPContentTypeComment, ItemBlogComment);
                put(ContentTypeType.SPContentTypeMeetingAttendee, ItemContact);
                put(ContentTypeType.SPContentTypeContact, ItemContact);
                put(ContentTypeType.SPContentTypeDiscussion, ItemDiscussion);
                put(ContentTypeType.SPContentTypeEvent, ItemEvent);
                put(ContentTypeType.SPContentTypeIssue, ItemIssue);
                put(ContentTypeType.SPContentTypeLink, ItemLink);
                put(ContentTypeType.SPContentTypeMessage, ItemContact);
                put(ContentTypeType.SPContentTypePost, ItemBlogPost);
                put(ContentTypeType.SPContentTypeWorkflowTask, ItemTask);
                put(ContentTypeType.SPContentTypeAdministrativeTask, ItemTask);
                put(ContentTypeType.SPContentTypeTask, ItemTask);
                put(ContentTypeType.SPContentTypeUnknown, ItemGeneric);
                put(ContentTypeType.SPContentTypeWiki, ItemWiki);
                put(ContentTypeType.SPContentTypeFolder, ItemFolder);
                put(ContentTypeType.SPContentTypeDocumentSet, ItemFolder);
                put(ContentTypeType.SPContentTypeExternal, ItemExternalList);
            }
        };
        // Read-only after initialisation; a later put throws UnsupportedOperationException.
        CONTENT_TYPE_TO_ICON = Collections.unmodifiableMap(map);
    }

    /**
     * Private constructor to not allow instantiation
     */
    private ItemIconHelper() {
    }

    /**
     * Get the icon file name of the resource (not the full resource)
     * @param filenamePrefix the file name, such "generic"
     * @param isQuickLink true to use the large icon variant, false otherwise
     */
    private static String getFileNameForIconName(String filenamePrefix, boolean isQuickLink) {
        // For example, ("pdf", true) gives "ic_item_pdf_large" and ("pdf", false) gives
        // "ic_item_pdf".
        return "ic_item_" + filenamePrefix + ((isQuickLink) ? "_large" : "");
    }

    /**
     * Get the file extension relative to the library item type
     * @param item the library item
     * @param contentTypeType the content type of the item
     */
    private static String getExtensionFromDocItem(Item item, ContentTypeType contentTypeType) {
        // The doc icon wins when present. Otherwise a library item uses its file extension, and
        // any other item uses the extension of its first attachment's URL only. item.getList()
        // must not be null when the doc icon is empty. The result may be empty, which later maps
        // to "generic_document".
        String extension = item.getDocIcon();
        // A form whose doc icon is "xml" in any case is reported as "xsn", so it gets the form
        // icon rather than the plain xml one.
        if (contentTypeType == ContentTypeType.SPContentTypeForm && "xml".equalsIgnoreCase(extension)) {
            extension = getImageNameForExtension("xsn");
        } else if (TextUtils.isEmpty(extension)) {
            if (item.getList().isLibrary()) {
                extension = item.getFileExtension();
            } else if (item.getAttachment() != null && item.getAttachment().size() > 0) {
                String atachUrl = item.getAttachment().get(0).getUrl();
                if (!TextUtils.isEmpty(atachUrl)) {
                    extension = URIUtils.getExtensionFromURIStr(atachUrl);
                }
            }
        }
        return extension;
    }

    /** Get the named folder icon
     */
    public static String getFolderIconName() {
        return ItemFolder;
    }

    /**
     * Get an image name that abides by this projects icon naming convention based on a file extension
     * @param extension file extension
     */
    public static String getImageNameForExtension(String extension) {
        // Lowercases with the root locale, e.g. "DOCX" becomes "docx". Null or "" becomes
        // "generic_document".
        return (TextUtils.isEmpty(extension)) ? ItemAsset : extension.toLowerCase(Locale.ROOT);
    }

    /**
     * Get an item name according to this projects naming conventions for a given item
     * @param item the item
     * @param isQuickLink used to determine the size of the icon
     */
    public static String getItemIconName(Item item, boolean isQuickLink) {
        // A content type in CONTENT_TYPE_TO_ICON always wins. Otherwise a document link tries its
        // URL's extension first, then the item's document extension. With no content type at all,
        // the result is "ic_item_generic_document", or "ic_item_generic_document_large" for a
        // quick link.
        String iconName = getIconName(item.getContentType(), isQuickLink);
        if (iconName == null) {
            String extension = null;
            ContentType contentType = item.getContentType();
            if (contentType != null) {
                ContentTypeType type = contentType.getType();
                if (type == ContentTypeType.SPContentTypeDocumentLink) {
                    String itemUrl = item.urlValue();
                    if (!TextUtils.isEmpty(itemUrl)) {
                        extension = URIUtils.getExtensionFromURIStr(itemUrl);
                    }
                }
                // Also covers document links whose URL is empty or has no extension.
                if (TextUtils.isEmpty(extension)) {
                    extension = getExtensionFromDocItem(item, type);
                }
            }
            iconName = getFileNameForIconName(getImageNameForExtension(extension), isQuickLink);
        }
        return iconName;
    }

    /**
     * An item name according to this project's icon naming conventions given an item
     *
     * @param item the item impl
     */
    public static String getItemIconName(Item item) {
        return getItemIconName(item, false);
    }

    /**
     * Get an icon base name (without namespace) to demonstrate the icon type for the ContentTypeType specified
     * @param type the content type
     */
    public static String getIconName(ContentTypeType type) {
        // Returns null for an unmapped type and for null.
        return CONTENT_TYPE_TO_ICON.get(type);
    }

    //Get icon name with respect to a disambiguated associated content type instance
    private static String getIconName(ContentType contentType, boolean isQuickLink)
    {
        String iconName = null;
        if (contentType != null) {
            // A null base name leaves iconName null, which tells getItemIconName to fall back to
            // the file extension.
            String baseName = getIconName(contentType.getType());
            if (baseName != null)
                iconName = getFileNameForIconName(baseName, isQuickLink);
        }
        return iconName;
    }
}
