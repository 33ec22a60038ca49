/*
 * Lists the kinds of documents a document picker can offer, including an unknown kind.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum DocumentPickerDocType {
    SPDocumentPickerUnknown,
    SPDocumentPickerImages,
    SPDocumentPickerDocuments,
    SPDocumentPickerBoth,
    SPDocumentPickerAudioRec
}
