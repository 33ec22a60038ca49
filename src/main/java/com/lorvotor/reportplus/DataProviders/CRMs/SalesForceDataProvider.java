/*
 * Registers Salesforce as a SQL-based data provider by handing its enum id and a new
 * SalesForceConnection to the SQL base class.
 */
package com.lorvotor.reportplus.DataProviders.CRMs;

import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.SqlBaseDataProvider;

/**
 * Provider of SalesForce's data.
 */
public class SalesForceDataProvider extends SqlBaseDataProvider {

    public SalesForceDataProvider() {
        super(DataProviderEnum.SALESFORCE, new SalesForceConnection());
    }
}
