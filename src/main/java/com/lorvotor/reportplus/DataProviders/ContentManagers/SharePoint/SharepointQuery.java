/*
 * Collects the columns, selected fields and sort order of a SharePoint query for the base query
 * type. One constructor targets a list view and builds a list-items request bound to that view.
 * The other targets a single item by id and builds no request, so field and sort additions are
 * ignored for it. addField and addOrderBy append field references to the request and create its
 * field list or order-by element on first use.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint;

import com.lorvotor.controls.IDataColumn;
import com.lorvotor.controls.IDataFilter;
import com.lorvotor.controls.IDataSorting;
import com.lorvotor.controls.ISharepointColumn;
import com.lorvotor.controls.JavaSharepointQueryBase;
import com.lorvotor.controls.SharepointColumn;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.FieldRefElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.OrderByElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.GetListItemsRequest;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.List;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model.View;

import java.util.ArrayList;

public class SharepointQuery extends JavaSharepointQueryBase {
    private java.util.List<IDataColumn> columms;
    private GetListItemsRequest listItemsRequest;
    private List list;
    private String itemId;

    /**
     * List-view form: the request is created here and bound to the given view before any fields or
     * sort keys are added.
     */
    public SharepointQuery(List list, java.util.List<IDataColumn> columms, View view) {
        this.list = list;
        this.columms = columms;

        this.listItemsRequest = new GetListItemsRequest(list);
        listItemsRequest.setView(view);
    }

    /**
     * Item form: the feature id is stored as the item id, and no list-items request is created.
     */
    public SharepointQuery(List list, String featureId, java.util.List<IDataColumn> columms) {
        this.list = list;
        this.itemId = featureId;
        this.columms = columms;
    }


    @Override
    public int getResolvedTransformations() {
        return 0;
    }

    @Override
    public java.util.List<IDataColumn> getJavaColumns() {
        return columms;
    }

    @Override
    public void addField(IDataColumn col) {
        // Only SharePoint columns are added, and only in the list-view form; each column is
        // referenced by its field ref name.
        if (listItemsRequest != null && col instanceof ISharepointColumn) {
            ISharepointColumn spCol = (ISharepointColumn)col;
            java.util.List<FieldRefElement> fields = listItemsRequest.getViewFields();
            if (fields == null) {
                fields = new ArrayList<>();
                listItemsRequest.setViewFields(fields);
            }

            FieldRefElement field = new FieldRefElement(((SharepointColumn)spCol).getFieldRefName(), false);
            fields.add(field);
        }
    }

    @Override
    public void addFilter(IDataFilter iDataFilter) {

    }

    @Override
    public void addOrderBy(IDataSorting iDataSorting) {
        if (listItemsRequest != null) {
            OrderByElement orderBy = listItemsRequest.getOrderBy();
            if (orderBy == null) {
                orderBy = new OrderByElement();
                listItemsRequest.setOrderBy(orderBy);
            }
            // The second argument is the inverse of the descending flag, so a descending sort
            // passes false and an ascending one true. Each call appends another sort key after the
            // earlier ones.
            FieldRefElement fieldRef = new FieldRefElement(iDataSorting.getColumnName(), !iDataSorting.getIsDescending());
            orderBy.addFieldRef(fieldRef);
        }
    }

    public GetListItemsRequest getListItemsRequest() {
        return listItemsRequest;
    }

    public List getList() {
        return list;
    }

    public String getItemId() {
        return itemId;
    }
}
