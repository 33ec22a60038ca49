/*
 * Writes the body of an UpdateListItems call to the Lists service: one Batch of Method elements,
 * each rendered by a MethodBuilder, optionally rooted at a folder. The private constructor is
 * reached only through the static factories. Each factory wraps a single add, update or delete
 * method for a list or an item, and addMethod can append more methods before the body is written.
 * The batch uses OnError Continue and DateInUtc True.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.Item;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public final class UpdateListItemsBuilder extends SharePointSoapMessageBuilder
{
    private static final String UPDATE_LIST_ITEMS_SHAREPOINT_LIST_METHOD = "UpdateListItems";

    private List mList;
    private String mFolderPath;
    /**
     * The order of this list sets the Method IDs written in writeSoapBody.
     */
    private java.util.List<MethodBuilder> mMethods;

    private UpdateListItemsBuilder(List list, String folderPath)
    {
        super(UPDATE_LIST_ITEMS_SHAREPOINT_LIST_METHOD, "Lists");

        mList = list;
        mFolderPath = folderPath;
        mMethods = new ArrayList<MethodBuilder>();
    }

    public void addMethod(MethodBuilder method){
        mMethods.add(method);
    }

    @Override
    protected void writeSoapBody(Writer writer) throws IOException
    {
        writer.append("<listName>").append(StringEscapeUtils.escapeXml(mList.getName())).append("</listName>").append("<updates>");
        if (mFolderPath != null)
        {
          // A folder without a leading slash gets one, so Docs/A becomes /Docs/A. The field itself
          // is changed, so later writes keep the slash without adding another.
          if( !mFolderPath.startsWith("/"))
            mFolderPath = "/" + mFolderPath;
            writer.append("<Batch OnError=\"Continue\" DateInUtc=\"True\" RootFolder=\"").append(StringEscapeUtils.escapeXml(mFolderPath)).append("\">");
        }
        else
        {
            writer.append("<Batch OnError=\"Continue\" DateInUtc=\"True\">");
        }

        // IDs number the methods from 1 in insertion order, so two methods give ID="1" and ID="2".
        // Each method writes its own body between the tags.
        int methodId = 1 ;
        for (MethodBuilder method : mMethods){
            writer.append(  "<Method ID=\"" + methodId + "\" Cmd=\"" + method.getCmd() + "\">");
            method.writeMethodBody(writer);
            writer.append("</Method>");
            methodId ++ ;
        }

        writer.append("</Batch>");
        writer.append("</updates>");
    }

    public static UpdateListItemsBuilder addItem(List list, String itemContentTypeId, Map<String,Object> fieldValues, String folderPath)
    {
        UpdateListItemsBuilder builder = new UpdateListItemsBuilder(list,folderPath);
        MethodBuilder method = MethodBuilder.addMethod(list, itemContentTypeId, fieldValues, folderPath);
        builder.addMethod(method);
        return builder;
    }

    public static UpdateListItemsBuilder updateItem(Item item, Map<String,Object> updatedFields)
    {
        // Update and delete take the list and folder from the item itself, so the Batch RootFolder
        // matches the item's folder.
        UpdateListItemsBuilder builder = new UpdateListItemsBuilder(item.getList(),item.getFolderPath());
        MethodBuilder method = MethodBuilder.updateMethod(item, updatedFields);
        builder.addMethod(method);
        return builder;
    }

    public static UpdateListItemsBuilder deleteItem(Item item)
    {
        UpdateListItemsBuilder builder = new UpdateListItemsBuilder(item.getList(),item.getFolderPath());
        MethodBuilder method = MethodBuilder.deleteMethod(item);
        builder.addMethod(method);
        return builder;
    }
}
