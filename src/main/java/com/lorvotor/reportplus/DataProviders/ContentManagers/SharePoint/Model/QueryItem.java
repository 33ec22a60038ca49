/*
 * Wraps one search result: a map of result properties plus a title, description and URL set from
 * outside. The lowercased contentclass property drives classification, either by exact lookup in
 * QUERY_ITEM_MAPPER or by its sts_list and sts_listitem prefixes; getQueryType, getModelObjectType
 * and isFolder all build on it. Other properties feed the bold-highlighted summary, the write date
 * and the author. Nothing is cached, so each getter reads the current map; setProperties replaces
 * it, and until then the empty default map makes every classification Unknown.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.DateHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.ParserHelper;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * QueryItem object model
 */
public class QueryItem {

    /**
     * File extension, compared ignoring case, that getQueryType treats as a page rather than a
     * document when the content class is not a key of the map.
     */
    private static final String ASPX = "aspx";
    private static final String CONTENT_CLASS_PROPERTY_KEY = "contentclass";
    private static final String FILEEXTENSION = "fileextension";
    private static final String SIZE = "size";
    private static final String WRITE = "write";
    private static final String AUTHOR = "author";
    private static final String URN_CONTENT_CLASS_SPSPEOPLE = "urn:content-class:spspeople";
    private static final String STS_WEB = "sts_web";
    private static final String STS_SITE = "sts_site";
    private static final String STS_DOCUMENT = "sts_document";
    /**
     * Prefixes are tested with startsWith, and every sts_listitem value also starts with sts_list,
     * so isList has to exclude the item prefix explicitly. The bare prefixes are also keys of
     * their own in the map.
     */
    private static final String STS_LIST_PREFIX = "sts_list";
    private static final String STS_LISTITEM_PREFIX = "sts_listitem";
    private static final String STS_LIST_DOCUMENTLIBRARY = "sts_list_documentlibrary";
    private static final String STS_LISTITEM_DOCUMENTLIBRARY = "sts_listitem_documentlibrary";
    private static final String STS_LIST_GENERICLIST = "sts_list_genericlist";
    private static final String STS_LISTITEM_GENERICLIST = "sts_listitem_genericlist";
    private static final String STS_LIST_LINKS = "sts_list_links";
    private static final String STS_LISTITEM_LINKS = "sts_listitem_links";
    private static final String STS_LIST_TASKS = "sts_list_tasks";
    private static final String STS_LISTITEM_TASKS = "sts_listitem_tasks";
    private static final String STS_LIST_EVENTS = "sts_list_events";
    private static final String STS_LISTITEM_EVENTS = "sts_listitem_events";
    private static final String STS_LIST_ANNOUNCEMENTS = "sts_list_announcements";
    private static final String STS_LISTITEM_ANNOUNCEMENTS = "sts_listitem_announcements";
    private static final String STS_LIST_CONTACTS = "sts_list_contacts";
    private static final String STS_LISTITEM_CONTACTS = "sts_listitem_contacts";
    private static final String STS_LIST_DISCUSSIONBOARD = "sts_list_discussionboard";
    private static final String STS_LISTITEM_DISCUSSIONBOARD = "sts_listitem_discussionboard";
    private static final String STS_LIST_ISSUETRACKING = "sts_list_issuetracking";
    private static final String STS_LISTITEM_ISSUETRACKING = "sts_listitem_issuetracking";
    private static final String STS_LIST_GANTTTASKS = "sts_list_gantttasks";
    private static final String STS_LISTITEM_GANTTTASKS = "sts_listitem_gantttasks";
    private static final String STS_LIST_SURVEY = "sts_list_survey";
    private static final String STS_LISTITEM_SURVEY = "sts_listitem_survey";
    private static final String STS_LIST_PICTURELIBRARY = "sts_list_picturelibrary";
    private static final String STS_LISTITEM_PICTURELIBRARY = "sts_listitem_picturelibrary";
    private static final String STS_LIST_WEBPAGELIBRARY = "sts_list_webpagelibrary";
    private static final String STS_LISTITEM_WEBPAGELIBRARY = "sts_listitem_webpagelibrary";
    private static final String STS_LIST_XMLFORM = "sts_list_xmlform";
    private static final String STS_LISTITEM_XMLFORM = "sts_listitem_xmlform";
    private static final String STS_LIST_POSTS = "sts_list_posts";
    private static final String STS_LISTITEM_POSTS = "sts_listitem_posts";
    private static final String STS_LIST_CATEGORIES = "sts_list_categories";
    private static final String STS_LISTITEM_CATEGORIES = "sts_listitem_categories";
    private static final String STS_LIST_COMMENTS = "sts_list_comments";
    private static final String STS_LISTITEM_COMMENTS = "sts_listitem_comments";
    private static final String STS_LIST_850 = "sts_list_850";
    private static final String STS_LISTITEM_850 = "sts_listitem_850";
    private static final String STS_LISTITEM_851 = "sts_listitem_851";
    private static final String STS_LISTITEM_300 = "sts_listitem_300";
    /**
     * Appended by getWriteDate to a write time that lacks it, so every string handed to the date
     * parser ends in this zone designator.
     */
    private static final String Z = "Z";
    /**
     * Tags around each hit in the highlighted summary; the text between one pair is made bold.
     */
    private static final String START_HIGHLIGHT_SUMMARY = "<c0>";
    private static final String END_HIGHLIGHT_SUMMARY = "</c0>";
    private static final String HIT_HIGHLIGHTED_SUMMARY = "hithighlightedsummary";
    /**
     * Marker in the summary that is replaced by three dots before the hits are parsed.
     */
    private static final String DDD = "<ddd/>";
    private static final String LOG_TAG = "QueryItem";
    /**
     * Maps content class values to their {@link QueryItemType}.
     */
    private static final Map<String, QueryItemType> QUERY_ITEM_MAPPER = Collections.unmodifiableMap(
            new HashMap<String, QueryItemType>() {
            // The double-brace initializer creates an anonymous HashMap subclass, which is
            // serializable and so declares a version id.
            private static final long serialVersionUID = 1L;
            {
            // Keys are lowercase to match getContentClass, and lookups are exact, so an unlisted
            // value such as sts_list_something falls back to the URL rules in getQueryType.
            // Several classes share a type: web, site, document and sts_listitem_300 all map to
            // Web. The wrapping unmodifiable view makes any later put throw
            // UnsupportedOperationException.
            put(STS_WEB, QueryItemType.SPQueryItemTypeWeb);
            put(STS_SITE, QueryItemType.SPQueryItemTypeWeb);
            put(STS_LISTITEM_300, QueryItemType.SPQueryItemTypeWeb);
            put(STS_DOCUMENT, QueryItemType.SPQueryItemTypeWeb);
            put(STS_LIST_850, QueryItemType.SPQueryItemTypeListPageLibrary);
            put(STS_LISTITEM_850, QueryItemType.SPQueryItemTypeItemPage);
            put(STS_LIST_DOCUMENTLIBRARY, QueryItemType.SPQueryItemTypeListDocumentLibrary);
            put(STS_LISTITEM_DOCUMENTLIBRARY, QueryItemType.SPQueryItemTypeItemDocument);
            put(STS_LISTITEM_851, QueryItemType.SPQueryItemTypeItemDocument);
            put(STS_LIST_PREFIX, QueryItemType.SPQueryItemTypeListCustom);
            put(STS_LIST_GENERICLIST, QueryItemType.SPQueryItemTypeListCustom);
            put(STS_LISTITEM_PREFIX, QueryItemType.SPQueryItemTypeItemCustom);
            put(STS_LISTITEM_GENERICLIST, QueryItemType.SPQueryItemTypeItemCustom);
            put(STS_LIST_LINKS, QueryItemType.SPQueryItemTypeListLinks);
            put(STS_LISTITEM_LINKS, QueryItemType.SPQueryItemTypeItemLinks);
            put(STS_LIST_TASKS, QueryItemType.SPQueryItemTypeListTasks);
            put(STS_LISTITEM_TASKS, QueryItemType.SPQueryItemTypeItemTask);
            put(STS_LIST_EVENTS, QueryItemType.SPQueryItemTypeListEvents);
            put(STS_LISTITEM_EVENTS, QueryItemType.SPQueryItemTypeItemEvents);
            put(STS_LIST_ANNOUNCEMENTS, QueryItemType.SPQueryItemTypeListAnnouncements);
            put(STS_LISTITEM_ANNOUNCEMENTS, QueryItemType.SPQueryItemTypeItemAnnouncements);
            put(STS_LIST_CONTACTS, QueryItemType.SPQueryItemTypeListContacts);
            put(STS_LISTITEM_CONTACTS, QueryItemType.SPQueryItemTypeItemContacts);
            put(STS_LIST_DISCUSSIONBOARD, QueryItemType.SPQueryItemTypeListDiscussionBoard);
            put(STS_LISTITEM_DISCUSSIONBOARD, QueryItemType.SPQueryItemTypeItemDiscussionBoard);
            put(STS_LIST_ISSUETRACKING, QueryItemType.SPQueryItemTypeListIssueTracking);
            put(STS_LISTITEM_ISSUETRACKING, QueryItemType.SPQueryItemTypeItemIssueTracking);
            put(STS_LIST_GANTTTASKS, QueryItemType.SPQueryItemTypeListGanttTasks);
            put(STS_LISTITEM_GANTTTASKS, QueryItemType.SPQueryItemTypeItemGanttTasks);
            put(STS_LIST_SURVEY, QueryItemType.SPQueryItemTypeListSurvey);
            put(STS_LISTITEM_SURVEY, QueryItemType.SPQueryItemTypeItemSurvey);
            put(STS_LIST_PICTURELIBRARY, QueryItemType.SPQueryItemTypeListPictureLibrary);
            put(STS_LISTITEM_PICTURELIBRARY, QueryItemType.SPQueryItemTypeItemPictureLibrary);
            put(STS_LIST_WEBPAGELIBRARY, QueryItemType.SPQueryItemTypeListWebPageLibrary);
            put(STS_LISTITEM_WEBPAGELIBRARY, QueryItemType.SPQueryItemTypeItemWebPageLibrary);
            put(STS_LIST_XMLFORM, QueryItemType.SPQueryItemTypeListXMLForm);
            put(STS_LISTITEM_XMLFORM, QueryItemType.SPQueryItemTypeItemXMLForm);
            put(STS_LIST_POSTS, QueryItemType.SPQueryItemTypeListBlogPosts);
            put(STS_LISTITEM_POSTS, QueryItemType.SPQueryItemTypeItemBlogPosts);
            put(STS_LIST_CATEGORIES, QueryItemType.SPQueryItemTypeListBlogCategories);
            put(STS_LISTITEM_COMMENTS, QueryItemType.SPQueryItemTypeItemBlogComments);
            put(STS_LIST_COMMENTS, QueryItemType.SPQueryItemTypeListBlogComments);
            put(STS_LISTITEM_CATEGORIES, QueryItemType.SPQueryItemTypeItemBlogCategories);
            put(URN_CONTENT_CLASS_SPSPEOPLE, QueryItemType.SPQueryItemTypePeople);
            }});

