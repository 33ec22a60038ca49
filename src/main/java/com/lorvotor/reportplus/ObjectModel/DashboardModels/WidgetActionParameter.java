/*
 * Names one action parameter together with its type, its value and its namespace.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class WidgetActionParameter extends DashboardBase {
    public DataModelEnums.WidgetActionParameterType widgetActionParameterType;
    public String parameterName;
    public String parameterValue;
    public String parameterNamespace;
}
