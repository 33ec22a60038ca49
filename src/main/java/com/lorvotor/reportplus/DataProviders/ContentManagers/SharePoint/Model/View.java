/*
 * Models a list view read from the server: its name, title, URL, default flags, field names and
 * raw attribute map, along with clauses for grouping, ordering and filtering, original copies of
 * those clauses, and row limit settings. initializeFromSerialization fills most of this from the
 * attribute map, reading Name, DisplayName, Url, DefaultView and DefaultViewForContentType, and
 * stores the order by clause it is given. getOrderByElement parses that clause on each call, and
 * isDefaultViewForContentType(String) compares the stored ContentTypeID attribute with a given id.
 * The remaining fields change only through their setters.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.OrderByElement;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client.OrderByElementParser;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Exceptions.ServiceException;

import java.io.IOException;
import java.util.Map;

/**
 * Represents the SharePoint standard view object page on a list.
 * (an aspx page, in most circumstances)
 */
public class View extends Element {

    private static final String LOG_TAG = View.class.getSimpleName();

    /**
     * List here is this package's model type, not java.util.List, which is why the other list
     * fields spell out the full name.
     */
    private List list;

    private String name;

    private boolean isDefaultView;

    private boolean isDefaultViewForContentType;

    private boolean wasModified;

    private java.util.List<String> fieldNames;

    //region Data Query Values
    private String originalGroupBy;
    /**
     * The original clauses sit beside the working ones below, and nothing in this class copies one
     * into the other.
     */
    private String originalOrderBy;
    private String originalWhere;

    private String groupBy;
    private String orderBy;
    private String where;

    /**
     * The row limit and its paged flag stay at 0 and false until set.
     */
    private int rowLimit;
    private boolean rowLimitPaged;
    //endregion

    private Map<String, String> attributes;

    //
    // PUBLIC INTERFACE
    //
    // Initialize this object with some basic data queried from the SharePoint server.
    //
    public final void initializeFromSerialization(Map<String, String> aViewAttributesCollection,
                                                  java.util.List<String> aFieldNamesCollection, String anOrderBy) {
        // Go ahead and save the raw data...
        this.attributes = aViewAttributesCollection;

        // The attribute map must not be null; a missing key just leaves the name, title or URL
        // null.
        this.setName(aViewAttributesCollection.get("Name"));
        this.setTitle(aViewAttributesCollection.get("DisplayName"));
        this.setUrl(aViewAttributesCollection.get("Url"));

        String defaultView = aViewAttributesCollection.get("DefaultView");
        // Any value other than TRUE, ignoring case, gives false, and so does a missing key.
        this.setDefaultView(defaultView != null && defaultView.equalsIgnoreCase("TRUE"));

        defaultView = aViewAttributesCollection.get("DefaultViewForContentType");
        this.setDefaultViewForContentType(defaultView != null && defaultView.equalsIgnoreCase("TRUE"));

        // The field list is stored by reference as given.
        this.fieldNames = aFieldNamesCollection;

        // The order by clause comes as a separate argument rather than from the attribute map, and
        // originalOrderBy is left unchanged.
        this.orderBy = anOrderBy;
    }

    //
    // PROPERTIES
    //
    public final List getList() {
        return this.list;
    }

    public final void setList(List aList) {
        this.list = aList;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String aName) {
        this.name = aName;
    }

    public final java.util.List<String> getFieldNames() {
        return this.fieldNames;
    }

    public final void setFieldNames(java.util.List<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public final String getOriginalGroupBy() {
        return this.originalGroupBy;
    }

    public final void setOriginalGroupBy(String value) {
        this.originalGroupBy = value;
    }

    public final String getOriginalOrderBy() {
        return this.originalOrderBy;
    }

    public final void setOriginalOrderBy(String value) {
        this.originalOrderBy = value;
    }

    public final String getOriginalWhere() {
        return this.originalWhere;
    }

    public final void setOriginalWhere(String value) {
        this.originalWhere = value;
    }

    public final String getGroupBy() {
        return this.groupBy;
    }

    public final void setGroupBy(String value) {
        this.groupBy = value;
    }

    public final String getOrderBy() {
        return this.orderBy;
    }

    /**
     * @return The parsed order by clause, or null if there is none or it cannot be parsed
     */
    public final OrderByElement getOrderByElement() {
        // A null clause skips parsing and returns null; otherwise the clause is parsed again on
        // every call.
        OrderByElement ret = null;

        try {
            if (this.orderBy != null) {
                ret = new OrderByElementParser().parseFromString(this.orderBy);
            }
        } catch (ServiceException e) {
            // Order by clauses that cannot be parsed are ignored.
        } catch (IOException e) {
            // Same for read failures in the parser.
        }

        return ret;
    }

    public final void setOrderBy(String aValue) {
        this.orderBy = aValue;
    }

    public final String getWhere() {
        return this.where;
    }

    public final void setWhere(String value) {
        this.where = value;
    }

    public final int getRowLimit() {
        return this.rowLimit;
    }

    public final void setRowLimit(int value) {
        this.rowLimit = value;
    }

    public final boolean isRowLimitPaged() {
        return this.rowLimitPaged;
    }

    public final void setRowLimitPaged(boolean value) {
        this.rowLimitPaged = value;
    }

    public final boolean isDefaultView() {
        return this.isDefaultView;
    }

    public final void setDefaultView(boolean value) {
        this.isDefaultView = value;
    }

    public final boolean isWasModified() {
        return this.wasModified;
    }

    public final void setWasModified(boolean value) {
        this.wasModified = value;
    }

    public final Map<String, String> getAttributes() {
        return this.attributes;
    }

    /**
     * Private, so only initializeFromSerialization can change this flag.
     */
    private void setDefaultViewForContentType(boolean value) {
        this.isDefaultViewForContentType = value;
    }

    //
    // PUBLIC INTERFACE
    //
    public final boolean isDefaultViewForContentType() {
        return this.isDefaultViewForContentType;
    }

    /**
     * Returns false at once unless the view is flagged as default for a content type. Otherwise it
     * trims the stored ContentTypeID and checks that it starts with the given id, so a given id
     * that is a prefix of the stored one also matches. The attribute map is read directly, so
     * initializeFromSerialization must have run first.
     */
    public final boolean isDefaultViewForContentType(String pContentTypeId) {
        boolean ret = this.isDefaultViewForContentType;

        if (ret) {
            String contentType = this.attributes.get("ContentTypeID");
            // The stored content type id is trimmed before comparing.
            ret = ContentType.trimContentTypeId(contentType).startsWith(pContentTypeId);
        }

        return ret;
    }
}
