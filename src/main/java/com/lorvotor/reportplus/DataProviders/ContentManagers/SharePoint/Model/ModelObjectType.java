/*
 * Tags an object as an item, list, web or unknown model type.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum ModelObjectType {
    MODEL_OBJECT_ITEM,
    MODEL_OBJECT_LIST,
    MODEL_OBJECT_WEB,
    MODEL_OBJECT_UNKNOWN
}
