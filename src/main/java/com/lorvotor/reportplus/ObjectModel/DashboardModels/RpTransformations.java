/*
 * Groups the transformation inputs sent with a tabular data request as public fields: item
 * binding, summarization, several separate filter lists, calculated columns, and flags for
 * transposing and for base metadata only.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class RpTransformations extends DashboardBase {
    public ItemBindingModel itemBindingModel;
    public SummarizationSpec summarizationSpec;
    public ArrayList<FilterSpec> filters;
    public ArrayList<TabularDataViewColumnSpec> calculations;
    public ArrayList<FilterSpec> calculationsFilters;
    public ArrayList<FilterSpec> pivotFiltersModel;
    public ArrayList<FilterSpec> postTransposeFilters;
    public boolean transpose;
    public boolean onlyBaseMetadata;
}
