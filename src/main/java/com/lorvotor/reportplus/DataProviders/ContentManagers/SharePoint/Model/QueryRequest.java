/*
 * Carries the parameters of one search request: the query text, the web to search, the properties
 * to return, the query type, and a paging window given by a start index and an item count. A new
 * instance starts at index 1 with a page of 100 items, a STRING query type and the shared default
 * property list. Callers override only what they need through the setters.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.Arrays;
import java.util.Collections;

/**
 * Represents an internal search request and all its parameters
 */
public class QueryRequest {
    /**
     * Query type sent with each request unless setQueryType replaces it.
     */
    private static final String QUERY_REQUEST_STRINGTYPE = "STRING";

    /**
     * Properties retrieved by default when issuing search requests
     */
    private static final java.util.List<String> DEFAULT_QUERY_PROPERTIES = (Collections
            .unmodifiableList(Arrays.asList("Title","Path","Description", "Write", "Rank", "Size", "HitHighlightedSummary", "ContentClass","Author","IsDocument","PictureThumbnailURL","FileExtension")));

    /**
     * Default page size
     */
    private static final int DEFAULT_ITEMS_COUNT = 100;

    private String queryText;

    /**
     * The start index begins at 1, not 0.
     */
    private int startAt = 1;
    private int count = DEFAULT_ITEMS_COUNT;
    private String queryType = QUERY_REQUEST_STRINGTYPE;

    private Web web;

    /**
     * This starts as the shared unmodifiable default list, so adding to the list that
     * getProperties returns throws; callers who want other properties must pass a new list to
     * setProperties.
     */
    private java.util.List<String> properties = DEFAULT_QUERY_PROPERTIES;

    //
    // PROPERTIES
    //
    public final java.util.List<String> getProperties() {
        return this.properties;
    }

    public final void setProperties(java.util.List<String> value) {
        this.properties = value;
    }

    public final String getQueryText() {
        return this.queryText;
    }

    public final void setQueryText(String value) {
        this.queryText = value;
    }

    public final Web getWeb() {
        return this.web;
    }

    public final void setWeb(Web value) {
        this.web = value;
    }

    public final String getQueryType() {
        return this.queryType;
    }

    public final void setQueryType(String value) {
        this.queryType = value;
    }

    public final int getStartAt() {
        return this.startAt;
    }

    public final void setStartAt(int value) {
        this.startAt = value;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int value) {
        this.count = value;
    }

}
