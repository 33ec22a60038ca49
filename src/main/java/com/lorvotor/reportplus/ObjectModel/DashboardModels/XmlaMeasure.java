/*
 * One measure in an XMLA layout: names, caption, display folder and measure group, aggregation,
 * sort, expression, visibility, formatting and expansion state.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaMeasure extends DashboardBase {
    public String uniqueName;
    public String caption;
    public DataModelEnums.SummarizeByEnum summarizeByEnum;
    public FormattingSpec formattingSpec;
    public CFColumnSettings cfColumnSettings;
    public DataModelEnums.DateAggregationType dateAggregationType;
    public ArrayList<String> expandedItemsArray;
    public int fullyExpandedLevels;
    public String measureCaption;
    public String measureDisplayFolder;
    public String measureGroupName;
    public boolean isHidden;
    public String expression;
    /**
     * Typed as a filter-rule value-type enum rather than as a FilterRule object.
     */
    public DataModelEnums.FilterRuleValueTypeEnum filterRule;
    public DataModelEnums.SortTypeEnum sortTypeEnum;
}
