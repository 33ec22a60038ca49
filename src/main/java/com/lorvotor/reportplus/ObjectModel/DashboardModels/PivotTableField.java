/*
 * A pivot field with caption, unique name, date aggregation level, fully expanded level count and
 * expanded item names.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class PivotTableField extends DashboardBase {

    public String caption;
    public String uniqueName;
    public int fullyExpandedLevels;
    public DataModelEnums.DateAggregationType dateAggregationType;
    public ArrayList<String> expandedItemsArray;
}
