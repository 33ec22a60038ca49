/*
 * Dimension field that also records how dates are aggregated. clone lets
 * SummarizationDimensionField copy fieldName and the lists, then adds dateAggregationType.
 */
package com.lorvotor.reportplus.DashboardModel;

public class SummarizationDateField extends SummarizationDimensionField {
    public DashboardDateAggregationType dateAggregationType;
    @Override
    public Object clone() throws CloneNotSupportedException {
        SummarizationDateField summarizationDateField = (SummarizationDateField) super.clone();
        summarizationDateField.dateAggregationType = this.dateAggregationType;
        return summarizationDateField;
    }
}
