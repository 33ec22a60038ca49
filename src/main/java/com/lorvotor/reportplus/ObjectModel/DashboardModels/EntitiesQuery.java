/*
 * Holds only the list of selected field names.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class EntitiesQuery extends DashboardBase {

    public ArrayList<String> selectedFields;
}
