/*
 * Holds a list of action strings and their trigger type.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class ActionsModel extends DashboardBase {
    public ArrayList<String> actions;
    public DataModelEnums.WidgetActionsTriggerType widgetActionsTriggerType;
}
