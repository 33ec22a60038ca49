/*
 * Identifies each command the app can run on content, from navigation and search to check-in,
 * editing and device storage. Inserting or reordering constants changes ordinal() and compareTo
 * results.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum CommandId {
    None,
    ViewHome,
    ViewSitesHub,
    ViewWebHome,
    ViewList,
    ViewRecentDocument,
    Search,
    ViewItemDetail,
    CheckIn,
    CheckOut,
    DiscardCheckOut,
    EditItem,
    ViewDocument,
    ViewDocumentSync,
    ViewWebContent,
    AddSite,
    SearchResults,
    OpenSynchronization,
    NavigateToURIElement,

    AboutSharePlus,
    SplusUri,
    SplusUriView,
    SplusUriViewDocument,
    SplusUriSearch,

    ReportIssue,
    DeleteItem,
    Subscribe,
    KeepOnDevice,
    RemoveFromDevice,

    AddItem,
    ReplaceDocument,
    SendFeedback
}
