/*
 * A data source entry with url, provider, path, ids, authentication info, an order number and a
 * raw attribute map whose reads need casts.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

import java.util.HashMap;

public class Datasource extends DashboardBase {

    public String url;
    public HashMap dashboardDataSourceAttributes;
    public ServiceAuthenticationInfo serviceAuthenticationInfo;
    public String provider;
    public int accountId;
    public String id;
    public String path;
    public String description;
    public int order;
}
