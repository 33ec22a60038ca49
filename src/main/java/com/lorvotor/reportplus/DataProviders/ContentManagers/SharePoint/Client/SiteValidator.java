/*
 * Judges whether a site is valid from an integer status code.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public interface SiteValidator
{
    public abstract boolean isValid (int statusCode);
}
