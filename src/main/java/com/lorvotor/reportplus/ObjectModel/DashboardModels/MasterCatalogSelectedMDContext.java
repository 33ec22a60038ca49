/*
 * Unique names of the selected dimension, hierarchy and level, as strings.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class MasterCatalogSelectedMDContext extends DashboardBase {

    public String levelUniqueName;
    public String dimensionUniqueName;
    public String hierarchyUniqueName;
}
