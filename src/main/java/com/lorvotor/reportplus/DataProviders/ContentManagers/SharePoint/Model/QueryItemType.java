/*
 * Classifications a search result can take. QueryItem produces them from its content class, mostly
 * as a List and an Item pair for each kind of SharePoint list, while SPQueryItemTypeWeb,
 * SPQueryItemTypePeople and SPQueryItemTypeUnknown stand alone.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum QueryItemType {
    /**
     * QueryItem's map also gives this to the site and document content classes.
     */
    SPQueryItemTypeWeb,
    SPQueryItemTypeListPageLibrary,
    SPQueryItemTypeItemPage,
    SPQueryItemTypeListDocumentLibrary,
    SPQueryItemTypeItemDocument,
    SPQueryItemTypeListCustom,
    SPQueryItemTypeItemCustom,
    SPQueryItemTypeListLinks,
    SPQueryItemTypeItemLinks,
    SPQueryItemTypeListTasks,
    SPQueryItemTypeItemTask,
    SPQueryItemTypeListEvents,
    SPQueryItemTypeItemEvents,
    SPQueryItemTypeListAnnouncements,
    SPQueryItemTypeItemAnnouncements,
    SPQueryItemTypeListContacts,
    SPQueryItemTypeItemContacts,
    SPQueryItemTypeListDiscussionBoard,
    SPQueryItemTypeItemDiscussionBoard,
    SPQueryItemTypeListIssueTracking,
    SPQueryItemTypeItemIssueTracking,
    SPQueryItemTypeListGanttTasks,
    SPQueryItemTypeItemGanttTasks,
    SPQueryItemTypeListSurvey,
    SPQueryItemTypeItemSurvey,
    SPQueryItemTypeListPictureLibrary,
    SPQueryItemTypeItemPictureLibrary,
    SPQueryItemTypeListWebPageLibrary,
    SPQueryItemTypeItemWebPageLibrary,
    SPQueryItemTypeListXMLForm,
    SPQueryItemTypeItemXMLForm,
    /**
     * Returned by QueryItem when the content class is empty, or is unmapped and the URL offers no
     * file extension.
     */
    SPQueryItemTypeUnknown,
    SPQueryItemTypePeople,
    SPQueryItemTypeListBlogPosts,
    SPQueryItemTypeItemBlogPosts,
    SPQueryItemTypeListBlogCategories,
    SPQueryItemTypeItemBlogComments,
    SPQueryItemTypeListBlogComments,
    SPQueryItemTypeItemBlogCategories
}
