/*
 * One named set in an XMLA layout, tied to its dimension and to its hierarchy by unique name. It
 * holds a display folder, date grouping and type, along with the shared expansion, drill-down and
 * filter fields.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaSet extends DashboardBase {
    public String uniqueName;
    public String caption;
    public String dimensionUniqueName;
    public String hierarchyUniqueName;
    public DataModelEnums.DateAggregationType dateAggregationType;
    public DataModelEnums.XmlaDimensionType xmlaDimensionType;
    public ArrayList<String> expandedItemsArray;
    public ArrayList<String> drillDownElements;
    public int fullyExpandedLevels;
    public XmlaFilter xmlaFilter;
    public String displayFolder;
}
