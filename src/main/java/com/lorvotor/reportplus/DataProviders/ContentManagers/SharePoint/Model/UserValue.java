/*
 * Holds a user field as a value and a display text, which are read from and written as two parts
 * joined by ";#". An instance is built from both parts or from the joined string, and
 * sharePointValue joins them again. The setters normalise input: a null text becomes an empty
 * string, while a null or empty value leaves the previous value in place.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import android.text.TextUtils;

public class UserValue implements UpdateItemValue {

    //
    // FIELDS
    //
    private String mValue;



    private String mText;

    //
    // CONSTRUCTOR
    //

    public UserValue(String aUserValue, String aUserText) {
        super();

        this.updateWithValueAndText(aUserValue, aUserText);
    }

    public UserValue(String aUserDataText) {
        super();

        this.updateWithUserText(aUserDataText);
    }

    /**
     * Returns a new instance from {@code aUserDataText} or null
     *
     * @param aUserDataText The string to parse
     * @return A new instance of UserValue or null
     */
    public static UserValue newInstance(String aUserDataText) {
        // The argument must not be null, since split is called on it directly. Only input that
        // splits into exactly two parts, such as "12;#Team", builds an instance. Input like "12;#"
        // splits into one part because trailing empty strings are dropped, so it gives null.
        String[] comps = aUserDataText.split(";#");
        if (comps.length == 2) {
            return new UserValue(aUserDataText);
        } else {
            return null;
        }
    }

    //
    // PUBLIC INTERFACE
    //
    public final void updateWithValueAndText(String aUserValue, String aUserText) {
        this.setValue(aUserValue);
        this.setText(aUserText);
    }

    public final void updateWithUserText(String aUserDataText) {
        // Empty or unparseable input leaves both parts empty. Because setValue ignores empty
        // values, mValue then keeps its earlier value, which is null for a new instance.
        String userValue = "";
        String userText = "";

        if (!TextUtils.isEmpty(aUserDataText)) {
            String[] comps = aUserDataText.split(";#");
            if (comps.length == 2) {
                userValue = comps[0];
                userText = comps[1];
            }
        }

        this.setValue(userValue);
        this.setText(userText);
    }

    //
    // INTERFACE: UpdateItemValue
    //
    @Override
    public final String sharePointValue() {
        // Returns an empty string when either part is missing. Example: value "12" and text "Team"
        // give "12;#Team".
        if (this.mValue == null || this.mText == null) {
            return "";
        }

        return (this.mValue + ";#" + this.mText);
    }

    //
    // PROPERTIES
    //

    public final String getValue() {
        return this.mValue;
    }

    public final void setValue(String value) {
        // A null or empty value is ignored and the current value is kept.
        if (!TextUtils.isEmpty(value)) {
            this.mValue = value;
        }
    }

    public final String getText() {
        return this.mText;
    }

    public final void setText(String aText) {
        if (aText == null) {
            this.mText = "";
        } else {
            this.mText = aText;
        }
    }
}
