package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Represents the requests statuses that a query can have.
 */
public enum QueryStatusType {
    /**
     * UNDEFINED is the value a QueryResponse holds before any status is set.
     */
    SUCCESS, ERROR_ALL_NOISE, ERROR_NO_RESPONSE, ERROR_BAD_PROPERTY, ERROR_BAD_QUERY, ERROR_BAD_SCOPE,
    ERROR_BAD_REQUEST, ERROR_NO_RESULTS_FOUND, ERROR_NO_QUERY, ERROR_NO_AUTHORIZATION, ERROR_SERVER, UNDEFINED
}