    /**
     * Query Item Properties map
     */
    private Map<String, String> properties = new HashMap<String, String>();

    /**
     * Query item title
     */
    private String title;

    /**
     * Query item description
     */
    private String description;

    /**
     * Query item url
     */
    private URI url;

    /**
     * Gets the type of this QueryItem as reported on ContentClass property
     * @return String ContentClass property
     */
    private String getContentClass() {
        // A missing or empty property yields "", never null, so callers can use startsWith
        // directly. Lowercasing uses the root locale, so the result does not depend on the device.
        String result = properties.get(CONTENT_CLASS_PROPERTY_KEY);
        return !TextUtils.isEmpty(result) ? result.toLowerCase(Locale.ROOT) : "";
    }

    /**
     * Gets a SpannableString with some formatted hit highlights. SpannableString's are similar to
     * a HTML rendered text, in which the intention of the developer is to render text with some formatting.
     *
     * Formatting in a QueryItem hit highlighted summary is wrapping certain words with c0 HTML tag, making them
     * bold and differentiating the search query text from the rest of the resulting text.
     *
     * @return a SpannableString (i.e {@link android.text.Spannable} object) containing a formatted summary
     * for inclusion on a view.
     */
    public final Spannable getFormattedHitHighlightedSummary() {
        // Returns a decoded summary with each hit in bold. For example, "foo <c0>bar</c0> baz"
        // gives "foo bar baz" with a bold span over offsets 4 to 7.
        String content = properties.get(HIT_HIGHLIGHTED_SUMMARY);

        if (!TextUtils.isEmpty(content)) {
            Spannable result = null;
            // Trimming and marker replacement happen before any tag search, so all positions refer
            // to the cleaned text.
            content = content.trim().replaceAll(DDD,"...");
            int posStart = content.indexOf(START_HIGHLIGHT_SUMMARY);

            if (posStart >= 0) {

                SpannableStringBuilder builder = new SpannableStringBuilder();

                int startTagLen = START_HIGHLIGHT_SUMMARY.length();
                int endTagLen = END_HIGHLIGHT_SUMMARY.length();

                // Each pass consumes text up to and including one closing tag, then searches the
                // rest again, so content shrinks until no opening tag remains.
                while (posStart >= 0) {

                    if (posStart > 0) {
                        String begin = content.substring(0, posStart);
                        // Text before the hit is decoded separately and added without styling.
                        builder.append(ParserHelper.htmlDecode(begin));
                    }

                    int posEnd = content.indexOf(END_HIGHLIGHT_SUMMARY);

                    // A missing closing tag, or one at index 0, turns the whole summary into an
                    // empty string and drops any text already built.
                    if (posEnd <= 0) {
                        // bad formed
                        return new SpannableString("");
                    } else {

                        // Span offsets come from the builder length and the decoded hit's length,
                        // so entities decoded inside or before the hit do not shift the bold
                        // range.
                        int start = builder.length();
                        String newStr = content.substring(posStart + startTagLen, posEnd);
                        String parsed = ParserHelper.htmlDecode(newStr);

                        builder.append(parsed);
                        int end = start + parsed.length();

                        Object span = new StyleSpan(Typeface.BOLD);
                        builder.setSpan(span, start, end, 0);

                        // Drops everything through the closing tag, so the next search starts
                        // after this hit.
                        content = content.substring(posEnd + endTagLen, content.length());
                    }

                    posStart = content.indexOf(START_HIGHLIGHT_SUMMARY);
                }

                // Get the tail...
                if (content.length() > 0) {
                    // Whatever follows the last hit is decoded and appended without styling.
                    String end = content.substring(0, content.length());
                    builder.append(ParserHelper.htmlDecode(end));
                }

                result = builder;

            } else {
                // With no opening tag, the whole decoded summary is returned without spans.
                result = new SpannableString(ParserHelper.htmlDecode(content));
            }

            return result;
        }

        // Reached only when the property is missing or empty; that raw value is passed to the
        // decoder as is.
        return new SpannableString(ParserHelper.htmlDecode(content));
    }

