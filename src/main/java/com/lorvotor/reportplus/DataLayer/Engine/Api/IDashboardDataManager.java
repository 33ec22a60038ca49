package com.lorvotor.reportplus.DataLayer.Engine.Api;

import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.FilterValue;

import java.util.List;

/**
 * Manages the data for the entire dashboard. The data is retrieved from the underlying data providers. The data is then represented to the consumer items.
 */
public interface IDashboardDataManager {
    /**
     * Provides information about the currently running operation associated with the dashboard data manager.
     */
    interface IOperationHandle {
        /**
         * Cancels the operation.
         */
        void cancelOperation();
    }

    /**
     * Called when the requested widget data is ready or has failed.
     */
    interface IWidgetDataCallback {
        /**
         * Callback indicates that the data for the widget has been read.
         * @param widgetName
         * @param data
         */
        void widgetDataReady(String widgetName, ITabularData data);

        /**
         * Callback indicates that the data for the widget could not be retrieved.
         * @param widgetName
         * @param exception
         */
        void widgetDataRequestFailed(String widgetName, Exception exception);
    }
    /**
     * Queries the data associated with the specified widget.
     * @param dashboard
     * @param widgetName
     * @param dataContext
     * @param callback
     * @return
     */
    IOperationHandle getDataForWidget(Dashboard dashboard, String widgetName, IWidgetDataContext dataContext, IWidgetDataCallback callback);

    /**
     * Called when the requested filter data is ready or has failed.
     */
    interface IFilterDataCallback {
        /**
         * Delivers the values found for one filter of one widget, along with the search value they
         * relate to.
         */
        void filterDataReady(String widgetName, String filterName, String searchVal, List<FilterValue> data);

        /**
         * Reports that the values for that widget filter could not be read.
         */
        void filterDataRequestFailed(String widgetName, String filterName, Exception exception);
    }
    /**
     * Queries the data associated with the specified filter.
     * @param dashboard
     * @param widgetName
     * @param filterName
     * @param selectionName
     * @param searchShort
     * @param dataContext
     * @param callback
     * @return
     */
    IOperationHandle getFilterData(Dashboard dashboard, String widgetName, String filterName, String selectionName, String searchShort, IWidgetDataContext dataContext, IFilterDataCallback callback);

    /**
     * Called when the requested filter selected data is ready or has failed.
     */
    interface IFilterSelectedDataCallback {
        /**
         * Delivers the selected values of one widget filter as a list of value lists.
         */
        void filterSelectedDataReady(String widgetName, String filterName, List<List<FilterValue>> data);

        /**
         * Reports that the selected values for that widget filter could not be read.
         */
        void filterSelectedDataRequestFailed(String widgetName, String filterName, Exception exception);
    }

    /**
     * Queries the selected values for the specified filter.
     * @param dashboard
     * @param widgetName
     * @param filterName
     * @param dataContext
     * @param callback
     * @return
     */
    IOperationHandle getFilterSelectedData(Dashboard dashboard, String widgetName, String filterName, IWidgetDataContext dataContext, IFilterSelectedDataCallback callback);

    /**
     * Called when the requested global filter data is ready or has failed.
     */
    interface IGlobalFilterDataCallback {
        /**
         * Delivers the rows for one global filter dimension, identified by dimension name only.
         */
        void globalFilterDataReady(String dimensionName, ITabularData data);

        void globalFilterDataRequestFailed(String dimensionName, Exception exception);
    }

    /**
     * Queries the data for one dimension of a global filter. The callback receives only the
     * dimension name, never globalFilterName, so a caller tracking several global filters must
     * match results itself.
     */
    IOperationHandle getGlobalFilterData(Dashboard dashboard, String globalFilterName, String dimensionName, IGlobalFilterDataContext dataContext, IGlobalFilterDataCallback callback);
    /**
     * Called when the cache reset has finished or has failed.
     */
    interface IResetCacheCallback {
        /**
         * Called once the cache has been cleared and the data state reset.
         */
        void resetCacheReady();

        /**
         * Called when the reset could not be completed.
         */
        void resetCacheFailed(Exception exception);
    }
    /**
     * If the data manager has a caching mechanism, request it to clear the cache and reset its data state.
     * @param callback
     * @return
     */
    IOperationHandle resetCache(IResetCacheCallback callback);
}
