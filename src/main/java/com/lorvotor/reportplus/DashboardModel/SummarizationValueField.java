/*
 * Value field of a summarization: label, hidden flag, aggregation, sorting, calculated flag with
 * an expression, formatting, conditional formatting and filter. clone builds on
 * SummarizationBaseField.clone, which copies fieldName.
 */
package com.lorvotor.reportplus.DashboardModel;

public class SummarizationValueField extends  SummarizationBaseField {
    public String fieldLabel;
    public boolean isHidden;
    public DashboardAggregationType aggregationType;
    public DashboardSortingType sorting;
    public boolean isCalculated;
    public String expression;
    public FormattingSpec formatting;
    public ConditionalFormattingSpec conditionalFormatting;
    public Filter filter;

    @Override
    public Object clone() throws CloneNotSupportedException {
        SummarizationValueField summarizationValueFieldClone = (SummarizationValueField) super.clone();
        summarizationValueFieldClone.fieldLabel = this.fieldLabel;
        summarizationValueFieldClone.isHidden = this.isHidden;
        summarizationValueFieldClone.aggregationType = this.aggregationType;
        summarizationValueFieldClone.sorting = this.sorting;
        summarizationValueFieldClone.isCalculated = this.isCalculated;
        summarizationValueFieldClone.expression = this.expression;
        // formatting, conditionalFormatting and filter are copied as references. The copy and the
        // original share those objects, so a change made through one shows in the other.
        summarizationValueFieldClone.formatting = this.formatting;
        summarizationValueFieldClone.conditionalFormatting = this.conditionalFormatting;
        summarizationValueFieldClone.filter = this.filter;
        return summarizationValueFieldClone;
    }
}
