/*
 * Four int padding values, one per side; no unit or range is fixed here.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class PaddingSettings extends DashboardBase{

    public int paddingLeft;
    public int paddingBottom;
    public int paddingTop;
    public int paddingRight;

}
