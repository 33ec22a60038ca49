package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ContentTypeType;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ItemDTO;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.ListTemplate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryItem;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.QueryItemType;
import com.lorvotor.reportplus.R;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Icon name helper utility class for SharePoint specific types
 */
public final class IconHelper
{
    private static final String LOG_TAG = "IconHelper";

    //<editor-fold desc="List Name Constants">
    private static final String ListAnnouncements = "announcements";
    private static final String ListAssetLibrary = "asset_library";
    private static final String ListBlogCategories = "blog_categories";
    private static final String ListBlogComments = "blog_comments";
    private static final String ListBlogPosts = "blog_posts";
    private static final String ListContacts = "contacts";
    private static final String ListDiscussionBoard = "discussion_board";
    private static final String ListDocumentLibrary = "document_library";
    private static final String ListEvents = "events";
    private static final String ListExternalList = "external_list";
    private static final String ListGeneric = "generic";
    private static final String ListIssueTracking = "issue_tracking";
    private static final String ListLinks = "links";
    private static final String ListPersonalDocumentLibrary = "personal_document_library";
    private static final String ListPictureLibrary = "picture_library";
    private static final String ListPrivateDocumentLibrary = "private_document_library";
    private static final String ListProjectTasks = "project_tasks";
    private static final String ListSurvey = "survey";
    private static final String ListTasks = "tasks";
    private static final String ListWikiPageLibrary = "wiki_page_library";
    private static final String ListXMLFormLibrary = "xml_form_library";
    //</editor-fold>

    // Map of query item types to ListTemplates - typical lists mapping
    private static final Map<QueryItemType, ListTemplate> LIST_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE;
    static
    {
        // Maps list-level query types to a list template for getGridListIconId. Both page-library
        // types map to SPListTemplatePageLibrary, which has no entry in LIST_TEMPLATE_TO_ICON, so
        // they get ic_list_generic.
        Map<QueryItemType, ListTemplate> map = new HashMap<QueryItemType, ListTemplate>()
        {
            // HashMap is Serializable, so this anonymous subclass declares its own id.
            private static final long serialVersionUID = 1L;
            {
                put(QueryItemType.SPQueryItemTypeListPageLibrary, ListTemplate.SPListTemplatePageLibrary);
                put(QueryItemType.SPQueryItemTypeListWebPageLibrary, ListTemplate.SPListTemplatePageLibrary);
                put(QueryItemType.SPQueryItemTypeListDocumentLibrary, ListTemplate.SPListTemplateDocumentLibrary);
                put(QueryItemType.SPQueryItemTypeListCustom, ListTemplate.SPListTemplateGeneric);
                put(QueryItemType.SPQueryItemTypeListLinks, ListTemplate.SPListTemplateLinks);
                put(QueryItemType.SPQueryItemTypeListTasks, ListTemplate.SPListTemplateTasks);
                put(QueryItemType.SPQueryItemTypeListEvents, ListTemplate.SPListTemplateEvents);
                put(QueryItemType.SPQueryItemTypeListAnnouncements, ListTemplate.SPListTemplateAnnouncements);
                put(QueryItemType.SPQueryItemTypeListContacts, ListTemplate.SPListTemplateContacts);
                put(QueryItemType.SPQueryItemTypeListDiscussionBoard, ListTemplate.SPListTemplateDiscussionBoard);
                put(QueryItemType.SPQueryItemTypeListIssueTracking, ListTemplate.SPListTemplateIssueTracking);
                put(QueryItemType.SPQueryItemTypeListGanttTasks, ListTemplate.SPListTemplateProjectTasks);
                put(QueryItemType.SPQueryItemTypeListSurvey, ListTemplate.SPListTemplateSurvey);
                put(QueryItemType.SPQueryItemTypeListPictureLibrary, ListTemplate.SPListTemplatePictureLibrary);
                put(QueryItemType.SPQueryItemTypeListXMLForm, ListTemplate.SPListTemplateXMLFormLibrary);
                put(QueryItemType.SPQueryItemTypeListBlogPosts, ListTemplate.SPListTemplateBlogPosts);
                put(QueryItemType.SPQueryItemTypeListBlogCategories, ListTemplate.SPListTemplateBlogCategories);
                put(QueryItemType.SPQueryItemTypeListBlogComments, ListTemplate.SPListTemplateBlogComments);
            }
        };

        // The wrapper makes the map read-only, so a later put throws
        // UnsupportedOperationException.
        LIST_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE = Collections.unmodifiableMap(map);
    }

