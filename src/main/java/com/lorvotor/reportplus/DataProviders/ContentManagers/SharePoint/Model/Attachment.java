/*
 * An Element with local file details: the file path, an original path, the owning Item, a change
 * flag and the picker source type. loadProperties fills in a missing title from the file name that
 * getFileName works out.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.text.TextUtils;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

public class Attachment extends Element {
    private String filePath;
    private String originalPath;

    private Item item;

    private AttachmentUpdate updateFlag;
    private DocumentPickerDocType sourceType;

    /**
     * Only fills a null or empty title; a title already set is kept, so calling this again changes
     * nothing.
     */
    public final void loadProperties() {
        String str = this.getFileName();
        if (TextUtils.isEmpty(this.getTitle())) {
            this.setTitle(str);
        }
    }

    public final String getFileName() {
        // The url wins when it is non-empty; for example, with url null and filePath set, the name
        // comes from filePath instead.
        return !TextUtils.isEmpty(this.getUrl()) ? URIUtils.getLastPathComponentFromURIStr(this.getUrl()) : URIUtils.getLastPathComponentFromURIStr(this.filePath);
    }

    public final Item getItem() {
        return this.item;
    }

    public final void setItem(Item value) {
        this.item = value;
    }

    public final DocumentPickerDocType getSourceType() {
        return this.sourceType;
    }

    public final void setSourceType(DocumentPickerDocType value) {
        this.sourceType = value;

    }

    public final AttachmentUpdate getUpdateFlag() {
        return this.updateFlag;
    }

    public final void setUpdateFlag(AttachmentUpdate value) {
        this.updateFlag = value;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(final String value) {
        this.filePath = value;
    }

    public final String getOriginalPath() {
        return this.originalPath;
    }

    public final void setOriginalPath(final String value) {
        this.originalPath = value;
    }
}
