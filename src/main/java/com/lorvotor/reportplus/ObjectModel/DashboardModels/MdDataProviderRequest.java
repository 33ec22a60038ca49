/*
 * Pairs an XmlaSpec with an ItemBindingModel.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class MdDataProviderRequest extends DashboardBase {

    public XmlaSpec xmlaSpec;
    public ItemBindingModel itemBindingModel;
}
