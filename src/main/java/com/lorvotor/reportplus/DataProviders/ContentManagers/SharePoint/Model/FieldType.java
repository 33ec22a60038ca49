package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

/**
 * Field type names. getName() gives the text compared against Field.getType(), as
 * EditValue.isComputed does with Computed.
 */
public enum FieldType {

    Text("Text"),
    Boolean("Boolean"),
    AllDayEvent("AllDayEvent"),
    Calculated("Calculated"),
    Computed("Computed"),
    Counter("Counter"),
    Currency("Currency"),
    DateTime("DateTime"),
    Integer("Integer"),
    Lookup("Lookup"),
    LookupMulti("LookupMulti");

    private String name;

    FieldType(String name) {
        this.name = name;
    }

    /**
     * Gets the name of the field type at the most primitive level
     */
    public String getName() {
        return name;
    }

}
