/*
 * Pairs a filter rule with formatting settings for the expansion of a summarization field.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class SummarizationFieldExpansion extends DashboardBase {
    public FilterRule filterRule;
    public FormattingSpec formattingSpec;
}
