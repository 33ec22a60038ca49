/*
 * A model type that adds nothing to DashboardBase.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DashboardContentmodel  extends DashboardBase {
}
