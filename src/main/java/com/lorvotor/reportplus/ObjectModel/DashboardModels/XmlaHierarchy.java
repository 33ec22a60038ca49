/*
 * Metadata and layout state for one XMLA hierarchy: names, caption, display folder, default and
 * all members, description, visibility, cardinality and origin type. It also carries the same
 * expansion, drill-down, date grouping and filter fields that the other XMLA element types hold.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaHierarchy extends DashboardBase {
    public DataModelEnums.DateAggregationType dateAggregationType;
    public String uniqueName;
    public int cardinality;
    public String caption;
    public String displayFolder;
    public String defaultMember;
    public String hierarchyDescription;
    public boolean visible;
    public DataModelEnums.XmlaDimensionType xmlaDimensionType;
    public ArrayList<String> expandedItemsArray;
    public int fullyExpandedLevels;
    public XmlaFilter xmlaFilter;
    public String allMember;
    public String dimensionUniqueName;
    public ArrayList<String> drillDownElements;
    public DataModelEnums.HierarchyOriginType hierarchyOriginType;
}
