/*
 * Marks whether an attachment is unchanged, updated, added or deleted.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum AttachmentUpdate {
    NoChangesSPAttachment,
    UpdateSPAttachment,
    AddSPAttachment,
    DeleteSPAttachment
}
