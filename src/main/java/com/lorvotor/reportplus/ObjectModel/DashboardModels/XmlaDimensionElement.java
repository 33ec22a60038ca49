/*
 * Has the same shape as XmlaDimension without the default hierarchy: identifying names, caption,
 * type, date grouping, drill-down and expansion state, and an attached XmlaFilter.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaDimensionElement extends DashboardBase {
    public String uniqueName;
    public String caption;
    public String dimensionUniqueName;
    public DataModelEnums.XmlaDimensionType xmlaDimensionType;
    public DataModelEnums.DateAggregationType dateAggregationType;
    public ArrayList<String> drillDownElements;
    public ArrayList<String> expandedItemsArray;
    public int fullyExpandedLevels;
    public XmlaFilter xmlaFilter;
}
