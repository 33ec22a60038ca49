/*
 * One level inside an XMLA hierarchy, linked to its dimension and to its hierarchy by unique name.
 * Besides caption, cardinality and level number, it carries expansion, drill-down, date grouping
 * and filter state.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaHierarchyLevel extends DashboardBase {
    public DataModelEnums.DateAggregationType dateAggregationType;
    public String uniqueName;
    public String caption;
    public DataModelEnums.XmlaDimensionType xmlaDimensionType;
    public int cardinality;
    /**
     * Held as a boxed Number, so unlike the int fields it can be null.
     */
    public Number levelNumber;
    public ArrayList<String> expandedItemsArray;
    public int fullyExpandedLevels;
    public XmlaFilter xmlaFilter;
    public String dimensionUniqueName;
    public String hierarchyUniqueName;
    public ArrayList<String> drillDownElements;
}
