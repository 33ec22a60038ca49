/*
 * Repeats PivotTableField's fields, not inheriting them, and adds summarizing, sorting, value
 * type, conditional formatting and number formatting.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class PivotTableValueField extends DashboardBase {
    public String uniqueName;

    public DataModelEnums.FilterRuleValueTypeEnum filterRuleValueTypeEnum;
    public DataModelEnums.DateAggregationType dateAggregationType;
    public int fullyExpandedLevels;
    public String caption;
    public ArrayList<String> expandedItemsArray;
    /**
     * Typed by SummarizeByEnum, whose AggregationTypeAuto choice depends on the column's data.
     */
    public DataModelEnums.SummarizeByEnum summarizeByEnum;
    public CFColumnSettings cfColumnSettings;
    public DataModelEnums.SortTypeEnum sortTypeEnum;
    public FormattingSpec formattingSpec;
}
