/*
 * One action attached to a widget: its type, a URL and a title, and its parameters held as a list
 * of strings.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class WidgetAction extends DashboardBase {
    public DataModelEnums.WidgetActionType widgetActionType;
    public String actionUrl;
    public String actionTitle;
    public ArrayList<String> actionParameters;
}
