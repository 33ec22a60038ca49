/*
 * List base types, each with an integer code from -1 to 5.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

public enum BaseType {
    None(-1),
    GenericList(0),
    DocumentLibrary(1),
    Unused(2),
    DiscussionBoard(3),
    Survey(4),
    Issue(5);

    private final int value;

    BaseType(int newValue) {
        value = newValue;
    }

    public int getValue() {
        return value;
    }

    private static final BaseType[] values = BaseType.values();

    public static BaseType fromInt(int value) {
        // Codes are offset by one into declaration order: fromInt(1) gives values[2],
        // DocumentLibrary; 6 or higher gives GenericList.
        return value + 1 >= values.length ? GenericList : values[value + 1];
    }


}
