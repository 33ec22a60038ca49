/*
 * Pairs parameter values with the transformations to apply when requesting tabular data.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.HashMap;

public class TabularDataProviderRequest extends DashboardBase {
    public HashMap parametersValues;
    public RpTransformations rpTransformations;
}
