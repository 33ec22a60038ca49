/*
 * Describes tabular data: the selected fields, fields for the transposed layout, quick filters, a
 * transposed flag and an optional summarization spec. New instances start with three empty lists
 * and no summarization spec, and clone gives the copy its own lists and spec.
 */
package com.lorvotor.reportplus.DashboardModel;

import com.lorvotor.reportplus.DashboardModel.Util.CloneUtils;

import java.util.ArrayList;
import java.util.List;

public class TabularDataSpec extends DataSpec {
    public TabularDataSpec() {
        this.fields = new ArrayList<>();
        this.transposedFields = new ArrayList<>();
        this.quickFilters = new ArrayList<>();
    }

    public boolean isTransposed;
    public List<Field> fields;
    public List<Field> transposedFields;
    public List<QuickFilter> quickFilters;
    /**
     * The constructor does not set this, so it is null until assigned; clone checks for null
     * before calling SummarizationSpec.clone.
     */
    public SummarizationSpec summarizationSpec;

    @Override
    public Object clone() throws CloneNotSupportedException {
        TabularDataSpec tabularDataSpecClone = (TabularDataSpec) super.clone();
        tabularDataSpecClone.isTransposed = this.isTransposed;
        // The lists go through CloneUtils.deepCloneList. summarizationSpec is cloned when
        // present, so each spec holds its own instance.
        tabularDataSpecClone.fields = CloneUtils.deepCloneList(this.fields);
        tabularDataSpecClone.transposedFields = CloneUtils.deepCloneList(this.transposedFields);
        tabularDataSpecClone.quickFilters = CloneUtils.deepCloneList(this.quickFilters);
        // SummarizationSpec.clone in turn passes its rows, columns and values through
        // CloneUtils.deepCloneList.
        tabularDataSpecClone.summarizationSpec = this.summarizationSpec == null
                ? null
                : (SummarizationSpec) this.summarizationSpec.clone();
        return tabularDataSpecClone;
    }
}
