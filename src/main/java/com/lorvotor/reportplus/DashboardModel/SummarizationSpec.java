/*
 * Describes a summary table: dimension fields for rows and columns, value fields, flags that hide
 * the grand total row and column, and an adHocFields number. The constructor starts all three
 * lists empty. clone copies the flags and passes each list through CloneUtils.deepCloneList.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public class SummarizationSpec implements ICloneable {
    public SummarizationSpec() {
        this.rows = new ArrayList<>();
        this.columns = new ArrayList<>();
        this.values = new ArrayList<>();
    }
    /**
     * Boxed Integer, so it may be null. The copy receives the same Integer object, which is
     * immutable.
     */
    public Integer adHocFields;
    public boolean hideGrandTotalRow;
    public boolean hideGrandTotalCol;
    public List<SummarizationDimensionField> rows;
    public List<SummarizationDimensionField> columns;
    public List<SummarizationValueField> values;

    @Override
    public Object clone() throws CloneNotSupportedException {
        SummarizationSpec summarizationSpecClone = (SummarizationSpec) super.clone();
        summarizationSpecClone.hideGrandTotalRow = this.hideGrandTotalRow;
        summarizationSpecClone.hideGrandTotalCol = this.hideGrandTotalCol;
        summarizationSpecClone.adHocFields = this.adHocFields;
        summarizationSpecClone.rows = CloneUtils.deepCloneList(this.rows);
        summarizationSpecClone.columns = CloneUtils.deepCloneList(this.columns);
        summarizationSpecClone.values = CloneUtils.deepCloneList(this.values);
        return summarizationSpecClone;
    }
}
