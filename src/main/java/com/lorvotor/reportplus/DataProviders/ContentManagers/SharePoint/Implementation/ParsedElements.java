/*
 * Package-private holder for the parts of a parsed location: its component list, whether it is a
 * document library, a list name and an aspx component. Values are fixed in the constructor, with
 * no setters, and the component list is stored as the reference given.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Implementation;

import java.util.List;

class ParsedElements {

    private List<String> componentsList;

    private boolean documentLibrary;

    private String aspxComponent;

    private String listName;

    public ParsedElements(List<String> components, boolean isDocumentLibrary, String listName, String aspxComponent) {
        this.componentsList = components;
        this.documentLibrary = isDocumentLibrary;
        this.aspxComponent = aspxComponent;
        this.listName = listName;

    }

    public final List<String> getComponentsList() {
        return componentsList;
    }

    public final boolean isDocumentLibrary() {
        return documentLibrary;
    }

    public final String getAspxComponent() {
        return aspxComponent;
    }

    public final String getListName() {
        return listName;
    }
}