    // Map of query item types to ContentTypeType - typical items mapping
    private static final Map<QueryItemType, ContentTypeType> ITEM_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE;
    static
    {
        // Maps item-level query types to a content type, which ItemIconHelper.getIconName turns
        // into a base icon name. Types mapped to SPContentTypeUnknown resolve to "generic". A type
        // present here never reaches the URL-extension lookup in getQueryItemIconName.
        Map<QueryItemType, ContentTypeType> map = new HashMap<QueryItemType, ContentTypeType>()
        {
            private static final long serialVersionUID = 1L;
            {
                put(QueryItemType.SPQueryItemTypeItemPage, ContentTypeType.SPContentTypeUnknown);
                put(QueryItemType.SPQueryItemTypeItemCustom, ContentTypeType.SPContentTypeUnknown);
                put(QueryItemType.SPQueryItemTypeItemLinks, ContentTypeType.SPContentTypeLink);
                put(QueryItemType.SPQueryItemTypeItemTask, ContentTypeType.SPContentTypeTask);
                put(QueryItemType.SPQueryItemTypeItemAnnouncements, ContentTypeType.SPContentTypeAnnouncement);
                put(QueryItemType.SPQueryItemTypeItemEvents, ContentTypeType.SPContentTypeEvent);
                put(QueryItemType.SPQueryItemTypePeople, ContentTypeType.SPContentTypeContact);
                put(QueryItemType.SPQueryItemTypeItemContacts, ContentTypeType.SPContentTypeContact);
                put(QueryItemType.SPQueryItemTypeItemDiscussionBoard, ContentTypeType.SPContentTypeDiscussion);
                put(QueryItemType.SPQueryItemTypeItemIssueTracking, ContentTypeType.SPContentTypeIssue);
                put(QueryItemType.SPQueryItemTypeItemGanttTasks, ContentTypeType.SPContentTypeTask);
                put(QueryItemType.SPQueryItemTypeItemSurvey, ContentTypeType.SPContentTypeUnknown);
                put(QueryItemType.SPQueryItemTypeItemWebPageLibrary, ContentTypeType.SPContentTypeWiki);
                put(QueryItemType.SPQueryItemTypeItemBlogPosts, ContentTypeType.SPContentTypePost);
                put(QueryItemType.SPQueryItemTypeItemBlogCategories, ContentTypeType.SPContentTypeUnknown);
                put(QueryItemType.SPQueryItemTypeItemBlogComments, ContentTypeType.SPContentTypeComment);
            }
        };

        ITEM_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE = Collections.unmodifiableMap(map);
    }

    //Map of list template types to image names
    private static final Map<ListTemplate, String> LIST_TEMPLATE_TO_ICON;
    static
    {
        // The values are base names only. getListNameForList adds the prefix, e.g.
        // SPListTemplateAnnouncements becomes "ic_list_announcements". A template missing from
        // this map keeps the default icon chosen in getGridListIconId.
        Map<ListTemplate, String> map = new HashMap<ListTemplate, String>()
        {
            private static final long serialVersionUID = 1L;
            {
                put(ListTemplate.SPListTemplateAnnouncements, ListAnnouncements);
                put(ListTemplate.SPListTemplateAssetLibrary, ListAssetLibrary);
                put(ListTemplate.SPListTemplateBlogCategories, ListBlogCategories);
                put(ListTemplate.SPListTemplateBlogComments, ListBlogComments);
                put(ListTemplate.SPListTemplateBlogPosts, ListBlogPosts);
                put(ListTemplate.SPListTemplateContacts, ListContacts);
                put(ListTemplate.SPListTemplateDiscussionBoard, ListDiscussionBoard);
                put(ListTemplate.SPListTemplateDocumentLibrary, ListDocumentLibrary);
                put(ListTemplate.SPListTemplateEvents, ListEvents);
                put(ListTemplate.SPListTemplateExternalList, ListExternalList);
                put(ListTemplate.SPListTemplateGeneric, ListGeneric);
                put(ListTemplate.SPListTemplateIssueTracking, ListIssueTracking);
                put(ListTemplate.SPListTemplateLinks, ListLinks);
                put(ListTemplate.SPListTemplatePersonalDocumentLibrary, ListPersonalDocumentLibrary);
                put(ListTemplate.SPListTemplatePictureLibrary, ListPictureLibrary);
                put(ListTemplate.SPListTemplatePrivateDocumentLibrary, ListPrivateDocumentLibrary);
                put(ListTemplate.SPListTemplateProjectTasks, ListProjectTasks);
                put(ListTemplate.SPListTemplateSurvey, ListSurvey);
                put(ListTemplate.SPListTemplateTasks, ListTasks);
                put(ListTemplate.SPListTemplateWikiPageLibrary, ListWikiPageLibrary);
                put(ListTemplate.SPListTemplateXMLFormLibrary, ListXMLFormLibrary);
            }
        };

        LIST_TEMPLATE_TO_ICON = Collections.unmodifiableMap(map);
    }

