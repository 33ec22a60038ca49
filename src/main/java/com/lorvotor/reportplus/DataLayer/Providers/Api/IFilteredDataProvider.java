/*
 * Data provider that reports, per filter, whether canResolve accepts it.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

import com.lorvotor.controls.IDataFilter;

public interface IFilteredDataProvider extends IDataProvider {
    boolean canResolve(IDataFilter dataFilter);
}
