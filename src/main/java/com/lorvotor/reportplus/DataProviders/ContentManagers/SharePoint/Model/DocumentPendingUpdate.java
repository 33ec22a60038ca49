/*
 * Holds one queued document change for the offline cache: two integer row IDs, the document URI, a
 * PendingUpdateState, a message and a resource tag. Title, unique ID and list name are read from
 * the URI on each call through URIUtils and CacheManagerImpl, so changing the URI changes all
 * three. Equality and hashing use only the content URI, so updates for the same document count as
 * one entry in hash-based collections regardless of state or message.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.net.Uri;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation.CacheManagerImpl;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.PathUtils;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.URIUtils;

/**
 * This class models a pending document update stored in the offline cache. Title, item unique id and list name are
 * not stored; they are calculated from the content URI.
 */
public final class DocumentPendingUpdate
{
    /*
        - Globals
    */
    private int rowId;
    private Uri contentUri;
    private PendingUpdateState state;
    private String resourceTag;
    private String message;
    private int pendingUpdateRowId;

    public String getTitle()
    {
        // Takes the last path segment of the URI; for example, a last segment "Budget.xlsx" gives
        // "Budget". The URI must be set before this call.
        String fileName = URIUtils.getLastPathComponentFromURIStr(this.getContentUri().toString());
        // no file name could be extracted from the document uri
        if (fileName == null)
        {
            return null;
        }
        else
        {
            // strip extension
            return PathUtils.removeFileExtension(fileName);
        }
    }

    public String getItemUniqueId()
    {
        return CacheManagerImpl.getUniqueIdFromContentUri(this.contentUri);
    }

    public String getListName()
    {
        return CacheManagerImpl.getListNameFromContentUri(this.contentUri);
    }

    public int getPendingUpdateRowId()
    {
        return this.pendingUpdateRowId;
    }

    public void setPendingUpdateRowId(int rowId)
    {
        this.pendingUpdateRowId = rowId;
    }

    /*
        - Constructors
    */
    public DocumentPendingUpdate() {}

    public DocumentPendingUpdate(Uri uri, PendingUpdateState state, String message)
    {
        this.contentUri = uri;
        this.state = state;
        this.message = message;
    }

    /**
     * Copies rowId, the URI, state, resource tag and message into the new object; the Uri instance
     * itself is shared.
     */
    public DocumentPendingUpdate(DocumentPendingUpdate pu)
    {
        this.rowId = pu.rowId;
        this.contentUri = pu.contentUri;
        this.state = pu.state;
        this.resourceTag = pu.resourceTag;
        this.message = pu.message;
    }

    @Override
    public boolean equals(Object aPu)
    {
        boolean equal = false;
        if (aPu instanceof DocumentPendingUpdate)
        {
            DocumentPendingUpdate pu = (DocumentPendingUpdate)aPu;
            Uri documentUri = this.getContentUri();
            // The other object's URI must be non-null for a match; state, message and row IDs are
            // not compared.
            equal = pu.getContentUri() != null &&
                    pu.getContentUri().equals(documentUri);
        }

        return equal;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same URI that equals compares, which keeps the two consistent; requires the
        // URI to be set.
        return this.getContentUri().hashCode();
    }

    /*
        - Property accessors
    */
    public int getRowId()
    {
        return rowId;
    }

    public void setRowId(int rowId)
    {
        this.rowId = rowId;
    }

    public Uri getContentUri()
    {
        return contentUri;
    }

    public void setContentUri(String contentUri)
    {
        // Takes the URI as a string and parses it, while the three-argument constructor takes a
        // Uri directly.
        this.contentUri = Uri.parse(contentUri);
    }

    public PendingUpdateState getState()
    {
        return state;
    }

    public void setState(PendingUpdateState state)
    {
        this.state = state;
    }

    public String getResourceTag()
    {
        return resourceTag;
    }

    public void setResourceTag(String resourceTag)
    {
        this.resourceTag = resourceTag;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
