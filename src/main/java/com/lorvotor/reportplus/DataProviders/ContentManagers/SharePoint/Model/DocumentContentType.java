/*
 * Content type created by getContentTypeFromId for IDs under the "0101" document prefix that are
 * not Form, Page or Wiki. It adds a view-document action to the inherited ones, and it allows
 * adding items unless the type is hidden or resolves to one of several unsupported document kinds.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.Arrays;
import java.util.Collections;

/**
 ContentType subclass for Document items (files)
 */
public class DocumentContentType extends ContentType
{
    /**
     * Every kind listed here comes from an ID starting with "0101", so these reach this class
     * through getContentTypeFromId yet cannot be added.
     */
    private java.util.List<ContentTypeType> unsupportedContentTypes = Collections.unmodifiableList(Arrays.asList(
            // unsuported document types
            ContentTypeType.SPContentTypeLinkToDocument,
            ContentTypeType.SPContentTypeMasterPage,
            ContentTypeType.SPContentTypeSystemMasterPage,
            ContentTypeType.SPContentTypeBasicPage,
            ContentTypeType.SPContentTypeSystemPageLayout,
            ContentTypeType.SPContentTypeDublinCoreColumns,
            ContentTypeType.SPContentTypeReportBuilder,
            ContentTypeType.SPContentTypeReportDataSource,
            ContentTypeType.SPContentTypeReportBuilderModel,
            ContentTypeType.SPContentTypeListViewStyle
    ));

    //region Methods
    //Overriden methods
    @Override
    public final java.util.List<ContentAction> getActions(Content aContent)
    {
        java.util.List<ContentAction> actions = super.getActions(aContent);
        actions.add(new ContentAction(aContent, ActionGroup.Document, CommandId.ViewDocument));
        return actions;
    }

    @Override
    public final boolean allowAdd()
    {
        boolean canAdd = !isHidden();

        if (canAdd)
        {
            // getType may need the list and fields set before this call.
            ContentTypeType currContentType = this.getType();
            canAdd = !this.unsupportedContentTypes.contains(currContentType);
        }

        return canAdd;
    }
    //endregion
}
