/*
 * Names one chosen field together with the list of entity names that leads to it.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class SelectedField extends DashboardBase {
    public String name;
    public ArrayList<String> entitiesPath;
}
