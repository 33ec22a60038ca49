/*
 * Holds a resource tag and an entity tag for one document; both are set in the constructor, and
 * the class offers no setters.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * This class represents document metadata.
 */
public final class DocumentMetadata
{
    /*
        - Global fields
     */
    private String mResourceTag;
    private String mETag;

    /*
        - Constructors
     */
    public DocumentMetadata(String rtag, String etag)
    {
        mResourceTag = rtag;
        mETag = etag;
    }

    /*
        - Property accessors
     */
    public String getResourceTag()
    {
        return mResourceTag;
    }

    public String getETag()
    {
        return mETag;
    }
}
