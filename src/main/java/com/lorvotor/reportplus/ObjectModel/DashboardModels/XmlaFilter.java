/*
 * Filter and column settings for one XMLA element: the rule or date rule, explicit values with an
 * all-selected flag, a dynamic flag, and sorting by field or by label. It also holds naming and
 * visibility, column type, formatting, conditional-format settings, an operation string and the
 * element type.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaFilter extends DashboardBase {
    public String fieldSorting;
    public FilterRule filterRule;
    public FilterDateRule filterDateRule;
    public ArrayList<FilterValue> filterValueArray;
    public boolean isDynamicFilter;
    public boolean fieldSortingByLabel;
    public boolean allValuesSelected;
    public String fieldName;
    public String xmlaUniqueName;
    public String fieldLabel;
    public boolean fieldIsHidden;
    public DataModelEnums.ColumnType columnType;
    public FormattingSpec formattingSpec;
    public CFColumnSettings cfColumnSettings;
    public String operation;
    public DataModelEnums.XmlaElementType xmlaElementType;
}
