/*
 * Dimension field with nothing of its own; clone returns the copy from
 * SummarizationDimensionField.clone, whose lists are already separate.
 */
package com.lorvotor.reportplus.DashboardModel;

public class SummarizationRegularField extends SummarizationDimensionField {
    @Override
    public Object clone() throws CloneNotSupportedException {
        SummarizationRegularField summarizationRegularField = (SummarizationRegularField) super.clone();
        return summarizationRegularField;
    }
}