    /**
     * Do not allow instantiation of instances of this class.  This class should only
     * be used in its static form.
     */
    private IconHelper() {
    }

    /**
     * Get the drawable name for an item icon.
     *
     * @param iconName input: the base name of the icon, e.g. "generic" or "contact"
     * @return the full drawable name of the icon according to the naming convention used by this project
     */
    private static String getFileNameForIconName(String iconName) {
        // For example, "folder" becomes "ic_item_folder". Unlike ItemIconHelper's version, this
        // never adds a "_large" suffix.
        return "ic_item_" + iconName;
    }

    /**
     * Get the icon name for a list
     *
     * @param listName input: the list specific name
     * @return the full icon name for a list icon
     */
    private static String getListNameForList(String listName) {
        return "ic_list_" + listName;
    }

    /**
     * Get a resource id for an icon based on a file extension
     * @param context the context
     * @param fileExtension the file extension ("docx", "xls", "vti", etc.)
     */
    public static int getDocumentImageResourceForExtension(Context context, String fileExtension) {
        // The returned name is already lowercased, and an empty extension yields
        // "generic_document". So "XML" also matches the check below and becomes "xsn", giving
        // "ic_item_xsn".
        String iconName = ItemIconHelper.getImageNameForExtension(fileExtension);
        if (iconName.equals("xml"))
        {
            iconName = ItemIconHelper.getImageNameForExtension("xsn");
        }
        // The document fallback is always used, so an unknown extension shows
        // ic_item_generic_document.
        return getResourceForExtension(context, getFileNameForIconName(iconName), true);
    }

    /**
     * Returns a drawable resource id, not a name. The checks run in a fixed order: site, then list
     * types, then folder, then mapped item types, then URL extension, then generic. The folder
     * check runs before the item map, so a folder of any item type gets the folder icon. item must
     * not be null.
     */
    public static int getQueryItemIconName(Context context, QueryItem item) {
        String iconName = null;
        int iconId;
        QueryItemType queryType = item.getQueryType();
        if (queryType == QueryItemType.SPQueryItemTypeWeb) {
            iconId = R.drawable.ic_site_view;
        } else if (LIST_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE.containsKey(queryType)) {
            // defaultToLibrary is false, so an unmapped template falls back to ic_list_generic.
            iconId = getGridListIconId(context, LIST_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE.get(queryType), false);
        } else {
            //not a list query type, so it is handled as an item
            if (item.isFolder()) {
                iconName = getFileNameForIconName(ItemIconHelper.getFolderIconName());
            } else if (ITEM_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE.containsKey(queryType)) {
                iconName = getFileNameForIconName(ItemIconHelper.getIconName(ITEM_QUERY_ITEM_TYPE_TO_LIST_TEMPLATE.get(queryType)));
            }
            if (iconName != null) {
                iconId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            } else {
                //try the extension of the item url, otherwise default to generic
                URI queryItemUrl = item.getUrl();
                if (queryItemUrl != null) {
                    String url = queryItemUrl.toString();
                    // Only reached when the item is neither a folder nor a mapped item type.
                    String extension = URIUtils.getExtensionFromURIStr(url);
                    if (!TextUtils.isEmpty(extension))
                    {
                        // An extension "PDF" becomes "ic_item_pdf". Only
                        // SPQueryItemTypeItemDocument gets the generic document icon when no such
                        // drawable exists. Every other type gets ic_item_generic.
                        return getResourceForExtension(context, getFileNameForIconName(ItemIconHelper.getImageNameForExtension(extension)), queryType == QueryItemType.SPQueryItemTypeItemDocument);
                    }
                }

                // Reached when the item has no URL or the URL has no extension.
                iconId = R.drawable.ic_item_generic;
            }
        }
        return iconId;
    }

