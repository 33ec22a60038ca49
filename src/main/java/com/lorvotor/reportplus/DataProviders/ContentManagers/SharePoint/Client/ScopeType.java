/*
 * Scope choices whose getName text QueryOptionsBuilder writes into the ViewAttributes Scope
 * attribute.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Client;

public enum ScopeType {

    Default("Default"),

    Recursive("Recursive"),

    RecursiveAll("RecursiveAll");

    private String name;


    ScopeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