    /**
     * Checks if this QueryItem is a list
     * @return boolean
     */
    private boolean isList() {
        // For example, sts_list_tasks is a list, while sts_listitem_tasks also starts with the
        // list prefix and is excluded here.
        String contentClass = getContentClass();
        return contentClass.startsWith(STS_LIST_PREFIX) && !contentClass.startsWith(STS_LISTITEM_PREFIX);
    }

    /**
     * Checks if this query item is a Item (List item e.g.)
     * @return boolean
     */
    private boolean isItem() {
        // Any class beginning with sts_listitem counts, whether or not it is a key of the map.
        String contentClass = getContentClass();
        return contentClass.startsWith(STS_LISTITEM_PREFIX);
    }

    /**
     * Checks if this query item is a web
     */
    private boolean isWeb() {
        // Exact lookup only, so this is true just for classes the map sends to Web, which include
        // sts_document and sts_listitem_300.
        String contentClass = getContentClass();
        return QueryItemType.SPQueryItemTypeWeb == QUERY_ITEM_MAPPER.get(contentClass);
    }

    /**
     * Checks if this query item is a folder
     */
    public final boolean isFolder() {
        // A missing or empty size counts as 0 and an unparsable one as -1, so only an absent or
        // zero size qualifies. For example, an sts_listitem_documentlibrary result with size 0 and
        // no file extension is a folder; the same result with size 12 or a non-numeric size is
        // not, and discussion board items never are.
        String fileExtension = properties.get(FILEEXTENSION);
        String size = properties.get(SIZE);
        int sizeValue = 0;

        if (!TextUtils.isEmpty(size)) {
            sizeValue = -1;
            try {
                sizeValue = Integer.parseInt(size);
            } catch (NumberFormatException e) {
                // leave -1 as size.
            }
        }

        // Item type tells if the item is a folder
        return isItem() && sizeValue == 0 && TextUtils.isEmpty(fileExtension) && getQueryType() != QueryItemType.SPQueryItemTypeItemDiscussionBoard;
    }