    /**
     * Get the image resource for an item
     * @param context the context
     * @param item the item instance impl
     * @param isQuickLink true to use the large icon variant
     */
    public static int getResourceForItem(Context context, Item item, boolean isQuickLink) {
        // The returned name is a full drawable name, already carrying "_large" for quick links.
        String iconName = ItemIconHelper.getItemIconName(item, isQuickLink);
        return getResourceForExtension(context, iconName, item.isDocument(), isQuickLink);
    }

    /**
     * Get the image resource for an item dto
     * @param context the context
     * @param item the item dto
     */
    public static int getResourceForItem(Context context, ItemDTO item) {
        // The DTO's icon name is used as the drawable name as it stands, with no prefix added.
        return getResourceForExtension(context, item.getIconName(), item.isDocument());
    }

    /**
     * Get a resource id from an extension
     * @param context the context to acquire resource
     * @param extensionIconName the icon name of the extension from drawable resources
     * @param isDocument true if is document type, otherwise false
     * @param isQuickLink true to use the large icon variant, otherwise false
     */
    private static int getResourceForExtension(Context context, String extensionIconName, boolean isDocument, boolean isQuickLink) {
        int iconId = 0;
        // getIdentifier returns 0 when no drawable has that name. The fallback below therefore
        // guarantees this method never returns 0.
        iconId = context.getResources().getIdentifier(extensionIconName, "drawable", context.getPackageName());
        if (iconId == 0) {
            // Picks the fallback by size and kind. A quick-link document gets
            // ic_item_generic_document_large, a quick-link non-document gets
            // ic_item_generic_large, and the small variants are used otherwise.
            iconId = (isQuickLink) ? (isDocument) ? R.drawable.ic_item_generic_document_large : R.drawable.ic_item_generic_large :
                    (isDocument) ? R.drawable.ic_item_generic_document : R.drawable.ic_item_generic;
        }
        return iconId;
    }

    /**
     * Get a resource id from an extension
     * @param context the context to acquire resource
     * @param extensionIconName the icon name of the extension from drawable resources
     * @param isDocument true if is document type, otherwise false
     */
    private static int getResourceForExtension(Context context, String extensionIconName, boolean isDocument) {
        // The small icon variant is always used.
        return getResourceForExtension(context, extensionIconName, isDocument, false);
    }

    /**
     * Get icon id for a list instance
     * @param context the context
     * @param list the list model impl
     */
    public static int getGridListIconId(Context context, List list) {
        // A library list defaults to the document-library icon, any other list to the generic list
        // icon. list must not be null.
        return getGridListIconId(context, list.getTemplate(), list.isLibrary());
    }

    /**
     * Get image resource for an icon name (filename in the drawables directory)
     * @param context the context
     * @param iconName the icon base name
     */
    public static int getDocumentIconFromIconName(Context context, String iconName)
    {
        // Unknown names fall back to the small generic document icon.
        return getResourceForExtension(context, iconName, true, false);
    }

    /**
     * Get icon id for listtemplate type
     * @param context the context
     * @param template the list template
     * @param defaultToLibrary specifies if to return default icon for a library list otherwise default to generic list
     */
    private static int getGridListIconId(Context context, ListTemplate template, boolean defaultToLibrary) {
        //determine if default image to be library vs. generic
        int iconId = (defaultToLibrary) ? R.drawable.ic_list_document_library : R.drawable.ic_list_generic;
        //check for template type
        if (template != null) {
            //if not an expected icon just leave default
            String baseIconName = getBaseListIconName(template);
            // Null means the template is not in LIST_TEMPLATE_TO_ICON, so the default chosen above
            // stays.
            if (baseIconName != null) {
                // A mapped template whose drawable is missing gets ic_list_generic, not the
                // library default, even when defaultToLibrary is true.
                iconId = context.getResources().getIdentifier(getListNameForList(baseIconName), "drawable", context.getPackageName());
                if (iconId == 0) //no drawable for this list icon name
                    iconId = R.drawable.ic_list_generic; //fall back to the generic list icon
            }
        }
        return iconId;
    }

    /**
     * Get the list base icon name from the list template type
     * @param template the list template of the list
     */
    private static String getBaseListIconName(ListTemplate template) {
        // Returns null for any template not in the map, and for null.
        return LIST_TEMPLATE_TO_ICON.get(template);
    }
}
