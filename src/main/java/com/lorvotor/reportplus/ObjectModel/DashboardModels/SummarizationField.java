/*
 * Describes one field placed in a summarization: its source name and label, how it is aggregated
 * and sorted, date grouping, time-zone use, formatting, filtering, conditional-format settings and
 * the expansion settings applied to it. The measures, values and dimension roles are three
 * independent booleans rather than one enum.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class SummarizationField extends DashboardBase {
    public String field;
    public String fieldLabel;
    public boolean isMeasures;
    public boolean isValues;
    public boolean isDimension;
    public String expression;
    public FilterRule filterRule;
    public DataModelEnums.SummarizeByEnum summarizeByEnum;
    public DataModelEnums.SortTypeEnum sortTypeEnum;
    public SummarizationFieldExpansion summarizationFieldExpansion;
    public FormattingSpec formattingSpec;
    public boolean isHidden;
    public boolean useLocalTimeZone;
    public DataModelEnums.DateAggregationType dateAggregationType;
    public String uniqueName;
    public CFColumnSettings cfColumnSettings;
}
