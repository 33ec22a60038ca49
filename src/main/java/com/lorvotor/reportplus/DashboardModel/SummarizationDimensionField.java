/*
 * Abstract summarization dimension field with a drill-down element list and an expanded item list,
 * which the constructor creates empty.
 */
package com.lorvotor.reportplus.DashboardModel;

import java.util.ArrayList;
import java.util.List;

public abstract class SummarizationDimensionField extends  SummarizationBaseField {
    protected SummarizationDimensionField() {
        this.drillDownElements = new ArrayList<String>();
        this.expandedItems = new ArrayList<String>();
    }

    public List<String> drillDownElements;
    public List<String> expandedItems;

    @Override
    public Object clone() throws CloneNotSupportedException {
        SummarizationDimensionField summarizationDimensionFieldClone = (SummarizationDimensionField) super.clone();
        // Each list goes into a new ArrayList holding the same strings. Appending "C" to the
        // copy's ["A","B"] leaves the original with two items, and a null list stays null.
        summarizationDimensionFieldClone.drillDownElements = this.drillDownElements == null ? null : new ArrayList<String>(this.drillDownElements);
        summarizationDimensionFieldClone.expandedItems = this.expandedItems != null ? new ArrayList<String>(this.expandedItems) : null;
        return summarizationDimensionFieldClone;
    }
}
