/*
 * Describes the filter on one field: its name, label, visibility and sorting, column and element
 * types, explicit values, a text or numeric rule, a date rule and formatting.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class FilterSpec extends DashboardBase {

    public FormattingSpec formattingSpec;
    public boolean displayInLocalTimeZone;
    public boolean isCalculated;
    public boolean allValuesSelected;
    public String fieldName;
    public int dateFiscalYearStartMonth;
    public boolean isDynamicFilter;
    public CFColumnSettings cfColumnSettings;
    public String fieldLabel;
    public boolean fieldIsHidden;
    public boolean fieldSortingByLabel;
    public DataModelEnums.XmlaElementType xmlaElementType;
    public String fieldSorting;
    /**
     * Explicit values for this field; each FilterValue carries date, number and string keys with a
     * label.
     */
    public ArrayList<FilterValue> filterValueArray;
    public FilterRule filterRule;
    /**
     * Uses the shared ColumnType enum: STRING, NUMBER, DATE, DATETIME or TIME.
     */
    public DataModelEnums.ColumnType columnType;
    public boolean filterEmptyValues;
    public FilterDateRule filterDateRule;
    public String xmlaUniqueName;
    public String operation;
}
