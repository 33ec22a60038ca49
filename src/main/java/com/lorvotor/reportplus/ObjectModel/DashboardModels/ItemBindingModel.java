/*
 * Binding options: a visualization name, a URL expression with enable flag and dimension name, and
 * a list of BindingExpression entries.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class ItemBindingModel extends DashboardBase {

    public String visualization;
    public String urlExpression;
    public boolean urlBindingEnabled;
    public String urlBindingDimensionName;
    public ArrayList<BindingExpression> fieldExpressionsArray;
}