    /**
     * Gets this query item date
     * @return Date
     */
    public final Date getWriteDate()
    {
        // A missing write property gives null. A value already ending in Z is parsed unchanged,
        // and any other value gains the suffix first.
        String auxDate = properties.get(WRITE);
        Date date = null;
        if (auxDate != null)
        {
            if (!auxDate.endsWith(Z))
                auxDate = auxDate + Z;
            date = DateHelper.dateFromSharePointStringDate(auxDate);
        }

        return date;
    }

    /**
     * Gets this QueryItem author
     * @return String
     */
    public final String getAuthor()
    {
        return properties.get(AUTHOR);
    }

    /**
     * Maps the query type to a QueryItemType value.
     * @return QueryItemType
     */
    public final QueryItemType getQueryType() {
        // Resolution order: an empty class is Unknown, and a class that is a map key takes the
        // mapped type. Otherwise the URL's file extension decides: aspx gives a page library or
        // page, any other extension a document library or document, and isList picks the list
        // variant. For example, an unmapped sts_listitem class on a URL ending in .pdf becomes
        // ItemDocument; with no URL or no extension the result is Unknown.
        QueryItemType result;
        String contentClass = getContentClass();

        if (TextUtils.isEmpty(contentClass)) {
            result = QueryItemType.SPQueryItemTypeUnknown;
        } else {
            contentClass = contentClass.toLowerCase(Locale.getDefault());
            if (QUERY_ITEM_MAPPER.containsKey(contentClass)) {
                result = QUERY_ITEM_MAPPER.get(contentClass);
            } else if (this.url != null) {
                String fileExtension = URIUtils.getExtensionFromURIStr(this.url.toString());

                if (!TextUtils.isEmpty(fileExtension)) {
                    result = ASPX.equalsIgnoreCase(fileExtension) ?
                            isList()
                                ? QueryItemType.SPQueryItemTypeListPageLibrary
                                : QueryItemType.SPQueryItemTypeItemPage
                            : isList()
                                ? QueryItemType.SPQueryItemTypeListDocumentLibrary
                                : QueryItemType.SPQueryItemTypeItemDocument;
                }
                else
                {
                    result = QueryItemType.SPQueryItemTypeUnknown;
                }
            }
            else
            {
                result = QueryItemType.SPQueryItemTypeUnknown;
            }
        }

        return result;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    public final URI getUrl() {
        return this.url;
    }

    public final void setUrl(URI value) {
        this.url = value;
    }

    /**
     * Replaces the whole map by reference. Every getter reads it directly, so a null map makes
     * them throw NullPointerException.
     */
    public final void setProperties(Map<String, String> value) {
        this.properties = value;
    }

    /**
     * Returns the live map, so a caller's changes alter the classification and summary that later
     * getters compute.
     */
    public final Map<String, String> getProperties() {
        return this.properties;
    }

    public final ModelObjectType getModelObjectType() {
        // Checked in the order item, list, web, so sts_listitem_300, which the map calls Web, is
        // reported as an item here, while sts_document and sts_web come out as web.
        return isItem() ?
                ModelObjectType.MODEL_OBJECT_ITEM :
                isList() ?
                        ModelObjectType.MODEL_OBJECT_LIST : isWeb() ?
                        ModelObjectType.MODEL_OBJECT_WEB : ModelObjectType.MODEL_OBJECT_UNKNOWN;
    }

}
