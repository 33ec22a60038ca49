/*
 * Describes a dimension placed in an XMLA layout: its unique names, caption, type, date grouping,
 * drill-down path, expanded items, count of fully expanded levels, an attached filter and a
 * default hierarchy.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaDimension extends DashboardBase {
    public String uniqueName;
    public String caption;
    public String dimensionUniqueName;
    public DataModelEnums.XmlaDimensionType xmlaDimensionType;
    public DataModelEnums.DateAggregationType dateAggregationType;
    public ArrayList<String> drillDownElements;
    public ArrayList<String> expandedItemsArray;
    public XmlaFilter xmlaFilter;
    public int fullyExpandedLevels;
    public String defaultHierarchy;
}
