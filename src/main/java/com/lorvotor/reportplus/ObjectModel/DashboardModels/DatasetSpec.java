/*
 * One dataset within a DatasetComposition: alias, title, a source item, and an
 * MdDataProviderRequest beside a TabularDataProviderRequest.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class DatasetSpec extends DashboardBase {

    public MdDataProviderRequest mdDataProviderRequest;
    public TabularDataProviderRequest tabularDataProviderRequest;
    public DataSourceItemSp dataSourceItemSp;
    public String tableAlias;
    public DataSourceItem dataSourceItem;
    public String tableTitle;
}
