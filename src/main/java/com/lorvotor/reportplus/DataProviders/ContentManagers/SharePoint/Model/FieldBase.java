/*
 * Base holder for column properties shared by field models: name, type, format, numeric limits,
 * lookup and user selection settings, taxonomy ids and default values. The values are plain fields
 * filled through setters, typically by a subclass parse. getDecimals is overridable so a subclass
 * can reinterpret the stored count. getDefaultValue derives the effective default from the stored
 * value, formula and formula value rather than returning a single field.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import org.apache.commons.lang3.StringUtils;

public class FieldBase {

    private String displayName;

    /**
     * Note and HTML count as HTML, compared case-sensitively; a null type is not HTML.
     */
    public final boolean isHtmlField() {
        return (type != null && (type.equals("Note") || type.equals("HTML")));
    }

    /**
     * Attribute map keys for the three default parts, read by the parsing subclass when it fills
     * the defaults below.
     */
    public static final String DEFAULT_VALUE_ATTRIBUTE_NAME = "_defaultValue";
    public static final String DEFAULT_FORMULA_ATTRIBUTE_NAME = "_defaultFormula";
    public static final String DEFAULT_FORMULA_VALUE_ATTRIBUTE_NAME = "_defaultFormulaValue";

    private String attributeName;

    private int numLines;
    private String type;
    private String format;
    private int decimals;
    private boolean percentage;
    private String name;
    private String min;
    private String max;
    private boolean choiceFillIn;
    private String lookupShowField;
    private String userSelectionMode;

    private String userSelectionScope;
    private boolean multiValue;

    private String defaultValue;
    private String defaultFormula;
    private String defaultFormulaValue;

    private String termStoreId;
    private String groupId;
    private String termSetId;

    private boolean termOpen;

    private boolean termIsPathRendered;

    private boolean termIsKeyword;

    /**
     * Set only to true by the shown parse, so it stays false unless a Required attribute says
     * TRUE.
     */
    private boolean required;
    public final boolean isRequired() {
        return required;
    }
    public final void setRequired(boolean value) {
        required = value;
    }

    public final String getDisplayName() {
        return displayName;
    }
    public final void setDisplayName(String value) {
        displayName = value;
    }
    public final String getAttributeName() {
        return attributeName;
    }
    public final void setAttributeName(String value) {
        attributeName = value;
    }
    public final int getNumLines() {
        return numLines;
    }
    public final void setNumLines(int value) {
        numLines = value;
    }
    public final String getType() {
        return type;
    }
    public final void setType(String value) {
        type = value;
    }
    public final String getFormat() {
        return format;
    }
    public final void setFormat(String value) {
        format = value;
    }
    public int getDecimals() {
        return decimals;
    }
    public final void setDecimals(int value) {
        decimals = value;
    }
    public final boolean isPercentage() {
        return percentage;
    }
    public final void setPercentage(boolean value) {
        percentage = value;
    }
    public final String getName() {
        return name;
    }
    public final void setName(String value) {
        name = value;
    }

    public final boolean isChoiceFillIn() {
        return choiceFillIn;
    }
    public final void setChoiceFillIn(boolean value) {
        choiceFillIn = value;
    }

    public final String getMin() {
        return min;
    }
    public final void setMin(String value) {
        min = value;
    }
    public final String getMax() {
        return max;
    }
    public final void setMax(String value) {
        max = value;
    }
    public final String getLookupShowField() {
        return lookupShowField;
    }
    public final void setLookupShowField(String value) {
        lookupShowField = value;
    }
    public final boolean isMultiValue() {
        return multiValue;
    }
    public final void setMultiValue(boolean value) {
        multiValue = value;
    }

    public final String getUserSelectionMode() {
        return userSelectionMode;
    }
    public final void setUserSelectionMode(String value) {
        userSelectionMode = value;
    }
    public final String getUserSelectionScope() {
        return userSelectionScope;
    }
    public final void setUserSelectionScope(String value) {
        userSelectionScope = value;
    }
    public final String getDefaultValue() {
        String value;
        // An explicit default wins. Otherwise, a formula of =today in any case maps to the token
        // [today]. Without either, types containing Date return the formula value only when a
        // formula exists that does not mention today, and null otherwise. Other types return the
        // formula value, and a null type gives null. For example, type DateTime with formula
        // =today+7 gives null, while formula =[Created] returns the stored formula value.
        if (defaultValue != null) {
            value = defaultValue;
        }
        else if (defaultFormula != null && defaultFormula.equalsIgnoreCase("=today")) {
            value = "[today]";
        }
        else {
            String fieldType = getType();
            if (fieldType != null) {
                if (fieldType.contains("Date")) {
                    if (defaultFormula != null && !StringUtils.containsIgnoreCase(defaultFormula, "today")) {
                        return defaultFormulaValue;
                    }
                    value = null;
                }
                else {
                    value = defaultFormulaValue;
                }
            }
            else {
                value = null;
            }
        }

        return value;
    }
    public final void setDefaultValue(String value) {
        defaultValue = value;
    }
    public final void setDefaultFormula(String value) {
        defaultFormula = value;
    }
    public final void setDefaultFormulaValue(String value) {
        defaultFormulaValue = value;
    }
    public final String getTermStoreId() {
        return termStoreId;
    }
    public final void setTermStoreId(String value) {
        termStoreId = value;
    }
    public final String getGroupId() {
        return groupId;
    }
    public final void setGroupId(String value) {
        groupId = value;
    }
    public final String getTermSetId() {
        return termSetId;
    }
    public final void setTermSetId(String value) {
        termSetId = value;
    }
    public final boolean isTermOpen() {
        return termOpen;
    }
    public final void setTermOpen(boolean value) {
        termOpen = value;
    }
    public final boolean isTermIsPathRendered() {
        return termIsPathRendered;
    }
    public final void setTermIsPathRendered(boolean value) {
        termIsPathRendered = value;
    }

    public final boolean isTermIsKeyword() {
        return termIsKeyword;
    }
    public final void setTermIsKeyword(boolean value) {
        termIsKeyword = value;
    }
}
