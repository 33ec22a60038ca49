/*
 * Combines a list of DatasetSpec entries with a CQL string, storing both without behavior.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.ArrayList;

public class DatasetComposition extends DashboardBase {

    public ArrayList<DatasetSpec> datasetSpecs;
    public String CQL;
}
