/*
 * Lists the kinds a content type can resolve to; ContentType.getType picks one by matching ID
 * prefixes, and isDocument treats only Picture, Document, Form and Wiki as documents.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum ContentTypeType {
    /**
     * Initial value of the type field in ContentType, which getType also reads as not yet
     * computed.
     */
    SPContentTypeUnknown,
    SPContentTypeDocument,
    SPContentTypeForm,
    SPContentTypePicture,
    SPContentTypeWiki,
    SPContentTypeFolder,
    SPContentTypeEvent,
    SPContentTypeIssue,
    SPContentTypeAnnouncement,
    SPContentTypeLink,
    SPContentTypeContact,
    SPContentTypeMessage,
    SPContentTypeTask,
    SPContentTypePost,
    SPContentTypeComment,
    SPContentTypeDiscussion,
    SPContentTypeExternal,
    SPContentTypeDocumentLink,
    SPContentTypeMeetingAttendee,
    SPContentTypeMeetingAgenda,
    SPContentTypeWorkflowTask,
    SPContentTypeAdministrativeTask,
    SPContentTypeWorkflowHistory,
    SPContentTypeDocumentSet,
    SPContentTypePage,
    SPContentTypeLinkToDocument,
    SPContentTypeMasterPage,
    SPContentTypeSystemMasterPage,
    SPContentTypeBasicPage,
    SPContentTypeSystemPageLayout,
    SPContentTypeDublinCoreColumns,
    SPContentTypeReportBuilder,
    SPContentTypeReportDataSource,
    SPContentTypeReportBuilderModel,
    SPContentTypeListViewStyle
}
