/*
 * An empty common base type for the dashboard model classes.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DashboardBase {
}
