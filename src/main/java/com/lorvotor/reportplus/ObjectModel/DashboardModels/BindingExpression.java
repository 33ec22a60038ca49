/*
 * Holds a dimension name, field name, operation, value and parameter-binding flag.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class BindingExpression extends DashboardBase {
    public String dimensionName;
    public String fieldName;
    public String operation;
    public boolean parameterBinding;
    public String value;
}
