/*
 * Models a SharePoint list from a map of string attributes. loadProperties copies those attributes
 * into typed fields, and isLibrary and the folder-creation rule derive extra flags from the base
 * type and server template code. setContentTypes and postLoadViews attach child objects and point
 * them back at this list, and setContentTypes also recomputes the subset of content types that
 * allowAdd relies on. getUrlName and getRootFolder derive path parts from the list url and the web
 * url, and getRootFolder caches what it finds. Equality and hashing go by list name alone.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.DateHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class List extends Element
{
    /**
     * Templates that isLibrary treats as libraries when the base type is not DocumentLibrary.
     */
    private static final ListTemplate[] LIBRARY_LIST_TEMPLATES =
            new ListTemplate[]{
                    ListTemplate.SPListTemplateDocumentLibrary,
                    ListTemplate.SPListTemplatePictureLibrary,
                    ListTemplate.SPListTemplateXMLFormLibrary,
                    ListTemplate.SPListTemplateWikiPageLibrary,
                    ListTemplate.SPListTemplateReportLibrary,
                    ListTemplate.SPListTemplatePersonalDocumentLibrary,
                    ListTemplate.SPListTemplatePrivateDocumentLibrary,
                    ListTemplate.SPListTemplateAssetLibrary
            };

    /**
     * Templates for which setUpFolderCreation turns folder creation on when the server sends no
     * EnableFolderCreation value.
     */
    private static final ListTemplate[] FOLDER_CREATION_LIST_TEMPLATES =
            new ListTemplate[]{
                    ListTemplate.SPListTemplateDiscussionBoard,
                    ListTemplate.SPListTemplateBlogPosts,
                    ListTemplate.SPListTemplateBlogComments,
                    ListTemplate.SPListTemplateBlogCategories,
                    ListTemplate.SPListTemplateExternalList,
                    ListTemplate.SPListTemplateSurvey
            };

    private BaseType baseType;
    private String category;
    private java.util.List<ContentType> contentTypes;
    /**
     * Starts empty, so allowAdd stays false until setContentTypes supplies content types.
     */
    private java.util.List<ContentType> contentTypesSupported=new ArrayList<ContentType>(); // content types that allow adding items
    private int itemCount;
    private String name;
    private int order;
    private java.util.List<View> views;
    private int pendingDownloads;
    private java.util.List<Field> fields;
    private String imageUrl;
    private String serverTemplate;
    private boolean versioningEnabled;
    private boolean enableMinorVersion;
    private boolean enableModeration;
    private boolean enableAttachments;
    private boolean enableFolderCreation;
    private boolean requireCheckout;

    private boolean hidden;
    private boolean showUser;
    private Web web;
    private int webRowId;
    /**
     * Cache for getRootFolder; an empty or null value means it has not been found yet.
     */
    private String rootFolder;
    private Map<String, String> attributes;
    private boolean allowMeetingSeries;

    private boolean isFavorite;

    private int rowId;

    private SyncListSummaryState syncSummaryState;
    private ListSyncState syncState;

    /**
     * Chosen over equals(Object) when the argument's static type is List; true only when the other
     * list has a non-null name equal to this one.
     */
    public final boolean equals(List list)
    {
        return list.getName() != null && list.getName().equals(this.name);
    }

    @Override
    public final boolean equals(Object aList)
    {
        boolean result = false;
        // Null or non-List arguments give false.
        List list = aList instanceof List ? (List) aList : null;
        if (list != null)
        {
            // Compare using the object's name.
            result = list.getName() != null && list.getName().equals(this.name);

        }
        return result;
    }

    @Override
    public final int hashCode()
    {
        // Matches equals, which compares names only.
        return this.name.hashCode();
    }

    //region Other

    public final boolean isLibrary()
    {
        // A DocumentLibrary base type settles it at once; otherwise the server template must be in
        // the library array, and a missing or unknown template gives false.
        boolean result = false;
        if (this.baseType == BaseType.DocumentLibrary)
        {
            return true;
        }
        ListTemplate template = getTemplate();
        if (template != null)
        {
            for (ListTemplate currentTemplate : LIBRARY_LIST_TEMPLATES)
            {
                if (template == currentTemplate)
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public final void setUpFolderCreation()
    {
        // Always overwrites the flag; a null template matches no array entry and leaves it false.
        ListTemplate template = getTemplate();
        boolean result = false;
        for (ListTemplate currentTemplate : FOLDER_CREATION_LIST_TEMPLATES)
        {
            if (currentTemplate == template)
            {
                result = true;
                break;
            }
        }
        this.enableFolderCreation = result;
    }

    public final ContentType getContentType(String contentTypeID)
    {
        // Linear search by exact ID; null when content types are not loaded or none match.
        ContentType result = null;
        if (contentTypes != null)
        {
            for (ContentType contentType : this.contentTypes)
            {
                if (contentType.getID().equals(contentTypeID))
                {
                    result = contentType;
                    break;
                }
            }
        }
        return result;
    }


    public final View getDefaultViewForDiscussionItem()
    {
        // Unlike getDefaultView there is no fallback here: null when no view is the default for
        // that content type id.
        View defaultView = null;
        if (views != null && !views.isEmpty())
            for (View v : views)
            {
                // For discussion items a special view is needed
                if (v.isDefaultViewForContentType("012002"))
                {
                    defaultView = v;
                    break;
                }
            }
        return defaultView;
    }

    public final View getDefaultView()
    {
        // Prefers the first view flagged as default, else the first view; null only when there are
        // no views.
        View view = null;
        if (views != null && !views.isEmpty())
        {
            for (View v : views)
            {
                if (v.isDefaultView())
                {
                    view = v;
                    break;
                }
            }

            if (view == null)
                view = views.get(0);
        }
        return view;
    }

    // / <summary>
    // / List name as used in url.
    // / </summary>
    public final String getUrlName()
    {
        // Works on lowercased text, so the name returned is lowercase. Example with a web path of
        // /sites/team/: url /sites/team/Lists/Tasks/AllItems.aspx becomes
        // lists/tasks/allitems.aspx, then tasks/allitems.aspx, and yields "tasks";
        // /sites/team/Shared Documents/Forms/AllItems.aspx yields "shared documents".
        String websSubDomain = URIUtils.getUrlWithoutScheme(this.web.getUrl().toLowerCase(Locale.getDefault()));
        // remove the host part, keeping only the path
        int index = websSubDomain.indexOf("/");
        if (index > -1)
        {
            websSubDomain = websSubDomain.substring(index);
        }
        // The trailing slash makes the remainder start at the list segment, so the "lists/" check
        // below can match.
        if (!websSubDomain.endsWith("/"))
        {
            websSubDomain += "/";
        }

        // The web path is quoted so replaceFirst matches it literally. Both sides are lowercased
        // with the default locale.
        String urlName = getUrl().toLowerCase(Locale.getDefault()).replaceFirst(Pattern.quote(websSubDomain), "");

        if (urlName.startsWith("lists/"))
        {
            // remove all up to and including lists.
            urlName = urlName.replaceFirst("lists/", "");
        }
        else
        {
            // remove the first occurrence of /lists/.
            urlName = urlName.replaceFirst("/lists/", "");
        }
        // Without this, a leading slash would make the first element of the split an empty string.
        if (urlName.startsWith("/"))
        {
            urlName = urlName.substring(1, urlName.length());
        }
        return urlName.split("/")[0];
    }


    public final Field getField(String attName)
    {
        Field field = null;

        // Exact match on attribute name; null when no field matches.
        for (Field f : this.fields)
        {
            if (f.getAttributeName().equals(attName))
            {
                field = f;
                break;
            }
        }

        return field;
    }
    //endregion

    //region Methods

    public final void loadProperties()
    {
        // Hidden and ShowUser default to true when missing; the other flags default to false, and
        // BaseType and ItemCount to 0.
        setTitle(this.attributes.get("Title"));
        setUrl(this.attributes.get("DefaultViewUrl"));
        setName(this.attributes.get("Name"));
        setDescription(this.attributes.get("Description"));
        setImageUrl(this.attributes.get("ImageUrl"));
        String baseTypeString = this.attributes.get("BaseType");
        setBaseType(BaseType.fromInt(ParserHelper.tryParseInt(baseTypeString, 0)));
        setServerTemplate(this.attributes.get("ServerTemplate"));
        String itemCount = this.attributes.get("ItemCount");
        setItemCount(ParserHelper.tryParseInt(itemCount, 0));
        setHidden(ParserHelper.string2BooleanTag(this.attributes.get("Hidden"), true));
        setShowUser(ParserHelper.string2BooleanTag(this.attributes.get("ShowUser"), true));
        setRequireCheckout(ParserHelper.string2BooleanTag(this.attributes.get("RequireCheckout"), false));
        setEnableModeration(ParserHelper.string2BooleanTag(this.attributes.get("EnableModeration"), false));
        setEnableVersioning(ParserHelper.string2BooleanTag(this.attributes
                .get("EnableVersioning"),false));
        setEnableMinorVersion(ParserHelper.string2BooleanTag(this.attributes
                .get("EnableMinorVersion"),false));
        // libraries always allow attachments
        setEnableAttachments(ParserHelper.string2BooleanTag(this.attributes.get("EnableAttachments"),false) || isLibrary());
        String enableFolderCreation = this.attributes.get("EnableFolderCreation");
        // Missing or empty means the template decides; otherwise Boolean.parseBoolean applies, so
        // only "true" in any case gives true and e.g. "1" gives false.
        if(enableFolderCreation == null || enableFolderCreation.length() <= 0)
            setUpFolderCreation();
        else
            setEnableFolderCreation(Boolean.parseBoolean(enableFolderCreation));
    }

    public final void setContentTypes(java.util.List<ContentType> contentTypes)
    {
        // Each content type is pointed back at this list before the addable subset is rebuilt; a
        // null list leaves the previous addable subset in place.
        this.contentTypes = contentTypes;
        if (contentTypes != null)
        {
            for (ContentType contentType : contentTypes)
            {
                contentType.setList(this);
            }
        }
        processContentTypes();
    }


    public final void postLoadViews(java.util.List<View> views)
    {
        // Unlike setViews, this also points each view back at this list.
        this.views = views;
        if (views != null)
        {
            for (View view : views)
            {
                view.setList(this);
            }
        }
    }
    //endregion

    //region Properties

    public final java.util.List<ContentType> getContentTypes()
    {
        return contentTypes;
    }

    public final java.util.List<View> getViews()
    {
        return views;
    }

    public final void setViews(java.util.List<View> value)
    {
        views = value;
    }

    public final java.util.List<Field> getFields()
    {
        return fields;
    }

    public final void setFields(java.util.List<Field> value)
    {
        fields = value;
    }

    public final Web getWeb()
    {
        return web;
    }

    public final int getWebRowId() {
        return webRowId;
    }

    public final void setWebRowId(int value) {
        webRowId = value;
    }

    public final void setWeb(Web value)
    {
        web = value;
        // Keeps the stored web row id in step with the web; clearing the web resets it to 0.
        webRowId = value != null ? value.getRowId() : 0;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    public final String getImageUrl()
    {
        return imageUrl;
    }

    public final void setImageUrl(String value)
    {
        imageUrl = value;
    }

    public final BaseType getBaseType()
    {
        return baseType;
    }

    public final void setBaseType(BaseType value)
    {
        baseType = value;
    }

    public final String getServerTemplate()
    {
        return serverTemplate;
    }

    public final void setServerTemplate(String value)
    {
        serverTemplate = value;
    }

    public final int getItemCount()
    {
        return itemCount;
    }

    public final void setItemCount(int value)
    {
        itemCount = value;
    }


    public final boolean isShowUser() {
        return showUser;
    }

    public final void setShowUser(boolean showUser) {
        this.showUser = showUser;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final void setHidden(boolean value)
    {
        hidden = value;
    }

    public final boolean isRequireCheckout() {
        return requireCheckout;
    }

    public final void setRequireCheckout(boolean value) {
        requireCheckout = value;
    }

    public final boolean isEnableModeration() {
        return enableModeration;
    }

    public final void setEnableModeration(boolean value) {
        enableModeration = value;
    }

    public final boolean isVersioningEnabled() {
        return versioningEnabled;
    }

    public final void setEnableVersioning(boolean value) {
        versioningEnabled = value;
    }

    public final boolean isEnableMinorVersion() {
        return enableMinorVersion;
    }

    public final void setEnableMinorVersion(boolean value) {
        enableMinorVersion = value;
    }

    public final boolean isEnableAttachments() {
        return enableAttachments;
    }

    public final void setEnableAttachments(boolean value) {
        enableAttachments = value;
    }

    public final boolean isEnableFolderCreation() {
        return enableFolderCreation;
    }

    public final void setEnableFolderCreation(boolean value) {
        enableFolderCreation = value;
    }

    public final int getOrder()
    {
        return order;
    }

    public final void setOrder(int value)
    {
        order = value;
    }

    public final String getCategory()
    {
        return category;
    }

    public final void setCategory(String value)
    {
        category = value;
    }


    // / <summary>
    // / Amount of downloads pending for the current list.
    // / </summary>
    public final int getPendingDownloads()
    {
        return pendingDownloads;
    }
    public final void setPendingDownloads(int value)
    {
        pendingDownloads = value;
    }


    // / <summary>
    // / Root folder where all list items are located, as a relative path.
    // / </summary>
    // / <remarks>
    // / This is calculated from the list Url.
    // / </remarks>
    public final String getRootFolderAsRelativePath()
    {
        // Remove initial '/'
        String rootFolder = getRootFolder();

        if (rootFolder.startsWith("/"))
            rootFolder = rootFolder.substring(1);
        return rootFolder;
    }

    public final String getRootFolder()
    {
        // Only a found value is cached; an empty result is recomputed on the next call.
        if (!TextUtils.isEmpty(rootFolder))
            return rootFolder;

        String webAbsoluteUrl = getAttributes().get("WebFullUrl");
        String listFullUrl = this.getUrl();
        if (TextUtils.isEmpty(listFullUrl))
            return "";

        // The lookup is case insensitive, the result keeps the original case.
        String listFullUrlLowercase = listFullUrl.toLowerCase(Locale.getDefault());
        String listName = getUrlName();
        // For lists the search must begin after the "lists" node, so the name is not matched
        // earlier in the path.
        if (listFullUrlLowercase.contains("/lists/" + listName))
        {
            // This is a list, add extra "lists" node to url so the search starts after it
            webAbsoluteUrl = PathUtils.appendPathComponent(webAbsoluteUrl, "lists");
        }
        // Searching from the web url's length skips a match inside the web part. Example with
        // WebFullUrl /sites/team and url /sites/team/Lists/Tasks/AllItems.aspx: "tasks" is found
        // after the lists node, and the result is "/sites/team/Lists/Tasks" in the original case.
        int indexOfList = listFullUrlLowercase.indexOf(listName, webAbsoluteUrl.length());
        if (indexOfList < 0)
            return "";
        this.rootFolder = listFullUrl.substring(0, indexOfList + listName.length());
        return rootFolder;
    }

    public final Map<String, String> getAttributes()
    {
        return this.attributes;
    }

    public final void setAttributes(Map<String, String> value)
    {
        this.attributes = value;
    }


    public final boolean isFavorite()
    {
        return this.isFavorite;
    }

    public final void setFavorite(boolean value) {
        this.isFavorite = value;
    }

    public final boolean isAllowMeetingSeries() {
        return allowMeetingSeries;
    }

    public final void setAllowMeetingSeries(boolean value) {
        this.allowMeetingSeries = value;
    }

    // / <summary>
    // / List template, null when no server template is set or it is unknown.
    // / </summary>
    public final ListTemplate getTemplate()
    {
        ListTemplate template = null;
        // Codes without an enum entry come back as null from ListTemplate.fromInt.
        if (!TextUtils.isEmpty(serverTemplate))
        {
            template = ListTemplate.fromInt(Integer.parseInt(this.serverTemplate));
        }
        return template;
    }

    public final int getRowId() { return rowId; }

    public final void setRowId(int value) { rowId = value; }

    // / <summary>
    // / True when fields, content types and views are all loaded.
    // / </summary>
    public final boolean isAllMetadataLoaded()
    {
        return fields != null && contentTypes != null && views != null;
    }

    public final ListSyncState getSyncState()
    {
        return syncState;
    }

    public final String getSyncDate()
    {
        // Empty string when the list has no sync state; otherwise DateHelper formats the sync
        // date.
        String syncDateStr = "";
        if (syncState != null)
            syncDateStr = DateHelper.dateToDisplayStringWithoutYearWithHour(syncState.getSyncDate());
        return syncDateStr;
    }

    public final void setSyncState(ListSyncState listControlState)
    {
        this.syncState = listControlState;
    }

    public final boolean isDiscussionList()
    {
        return getTemplate() == ListTemplate.SPListTemplateDiscussionBoard;
    }

    public final boolean isInItemsSynchronizedState()
    {
        // Same test as ListSyncState.isInItemsSynchronizedState(syncState): a sync state with a
        // sync date.
        return syncState !=null && syncState.getSyncDate() != null;
    }

    public final URI getDocumentUrl(String folder, String documentName) throws URISyntaxException {
        // No document name means there is no url to build.
        if (TextUtils.isEmpty(documentName))
        {
            return null;
        }

        StringBuilder strDocumentUrl = new StringBuilder();

        // e.g. "https://site.example/subSite/doclib/file.docx"
        strDocumentUrl.append(web.getRootURI().toString());
        // An explicit folder is joined with a slash; otherwise the root folder is appended as
        // returned, with no separator added.
        if (folder != null) {
            strDocumentUrl.append("/").append(folder);
        } else {
            strDocumentUrl.append(getRootFolder());
        }
        strDocumentUrl.append("/").append(documentName);

        return URIUtils.parseURI(strDocumentUrl.toString());
    }

    public final boolean allowAdd()
    {
        // True only when all metadata is loaded, the template is neither an external list nor blog
        // comments (a null template passes), and at least one content type allows adding.
        boolean result = false;
        if (isAllMetadataLoaded())
        {
            ListTemplate template = getTemplate();
            result = (template != ListTemplate.SPListTemplateExternalList) && (template != ListTemplate.SPListTemplateBlogComments);
            if (result)
            {
                result = contentTypesSupported != null && contentTypesSupported.size() > 0;
            }
        }
        return result;
    }

    public final java.util.List<ContentType> getAddContentTypes()
    {
        return contentTypesSupported;
    }

    public final SyncListSummaryState getSyncSummaryState() { return syncSummaryState; }
    public final void setSyncSummaryState(SyncListSummaryState value) { syncSummaryState = value; }

    private void processContentTypes()
    {
        // Builds a fresh list each time so a stale subset never mixes with the new one; does
        // nothing when content types are null.
        if(contentTypes!=null){
            contentTypesSupported = new ArrayList<ContentType>();
            for (ContentType ct : contentTypes)
            {
                if (ct.allowAdd())
                {
                    contentTypesSupported.add(ct);
                }
            }
        }
    }

    //endregion


}
