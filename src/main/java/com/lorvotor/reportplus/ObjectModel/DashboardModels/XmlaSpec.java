/*
 * Holds an XMLA layout as untyped lists of column, row and filter entries plus a typed list of
 * measures. The size of the row list decides which columns count as dimensions.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class XmlaSpec extends DashboardBase {
    public ArrayList<Object> xmlaColumns;
    public ArrayList<Object> xmlaRows;
    public ArrayList<Object> xmlaFilters;
    public ArrayList<XmlaMeasure> xmlaMeasures;
}
