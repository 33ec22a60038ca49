/*
 * Holds the full state of one dashboard item as public fields: data source references,
 * per-visualization settings, filters, summarization or XMLA layout, calculated fields and style.
 * Its one method decides whether a result column index belongs to the row dimensions, reading the
 * summarization spec first and the XMLA spec second.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import com.lorvotor.controls.DashboardItemStyleSettings;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportDashboardItemModel extends DashboardBase {
    public String id;
    public DataSourceItem dataSourceItem;
    public DataSourceItemSp dataSourceItemSp;
    public AssetConfig assetConfig;
    public GaugeConfig gaugeConfig;
    public MapSettings mapSettings;
    public FunnelSettings funnelSettings;
    public SingleRowSettings singleRowSettings;
    public GeneralSettings generalSettings;
    public GridSettings gridSettings;
    public ChartSettings chartSettings;
    public String customQuery;
    public String visualizationType;
    public ArrayList<FilterSpec> filtersModel;
    public ArrayList<FilterSpec> pivotTableFiltersSpecs;
    public ArrayList<GridColumn> gridColumnStyles;
    public ActionsModel actionsModel;
    public DashboardItemStyleSettings dashboardItemStyleSettings;
    public HashMap settingsByVisualization;
    public HashMap parametersValues;
    public ArrayList<FilterSpec> presentationFiltersArray;
    public SummarizationSpec summarizationSpec;
    public XmlaSpec xmlaSpec;
    public boolean isTransposed;
    public ArrayList<TabularDataViewColumnSpec> calculatedFields;
    public EntitiesQuery entitiesQuery;

    public ItemBindingModel itemBindingModel;

    // Row (dimension) columns come first, so a column is a dimension if its index falls within the rows.
    public boolean isDimensionColumn(int pColumnIndex) {
        // Summarization rows take precedence when present, and a spec whose row list is null falls
        // through to the XMLA check. Example: with two row fields, index 1 gives true and index 2
        // gives false.
        if(summarizationSpec!=null && summarizationSpec.rowsSummarizationArray!=null) {
            return pColumnIndex < summarizationSpec.rowsSummarizationArray.size();
        }

        if(xmlaSpec!=null) {
            return pColumnIndex < xmlaSpec.xmlaRows.size();
        }
        // With neither layout present, no column is treated as a dimension.
        return false;
    }
}
