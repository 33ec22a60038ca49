/*
 * Serves widget data, quick-filter value lists, SSAS selected-filter values and global filter data
 * by running each request on a shared pool of worker threads and posting the result or the failure
 * back to the Android main thread through the matching callback. Each request builds a fresh
 * ServiceResolver, installs it in ThreadContext for the worker thread, builds a DataManager from
 * it and clears the thread resolver in a finally block. Request parameters come from the widget's
 * pages bindings, its user-filter bindings and the data context's skip-cache flag. SSAS account,
 * permission and authentication exceptions are translated into provider-level exceptions before
 * they reach a callback.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvotor.controls.CacheUsageMetadata;
import com.lorvotor.controls.CacheUsageMode;
import com.lorvotor.controls.DashboardItem;
import com.lorvotor.controls.DataManager;
import com.lorvotor.controls.DataRequestParameters;
import com.lorvotor.controls.DateRuleType;
import com.lorvotor.controls.FilterParameterBinding;
import com.lorvotor.controls.FilterParameters;
import com.lorvotor.controls.IDataCell;
import com.lorvotor.controls.IDataManager;
import com.lorvotor.controls.IDataRow;
import com.lorvotor.controls.IQueryClient;
import com.lorvotor.controls.PageFilter;
import com.lorvotor.controls.PageFilterParameter;
import com.lorvotor.controls.PagesBindingDefinition;
import com.lorvotor.controls.PagesItem;
import com.lorvotor.controls.PagesJoinBinding;
import com.lorvotor.controls.PagesParameterBinding;
import com.lorvotor.controls.PagesSelectedField;
import com.lorvotor.controls.PagesSelectedItem;
import com.lorvotor.controls.RPDictionaryWrapper;
import com.lorvotor.controls.RPJavaListProxy;
import com.lorvotor.controls.RPJavaListWrapper;
import com.lorvotor.controls.RPJavaUtils;
import com.lorvotor.controls.RPLogger;
import com.lorvotor.controls.RPTableManager;
import com.lorvotor.controls.RPTaskManager;
import com.lorvotor.controls.TabularDashboardItem;
import com.lorvotor.controls.TabularDataAxisCell;
import com.lorvotor.controls.XmlaDashboardItem;
import com.lorvotor.controls.XmlaDimensionElement;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.Field;
import com.lorvotor.reportplus.DashboardModel.SummarizationDimensionField;
import com.lorvotor.reportplus.DashboardModel.SummarizationSpec;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DataLayer.Engine.Api.GlobalFilterState;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IGlobalFilterDataContext;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IWidgetDataContext;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataSourceAuthenticationException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataSourcePermissionsException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.IDataProvider;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.DataProviderResourceResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.DataClientResolver;
import com.lorvotor.reportplus.DataLayer.Providers.Impl.Sql.ISqlClient;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.DataProviders.Datastores.SSAS.SSASAccountNotFoundException;
import com.lorvotor.reportplus.DataProviders.Datastores.SSAS.SSASAuthenticationFailedException;
import com.lorvotor.reportplus.DataProviders.Datastores.SSAS.SSASPermissionsException;
import com.lorvotor.reportplus.DataProviders.Excel.ExcelLocalCache;
import com.lorvotor.reportplus.UI.Visualizations.Grid.GridColumnSortInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DashboardDataManager implements IDashboardDataManager {

    /**
     * Static, so every DashboardDataManager instance queues its requests on the same pool.
     */
    private static ExecutorService executor;
    /**
     * Static and shared by all instances; each request passes whatever value is set at that moment
     * into its ServiceResolver.
     */
    private static DataProviderResourceResolver dataProviderResourceResolver;
    /**
     * Used both to build each request's ServiceResolver and to locate the cache directory in
     * resetCache.
     */
    private Context context;
    /**
     * At most this many data requests run at once; further requests wait in the executor's queue.
     */
    private static final int MAX_THREADS = 10;
    /**
     * When true, getDataRequestParameters would rebuild caches for any request that has a non-null
     * data context; the global-filter path reads only dataContext.skipCache() and ignores this
     * flag.
     */
    private static final boolean FORCE_SKIP_CACHE = false;
    public Map<String, Map<String, GridColumnSortInfo>> widgetClientSorts;
    public Map<String, Map<String, GridColumnSortInfo>> rawDataClientSorts;

    public DashboardDataManager(Context c) {
        // Each instance starts with its own empty sort maps; nothing else in this class reads or
        // writes them.
        this.widgetClientSorts = new HashMap<String, Map<String, GridColumnSortInfo>>();
        this.rawDataClientSorts = new HashMap<String, Map<String, GridColumnSortInfo>>();
        this.context = c;
    }

    static {
        // Built once when the class loads, so the pool is in place before any request method can
        // call execute.
        executor = Executors.newFixedThreadPool(MAX_THREADS);
    }

    /**
     * Registration is static and delegates to DataProviderResolver, so a provider registered here
     * is visible to every instance.
     */
    public static void registerDataProvider(IDataProvider dataProvider) {
        DataProviderResolver.registerDataProvider(dataProvider);
    }

    /**
     * Stored by data source type in DataClientResolver; the registration is global, not per
     * manager.
     */
    public static void registerSqlClient(String dataSourceType, ISqlClient sqlClient) {
        DataClientResolver.registerSqlClient(dataSourceType, sqlClient);
    }

    /**
     * Stored by data source signature, unlike registerSqlClient, which is keyed by type.
     */
    public static void registerQueryClient(String dataSourceSignature, IQueryClient queryClient) {
        DataClientResolver.registerQueryClient(dataSourceSignature, queryClient);
    }

    public static void setDataProviderResourceResolver(DataProviderResourceResolver resourceResolver) {
        DashboardDataManager.dataProviderResourceResolver = resourceResolver;
    }

    public static DataProviderResourceResolver getDataProviderResourceResolver() {
        return dataProviderResourceResolver;
    }

    /**
     * Runs synchronously on the calling thread, clearing the table cache directory, the pooled
     * SSAS connections when an SSAS client is resolved, and the Excel local cache, in that order.
     */
    public static void resetCache(Context c) {
        RPTableManager.clearCacheDir(c);
        if (ServiceResolver.getSsasClient() != null) {
            ServiceResolver.getSsasClient().discardAllPooledConnections();
        }
        ExcelLocalCache.getInstance().clear();
    }

    /**
     * Workers check isCurrentThreadTaskCancelled before posting, so a request that RPTaskManager
     * has cancelled posts no callback, except global filter requests, which never check.
     */
    public static void cancelAllRunningOperations() {
        RPTaskManager.cancelAllTasks();
    }

    /**
     * Only SSAS connections are pooled per data source here; when no SSAS client is resolved the
     * call does nothing.
     */
    public static void discardPooledConnections(String dataSourceID) {
        if (ServiceResolver.getSsasClient() != null) {
            ServiceResolver.getSsasClient().discardPooledConnections(dataSourceID);
        }
    }

    /**
     * Returns the handle at once, before the worker has started; the fetch, the cancellation check
     * and the posting of the callback all happen later on a pool thread.
     */
    @Override
    public IDashboardDataManager.IOperationHandle getDataForWidget(final Dashboard dashboard, final String widgetID,
                                                                   final IWidgetDataContext dataContext,
                                                                   final IWidgetDataCallback callback) {
        final OperationHandle handle = new OperationHandle();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {

                    // The task is started on the worker thread, so the id reaches the handle only
                    // once the runnable begins executing; a cancel that came before is applied then.
                    int assignedTaskId = RPTaskManager.startTask();
                    handle.setAssignedTaskId(assignedTaskId);

                    // Runs the whole fetch synchronously on the worker thread; any exception,
                    // including a NullPointerException for an unknown widget id, ends up in the
                    // catch below.
                    final ITabularData td = getDataForWidget(dashboard, widgetID, dataContext);
                    // Checked once, on the worker, just before posting; the posted runnable does
                    // not check again, so the main thread still runs it after a cancel that
                    // arrives after this point.
                    if (!RPTaskManager.isCurrentThreadTaskCancelled()) {
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.widgetDataReady(widgetID, td);
                            }
                        });
                    }
                } catch (final Exception exc) {
                    // The exception is unwrapped before both logging and the callback, so the
                    // caller sees the DataProviderException in the cause chain rather than a
                    // wrapper.
                    RPLogger.error(unwrapException(exc).toString(), unwrapException(exc));
                    if (!RPTaskManager.isCurrentThreadTaskCancelled()) {
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.widgetDataRequestFailed(widgetID, unwrapException(exc));
                            }
                        });
                    }
                } finally {
                    // Runs on success, on failure and after a cancel, pairing the startTask above,
                    // which ran on this same worker thread.
                    RPTaskManager.currentThreadTaskFinished();
                }
            }
        };

        // Queued on the shared fixed pool, so with all worker threads busy the request waits and
        // the handle's task id stays unset until it starts.
        executor.execute(r);

        return handle;
    }

    /**
     * Same worker pattern as getDataForWidget, returning the distinct values of one column,
     * optionally narrowed by a search term; parentHierarchyName is passed back unchanged to the
     * callback.
     */
    @Override
    public IDashboardDataManager.IOperationHandle getFilterData(final Dashboard dashboard, final String widgetID,
                                                                final String columnID, final String parentHierarchyName,
                                                                final String searchTerm, final IWidgetDataContext dataContext,
                                                                final IFilterDataCallback callback) {

        // The task id reaches this handle only when the worker starts, as in getDataForWidget.
        final OperationHandle handle = new OperationHandle();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {

                    int assignedTaskId = RPTaskManager.startTask();
                    handle.setAssignedTaskId(assignedTaskId);

                    final List<FilterValue> filterValues = getFilterDataForWidget(dashboard, widgetID, columnID,
                            parentHierarchyName, searchTerm, dataContext);
                    if (!RPTaskManager.isCurrentThreadTaskCancelled()) {
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.filterDataReady(widgetID, columnID, parentHierarchyName, filterValues);
                            }
                        });
                    }
                } catch (final Exception exc) {
                    RPLogger.error(unwrapException(exc).toString(), unwrapException(exc));
                    if (!RPTaskManager.isCurrentThreadTaskCancelled()) {
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The failure callback carries no parentHierarchyName, unlike
                                // filterDataReady.
                                callback.filterDataRequestFailed(widgetID, columnID, unwrapException(exc));
                            }
                        });
                    }
                } finally {
                    RPTaskManager.currentThreadTaskFinished();
                }
            }
        };

        executor.execute(r);

        return handle;
    }

    /**
     * Same worker pattern, returning the grouped selected values of an SSAS column; for any other
     * widget type the worker always reports a failure.
     */
    @Override
    public IDashboardDataManager.IOperationHandle getFilterSelectedData(final Dashboard dashboard, final String widgetID,
                                                                        final String columnID,
                                                                        final IWidgetDataContext dataContext, final IFilterSelectedDataCallback callback) {
        final OperationHandle handle = new OperationHandle();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {

                    int assignedTaskId = RPTaskManager.startTask();
                    handle.setAssignedTaskId(assignedTaskId);

                    final List<List<FilterValue>> filterValues = getFilterSelectedDataForWidget(dashboard, widgetID, columnID,
                            dataContext);
                    if (!RPTaskManager.isCurrentThreadTaskCancelled()) {
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.filterSelectedDataReady(widgetID, columnID, filterValues);

                            }
                        });
                    }
                } catch (final Exception exc) {
                    RPLogger.error(unwrapException(exc).toString(), unwrapException(exc));
                    if (!RPTaskManager.isCurrentThreadTaskCancelled()) {
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.filterSelectedDataRequestFailed(widgetID, columnID, unwrapException(exc));
                            }
                        });
                    }
                } finally {
                    RPTaskManager.currentThreadTaskFinished();
                }
            }
        };
        executor.execute(r);

        return handle;
    }

    /**
     * Same worker pattern, but with no cancellation check before posting, so the ready or failed
     * callback is delivered even after the operation has been cancelled.
     */
    @Override
    public IDashboardDataManager.IOperationHandle getGlobalFilterData(final Dashboard dashboard,
                                                                      final String globalFilterName, final String searchTerm,
                                                                      final IGlobalFilterDataContext dataContext, final IGlobalFilterDataCallback callback) {
        final OperationHandle handle = new OperationHandle();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {

                    int assignedTaskId = RPTaskManager.startTask();
                    handle.setAssignedTaskId(assignedTaskId);

                    // The result may be null when the engine returns no table; the callback
                    // receives that null as it is.
                    final ITabularData td = getGlobalFilterData(dashboard, globalFilterName, searchTerm, dataContext);
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.globalFilterDataReady(globalFilterName, td);
                        }
                    });
                } catch (final Exception exc) {
                    RPLogger.error(unwrapException(exc).toString(), unwrapException(exc));
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.globalFilterDataRequestFailed(globalFilterName, unwrapException(exc));
                        }
                    });
                } finally {
                    RPTaskManager.currentThreadTaskFinished();
                }
            }
        };
        executor.execute(r);

        return handle;
    }

    /**
     * Runs the static resetCache on a dedicated thread rather than on the pool, and never
     * registers with RPTaskManager, so cancelAllRunningOperations does not reach it.
     */
    @Override
    public IDashboardDataManager.IOperationHandle resetCache(final IResetCacheCallback callback) {
        // A one-element array lets the anonymous classes share a flag that they can write, since
        // captured locals must be final.
        final boolean cancelled[] = {false};

        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    resetCache(context);
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the main thread when the posted runnable runs, so a
                            // cancel made before that moment suppresses the callback.
                            if (!cancelled[0]) {
                                callback.resetCacheReady();
                            }
                        }
                    });
                } catch (final Exception exc) {
                    RPLogger.error(unwrapException(exc).toString(), unwrapException(exc));
                    runInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled[0]) {
                                callback.resetCacheFailed(unwrapException(exc));
                            }
                        }
                    });
                }
            }
        };

        // Started right away; the reset runs to completion whether or not the handle is later
        // cancelled.
        Thread t = new Thread(r, "resetCache");
        t.start();

        // Cancelling only sets the flag; it neither interrupts the thread nor undoes cache entries
        // already cleared.
        IOperationHandle handle = new IOperationHandle() {
            @Override
            public void cancelOperation() {
                cancelled[0] = true;
            }
        };

        return handle;
    }

    /**
     * Linear scan returning the first widget whose id equals widgetId; when none matches it prints
     * a message and returns null.
     */
    private static Widget getWidgetWithId(Dashboard dashboard, String widgetId) {
        Widget widget = null;
        for (Widget w : dashboard.widgets) {
            if (w.id.equals(widgetId)) {
                widget = w;
                break;
            }
        }
        if (widget == null) {
            System.out.println("Widget with id " + widgetId + " not found");
        }
        return widget;
    }

    private DashboardItem getDashboardItemWithId(Dashboard dashboard, String widgetId) {
        // The result is dereferenced without a null check, so an unknown widget id raises a
        // NullPointerException here, which the calling worker passes to the failure callback.
        Widget widget = getWidgetWithId(dashboard, widgetId);
        // Widgets with an XmlaDataSpec become XMLA items; every other data spec is wrapped as a
        // tabular item.
        DashboardItem dashboardItem = (widget.dataSpec instanceof XmlaDataSpec) ?
                WrappingUtils.getXmlaDashboardItem(dashboard, widget) :
                WrappingUtils.getTabularDashboardItem(dashboard, widget);
        return dashboardItem;
    }

    /**
     * Returns null for non-tabular widgets, for specs without fields and when no field name equals
     * columnID exactly; a null here makes resolveFiltersBindings add no self-filter binding.
     */
    private Field getFieldForColumn(Dashboard dashboard, String widgetID, String columnID) {
        Widget widget = getWidgetWithId(dashboard, widgetID);
        if (widget != null && widget.dataSpec instanceof TabularDataSpec) {
            TabularDataSpec spec = (TabularDataSpec)widget.dataSpec;
            List<Field> fields = spec.fields;
            if (fields != null) {
                for (Field f : fields) {
                    String name = f.fieldName;
                    if (name != null) {
                        if (name.equals(columnID)) {
                            return f;
                        }
                    }
                }
            }
        }
        return null;
    }

    private ITabularData getDataForWidget(Dashboard dashboard, String widgetID, IWidgetDataContext dataContext)
            throws DataProviderException {

        // Resolved before the thread resolver is installed, so a failure here leaves no
        // ThreadContext state to clear.
        final DashboardItem dashboardItem = getDashboardItemWithId(dashboard, widgetID);

        // A new resolver for every request, built from the shared static resource resolver.
        ServiceResolver serviceResolver = new ServiceResolver(this.context, DashboardDataManager.dataProviderResourceResolver);

        // set thread resolver
        ThreadContext.setThreadServiceResolver(serviceResolver);

        // The finally below clears the thread resolver even when the fetch or the exception
        // translation throws.
        try {
            IDataManager dataManager = new DataManager(serviceResolver);

            // No column field is passed, so the filter bindings come back empty, or null for
            // non-tabular items.
            DataRequestParameters dataParameters = getDataRequestParameters(dashboardItem, dataContext, null);
            // Looks the widget up a second time to attach the drill-down state of its
            // summarization fields.
            dataParameters.setDimensionsState(getDrillDownState(getWidgetWithId(dashboard, widgetID)));
            // Hashtable rejects null values, so a null provider type throws at this point, before
            // any data is fetched.
            Analytics.sendAnalyticEvent("DATA LAYER", new Hashtable<String, String>() {{
                put("PROVIDER ACCESSED", dashboardItem.getDataSourceItem().getProviderType());
            }});

            com.lorvotor.controls.ITabularData td;
            try {
                // Only the three SSAS exceptions are translated; every other exception propagates
                // unchanged to the worker's catch.
                td = dataManager.getDataForWidget(dashboardItem, dataParameters);
            } catch (SSASAccountNotFoundException exc) {
                // The account exception also records the id of the data source, which the other
                // two translated exceptions do not.
                throw new AccountNotFoundException(exc.getMessage(), dashboardItem.getDataSourceItem().getDataSource().getId());
            } catch (SSASPermissionsException exc) {
                throw new DataSourcePermissionsException(exc.getMessage());
            } catch (SSASAuthenticationFailedException exc) {
                throw new DataSourceAuthenticationException(exc.getMessage());
            }

            // The engine table is wrapped in the API TabularData before the grand-total row is
            // reordered, because that move works on the wrapper.
            TabularData tabularData = new TabularData(td);
            fixGrandTotalsLabel(tabularData, dashboardItem);
            return tabularData;
        } finally {
            ThreadContext.setThreadServiceResolver(null);
        }
    }

    /**
     * The dimensions a summarized widget was drilled into, as the engine reads them: one element
     * per summarization field with drill-down elements, captioned with its field name.
     */
    private static RPJavaListWrapper<XmlaDimensionElement> getDrillDownState(Widget widget) {
        List<XmlaDimensionElement> state = new ArrayList<XmlaDimensionElement>();
        // Non-tabular widgets and tabular ones without a summarization spec yield an empty state
        // list, which is still wrapped and returned.
        SummarizationSpec spec = widget.dataSpec instanceof TabularDataSpec ? ((TabularDataSpec) widget.dataSpec).summarizationSpec : null;
        if (spec != null) {
            List<SummarizationDimensionField> fields = new ArrayList<SummarizationDimensionField>();
            // Rows are added before columns, so in the returned state every row element precedes
            // every column element.
            if (spec.rows != null) fields.addAll(spec.rows);
            if (spec.columns != null) fields.addAll(spec.columns);
            for (SummarizationDimensionField f : fields) {
                // Fields whose drillDownElements are null or empty are skipped; for example rows
                // Country with one drill-down element and Year with none yield a single element
                // captioned Country.
                if (f.drillDownElements != null && !f.drillDownElements.isEmpty()) {
                    XmlaDimensionElement element = new XmlaDimensionElement();
                    element.setCaption(f.fieldName);
                    element.setDrillDownElements(new RPJavaListWrapper<String>(String.class, f.drillDownElements));
                    state.add(element);
                }
            }
        }
        return new RPJavaListWrapper<XmlaDimensionElement>(XmlaDimensionElement.class, state);
    }

    /**
     * Collects the item's URL and join pages items and converts them; the result is a list, empty
     * when the item has no pages binding.
     */
    private List<PagesParameterBinding> resolvePagesBindings(DashboardItem dashboardItem) {
        List<PagesItem> pagesItems = getPagesItems(dashboardItem);
        return resolvePagesBindings(pagesItems);
    }

    /**
     * Turns each pages item into one binding in input order, so later cascading lookups by
     * dimension name find bindings in the same order as the items.
     */
    private List<PagesParameterBinding> resolvePagesBindings(List<PagesItem> pagesItems) {
        List<PagesParameterBinding> pagesBindings = new ArrayList<PagesParameterBinding>();

        for (PagesItem pagesItem : pagesItems) {

            String dimName = pagesItem.getDimensionName();
            PagesParameterBinding pagesBinding = new PagesParameterBinding();
            pagesBinding.setDimensionName(dimName);

            List<RPDictionaryWrapper<String, String>> tuples = new ArrayList<RPDictionaryWrapper<String, String>>();
            // Each selected item with a non-null field list becomes one tuple, a map from field
            // name to value.
            if (pagesItem.getSelectedItems() != null) {
                for (PagesSelectedItem selectedItem : RPJavaUtils.getSelectedItems(pagesItem)) {
                    if (selectedItem.getFields() != null) {
                        HashMap<String, String> tupleMap = new HashMap<String, String>();
                        for (PagesSelectedField f : RPJavaUtils.getFields(selectedItem)) {
                            String fieldName = f.getField() == null ? null : f.getField().getFieldName();
                            String fieldValue = f.getValue();
                            // Fields with a null name or value are dropped, and a repeated field
                            // name overwrites the earlier value in the same tuple.
                            if (fieldName != null && fieldValue != null) {
                                tupleMap.put(fieldName, fieldValue);
                            }
                        }

                        RPDictionaryWrapper<String, String> tuple = new RPDictionaryWrapper<String, String>(String.class, String.class, tupleMap);
                        tuples.add(tuple);
                    }
                }
            } else {
                // Without selected items, only date dimension filters are kept
                if (!pagesItem.getIsDateDimension()) {
                    continue;
                }
            }

            // Always assign the pager date range, if the filter is a date dimension
            if (pagesItem.getIsDateDimension()) {
                // For a date dimension the item's own rule is copied, even when it is null.
                pagesBinding.setPagerDateRule(pagesItem.getPagerDateRule());
            } else {
                pagesBinding.setPagerDateRule(DateRuleType.NONE);
            }

            // Tuples are only assigned when there is no date rule or a custom range
            DateRuleType pagerRule = pagesBinding.getPagerDateRule();
            // A null rule counts the same as NONE, so tuples are kept for non-date items and for
            // date items whose rule is null, NONE or CUSTOM_RANGE; with any other date rule the
            // binding carries the rule alone.
            if (pagerRule == null || pagerRule == DateRuleType.NONE || pagerRule == DateRuleType.CUSTOM_RANGE) {
                // The tuples are copied into a new list before wrapping, so the wrapper does not
                // hold the local list built above.
                pagesBinding.setTuples(new RPJavaListWrapper<com.lorvotor.controls.IDictionary__2<String, String>>(new ArrayList<com.lorvotor.controls.IDictionary__2<String, String>>(tuples)));
            }

            pagesBindings.add(pagesBinding);
        }

        return pagesBindings;
    }

    /**
     * Returns null for non-tabular items or when the user-filter list is null; otherwise a list
     * that is empty when thisFilter is null and holds one binding for each user-filter entry equal
     * to thisFilter's field name.
     */
    private List<FilterParameterBinding> resolveFiltersBindings(DashboardItem dashboardItem, Field thisFilter) {
        List<FilterParameterBinding> fpbs = null;

        if (dashboardItem instanceof TabularDashboardItem){
            Iterable<String> uf = RPJavaUtils.getUserFilters((TabularDashboardItem) dashboardItem);
            if (uf != null){
                fpbs = new ArrayList<FilterParameterBinding>();
                for (String f:uf){
                    // if a widget onto itself - keep its filter
                    if (thisFilter != null ){
                        // thisFilter comes from getFieldForColumn, which returns only fields with
                        // a non-null name, so this equals call cannot hit a null receiver.
                        if (thisFilter.fieldName.equals(f)){
                            FilterParameterBinding fpb = WrappingUtils.convertFilterParameterBinding(thisFilter);
                            // The binding keeps the field but drops its rule and stops filtering
                            // empty values, so the column's own filter does not narrow its value
                            // list.
                            fpb.setRule(null);
                            fpb.setFilterEmptyValues(false);
                            fpbs.add(fpb);
                        }
                    }
                }
            }
        }
        return fpbs;
    }

    /**
     * Calendar and Date values are formatted in the JVM's default time zone, because a Calendar is
     * reduced to its instant first and its own zone is lost; null stays null.
     */
    private static String getStringValueForPages(Object value) {
        // dates are serialized as yyyy-MM-dd
        String ret;
        if ((value instanceof Calendar) || (value instanceof Date)) {
            // A new formatter on each call, so no SimpleDateFormat, which is not thread-safe, is
            // shared.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (value instanceof Calendar) {
                Calendar c = (Calendar)value;
                ret = sdf.format(c.getTime());
            } else {
                Date d = (Date) value;
                ret = sdf.format(d);
            }
        } else {
            // otherwise standard conversion from java.lang.Object #toString
            ret = (value == null) ? null : value.toString();
        }

        return ret;
    }

    /**
     * Returns the first state whose dimension name equals dimensionName, or null for a null list
     * or no match; an entry with a null dimension name throws.
     */
    private GlobalFilterState getGlobalFilter(List<GlobalFilterState> globalFilters, String dimensionName) {
        if (globalFilters != null) {
            Iterator<GlobalFilterState> iterator = globalFilters.iterator();
            while (iterator.hasNext()) {
                GlobalFilterState service = iterator.next();
                if (service.getDimensionName().equals(dimensionName)) {
                    return service;
                }
            }
        }

        return null;
    }

    /**
     * Order matters for cascading: the URL pages definition comes first, added only when URL
     * binding is on and the definition is non-null, followed by each non-null join-binding
     * definition in iteration order.
     */
    private List<PagesItem> getPagesItems(DashboardItem dashboardItem) {
        List<PagesItem> pagesItems = new ArrayList<PagesItem>();
        PagesBindingDefinition pages = dashboardItem.getPagesBinding();
        if (pages != null) {
            if (pages.getUseUrlBinding() && pages.getUrlPagesDefinition() != null) {
                pagesItems.add(pages.getUrlPagesDefinition());
            }
            Iterable<PagesJoinBinding> joinBindings = RPJavaUtils.getJoinBindings(pages);
            if (joinBindings != null) {
                for (PagesJoinBinding joinBinding : joinBindings) {
                    if (joinBinding.getPagesDefinition() != null) {
                        pagesItems.add(joinBinding.getPagesDefinition());
                    }
                }
            }
        }

        return pagesItems;
    }

    /**
     * Fetches the values of one column for its quick filter and turns each result row into a
     * FilterValue, dropping rows whose label has already appeared.
     */
    private List<FilterValue> getFilterDataForWidget(Dashboard dashboard, String widgetID, String columnID,
                                                     String parentHierarchyName, final String searchTerm, IWidgetDataContext dataContext)
            throws DataProviderException {

        final DashboardItem dashboardItem = getDashboardItemWithId(dashboard, widgetID);

        ServiceResolver serviceResolver = new ServiceResolver(this.context, DashboardDataManager.dataProviderResourceResolver);

        // set thread resolver
        ThreadContext.setThreadServiceResolver(serviceResolver);

        try {
            IDataManager dataManager = new DataManager(serviceResolver);

            FilterParameters parameters = new FilterParameters();
            // Any non-null search term, even an empty one, applies a CONTAINS condition; without
            // one the default FilterParameters are used.
            if (searchTerm != null) {
                parameters = new FilterParameters();
                parameters.setCondition("CONTAINS");
                parameters.setExpression(searchTerm);
            }

            // The column's own Field is passed so that its user filter stays in the context with
            // its rule cleared.
            DataRequestParameters dataParameters = getDataRequestParameters(dashboardItem, dataContext, getFieldForColumn(dashboard, widgetID, columnID));
            // Building the request parameters also sets the thread's skip-cache flag from
            // dataContext.
            parameters.setFiltersContext(dataParameters);

            List<FilterValue> newFilterValues;
            try {
                // A parent hierarchy name, when given, is queried instead of the column itself.
                String uniqueName = (parentHierarchyName == null) ? columnID : parentHierarchyName;
                com.lorvotor.controls.ITabularData td = dataManager.getDataForQuickFilter(dashboardItem, uniqueName, parameters);
                if (RPJavaUtils.isEmptyTabularData(td)) {
                    // This return also passes through the finally below, so the thread resolver is
                    // cleared here too.
                    return new ArrayList<FilterValue>();
                } else {
                    // check for duplicates
                    Set<String> addedLabels = new HashSet<String>();

                    newFilterValues = new ArrayList<FilterValue>();
                    List<IDataRow> rows = new RPJavaListProxy<IDataRow>(td.getData());
                    for (IDataRow row : rows) {
                        // Only the first cell of each row is read; any further columns are
                        // ignored.
                        IDataCell cell = row.getItem(0);
                        FilterValue newFilterValue = new FilterValue();

                        // FIRST get the cell unique name:
                        String cellUniqueName = null;
                        if (cell instanceof TabularDataAxisCell) {
                            TabularDataAxisCell axisCell = (TabularDataAxisCell) cell;
                            cellUniqueName = axisCell.getUniqueName();
                        }

                        // SECOND get the cell formatted value:
                        newFilterValue.name = cell.getFormattedValue();
                        // The first row with a given label wins; for rows labelled A, A, B the
                        // result holds two values. Null labels are never added to the set, so
                        // every null-labelled row is kept.
                        if (newFilterValue.name != null && addedLabels.contains(newFilterValue.name)) {
                            // skip duplicate
                            continue;
                        }

                        // THEN get the cell boxed value (should have its unique name):
                        if (cellUniqueName != null) {
                            // if there WAS a unique name returned for this element, use it instead of the value:
                            newFilterValue.value = cellUniqueName;
                        } else {
                            Object value = cell.getBoxedValue();
                            if (value instanceof Number) {
                                newFilterValue.value = (Number) value;
                            } else if (value instanceof Date || value instanceof Calendar) {
                                // Calendar values are reduced to Date, so callers see numbers,
                                // dates or strings as values, or no value when the boxed value is
                                // null.
                                newFilterValue.value = (value instanceof Calendar) ? ((Calendar) value).getTime() : (Date) value;
                            } else if (value != null) {
                                // otherwise - convert to string
                                newFilterValue.value = value.toString();
                            }
                        }

                        if (newFilterValue.name != null) {
                            addedLabels.add(newFilterValue.name);
                        }

                        newFilterValues.add(newFilterValue);
                    }
                }
            } catch (SSASAccountNotFoundException exc) {
                throw new AccountNotFoundException(exc.getMessage(), dashboardItem.getDataSourceItem().getDataSource().getId());
            } catch (SSASPermissionsException exc) {
                throw new DataSourcePermissionsException(exc.getMessage());
            } catch (SSASAuthenticationFailedException exc) {
                throw new DataSourceAuthenticationException(exc.getMessage());
            }

            return newFilterValues;
        } finally {
            ThreadContext.setThreadServiceResolver(null);
        }
    }

    /**
     * Only XMLA items are supported; for any other item a DataProviderException is thrown, after
     * the thread resolver is installed and before it is cleared in the finally.
     */
    private List<List<FilterValue>> getFilterSelectedDataForWidget(Dashboard dashboard, String widgetID, String columnID,
                                                                   IWidgetDataContext dataContext) throws DataProviderException {
        final DashboardItem dashboardItem = getDashboardItemWithId(dashboard, widgetID);

        ServiceResolver serviceResolver = new ServiceResolver(
                this.context, DashboardDataManager.dataProviderResourceResolver);

        ThreadContext.setThreadServiceResolver(serviceResolver);

        try {
            IDataManager dataManager = new DataManager(serviceResolver);
            FilterParameters parameters = new FilterParameters();
            // Built as for quick filters, which also sets the thread's skip-cache flag, but the
            // selected values are read by RPJavaUtils from the manager, the item and the column id
            // alone.
            DataRequestParameters dataParameters = getDataRequestParameters(dashboardItem, dataContext, getFieldForColumn(dashboard, widgetID, columnID));
            parameters.setFiltersContext(dataParameters);

            List<List<FilterValue>> selectedFilterValues;

            if (dashboardItem instanceof XmlaDashboardItem) {
                try {
                    List<List<com.lorvotor.controls.FilterValue>> temp = RPJavaUtils.getSelectedFiltersData(dataManager, dashboardItem, columnID);
                    selectedFilterValues = new ArrayList<List<FilterValue>>();
                    for (List<com.lorvotor.controls.FilterValue> currentValues : temp) {
                        List<FilterValue> values = new ArrayList<FilterValue>();
                        for (com.lorvotor.controls.FilterValue fv : currentValues) {
                            FilterValue newFilterValue = new FilterValue();
                            // The value is cast to String as the label and the key becomes the
                            // value; a non-String value throws ClassCastException, which reaches
                            // the failure callback.
                            newFilterValue.name = (String) fv.getValue();
                            newFilterValue.value = fv.getKey();
                            values.add(newFilterValue);
                        }

                        // The grouping of the engine result is kept: one inner list per group, in
                        // the same order.
                        selectedFilterValues.add(values);
                    }

                } catch (SSASAccountNotFoundException exc) {
                    throw new AccountNotFoundException(exc.getMessage(), dashboardItem.getDataSourceItem().getDataSource().getId());
                } catch (SSASPermissionsException exc) {
                    throw new DataSourcePermissionsException(exc.getMessage());
                } catch (SSASAuthenticationFailedException exc) {
                    throw new DataSourceAuthenticationException(exc.getMessage());
                }
            } else {
                throw new DataProviderException("Selected filter data only available for SSAS data provider");
            }

            return selectedFilterValues;
        } finally {
            ThreadContext.setThreadServiceResolver(null);
        }
    }

    /**
     * Resolves the named global filter among the dashboard's pages items, applies the bindings of
     * earlier global filters on the same data source and an optional search, and fetches its
     * values.
     */
    private ITabularData getGlobalFilterData(Dashboard dashboard, String globalFilterName, String searchTerm,
                                             IGlobalFilterDataContext dataContext) throws DataProviderException {

        ServiceResolver serviceResolver = new ServiceResolver(this.context, DashboardDataManager.dataProviderResourceResolver);

        List<PagesItem> pagesItems = WrappingUtils.convertPagesItems(dashboard);
        PagesItem gfPagesItem = WrappingUtils.getPagesItem(pagesItems, globalFilterName);
        // Thrown before the thread resolver is installed, so this failure leaves no ThreadContext
        // state behind.
        if (gfPagesItem == null) {
            throw new DataProviderException("No global filter found with dimensionName: " + globalFilterName);
        }

        // expire global filter data after one hour
        gfPagesItem.setExpiration(60 * 60 * 1000);
        // Done on the full item list before the bindings are resolved from it below.
        WrappingUtils.assignUsedByPages(dashboard, pagesItems, gfPagesItem);

        // set thread resolver
        ThreadContext.setThreadServiceResolver(serviceResolver);

        try {
            IDataManager dataManager = new DataManager(serviceResolver);


            PageFilterParameter pageFilterParameter = new PageFilterParameter();

            // A null context is treated as a normal cached request.
            if (dataContext != null && dataContext.skipCache()) {
                pageFilterParameter.setCacheMetadata(new CacheUsageMetadata(CacheUsageMode.REBUILD_CACHES, null));
                ThreadContext.setThreadSkippingCache(true);
            } else {
                ThreadContext.setThreadSkippingCache(false);
            }

            // resolvePagesBindings always returns a list, so this branch always runs, possibly
            // with an empty cascading list.
            List<PagesParameterBinding> pagesBindings = resolvePagesBindings(pagesItems);
            if (pagesBindings != null) {
                // Only bindings of preceding global filters on the same data source apply (cascading)
                List<PagesParameterBinding> bindingsForCascading = filterPagesBindingsForCascading(pagesBindings, pagesItems, gfPagesItem);
                pageFilterParameter.setPagesBindings(new RPJavaListWrapper<PagesParameterBinding>(
                        PagesParameterBinding.class, bindingsForCascading));
            }

            // Unlike quick filters, a search term that is blank after trimming adds no filter, and
            // none is added when the item has no selected field; the condition text here is
            // lowercase contains.
            if (searchTerm != null && searchTerm.trim().length() > 0 && gfPagesItem.getSelectedField() != null) {
                PageFilter pageFilter = new PageFilter();

                pageFilter.setFieldName(gfPagesItem.getSelectedField().getColumnName());
                pageFilter.setCondition("contains");
                pageFilter.setExpression(searchTerm);

                List<PageFilter> pageFilters = new ArrayList<PageFilter>();
                pageFilters.add(pageFilter);
                pageFilterParameter.setPageFilters(new RPJavaListWrapper<PageFilter>(PageFilter.class, pageFilters));
            }

            com.lorvotor.controls.ITabularData td;
            try {
                td = dataManager.getDataForGlobalFilter(gfPagesItem, pageFilterParameter);
            } catch (SSASAccountNotFoundException exc) {
                // The data source id comes from the global filter's pages item, as there is no
                // dashboard item on this path.
                throw new AccountNotFoundException(exc.getMessage(), gfPagesItem.getDataSourceItem().getDataSource().getId());
            } catch (SSASPermissionsException exc) {
                throw new DataSourcePermissionsException(exc.getMessage());
            } catch (SSASAuthenticationFailedException exc) {
                throw new DataSourceAuthenticationException(exc.getMessage());
            }

            // A null engine result is returned as null rather than as an empty table.
            return (td == null) ? null : new TabularData(td);
        } finally {
            ThreadContext.setThreadServiceResolver(null);
        }
    }

    /**
     * Walks the items in order and stops at the global filter's own dimension, keeping the
     * bindings of earlier items that share its data source signature; for items Region on source
     * A, Year on source B and City on source A, filtering City keeps only Region's binding.
     */
    private List<PagesParameterBinding> filterPagesBindingsForCascading(List<PagesParameterBinding> pagesBindings, List<PagesItem> pagesItems,
                                                                        PagesItem gfPagesItem) {
        List<PagesParameterBinding> bindings = new ArrayList<PagesParameterBinding>();

        // With no data source item on the global filter, no bindings are applied at all.
        if (gfPagesItem.getDataSourceItem() != null) {
            for (PagesItem pi : pagesItems) {
                if (equalsDimensionsNames(pi.getDimensionName(), gfPagesItem.getDimensionName())) {
                    break;
                } else if (pi.getDataSourceItem() != null && pi.getDataSourceItem().getSignature().equals(gfPagesItem.getDataSourceItem().getSignature())) {
                    PagesParameterBinding ppb = getPagesBindingForItem(pagesBindings, pi);
                    // Items skipped by resolvePagesBindings have no binding and contribute nothing
                    // here.
                    if (ppb != null) {
                        bindings.add(ppb);
                    }
                }
            }
        }

        return bindings;
    }

    /**
     * A null dimension name counts as main, so two null names match each other and a null matches
     * an explicit main.
     */
    private static boolean equalsDimensionsNames(String pp1, String pp2) {
        if (pp1 == null) {
            pp1 = "main";
        }
        if (pp2 == null) {
            pp2 = "main";
        }

        return pp1.equals(pp2);
    }

    /**
     * Returns the first binding whose dimension name matches, so two items with the same dimension
     * name both resolve to the earlier binding.
     */
    private PagesParameterBinding getPagesBindingForItem(List<PagesParameterBinding> pagesBindings, PagesItem pi) {
        for (PagesParameterBinding pp : pagesBindings) {
            String pp1 = pp.getDimensionName();
            String pp2 = pi.getDimensionName();

            if (equalsDimensionsNames(pp1, pp2)) {
                return pp;
            }
        }

        return null;
    }

    private DataRequestParameters getDataRequestParameters(DashboardItem dashboardItem, IWidgetDataContext dataContext,
                                                           Field thisFilter) {
        // Each call overwrites the thread's skip-cache flag below, so a request never sees the
        // flag left by an earlier task on the same pool thread.
        List<PagesParameterBinding> pagesBindings = resolvePagesBindings(dashboardItem);
        List<FilterParameterBinding> filtersBindings = resolveFiltersBindings(dashboardItem, thisFilter);

        DataRequestParameters dataParameters = new DataRequestParameters();

        // Bindings from resolvePagesBindings are never null, so the pages bindings are set even
        // when the list is empty.
        if (pagesBindings != null) {
            dataParameters.setPagesBindings(new RPJavaListWrapper<PagesParameterBinding>(
                    PagesParameterBinding.class, pagesBindings));
        }
        // Left unset when resolveFiltersBindings returns null, which happens for non-tabular items
        // and items without user filters.
        if (filtersBindings != null) {
            dataParameters.setFilterBindings(new RPJavaListWrapper<FilterParameterBinding>(
                    FilterParameterBinding.class, filtersBindings));
        }
        // A null data context leaves caching on even when FORCE_SKIP_CACHE is true.
        if (dataContext != null && (dataContext.skipCache() || FORCE_SKIP_CACHE)) {
            dataParameters.setCacheMetadata(new CacheUsageMetadata(
                    CacheUsageMode.REBUILD_CACHES, null));
            ThreadContext.setThreadSkippingCache(true);
        } else {
            ThreadContext.setThreadSkippingCache(false);
        }

        return dataParameters;
    }

    /**
     * Posts to the main looper; runnables posted from one worker run on the main thread in the
     * order they were posted.
     */
    private static void runInMainThread(Runnable r) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(r);
    }

    private static void fixGrandTotalsLabel(TabularData td, DashboardItem dashboardItem) {
        // Moves a leading Grand Total row to the end of the data
        if (td.getRowCount() == 0) {
            return;
        }

        // Applies only to tabular items whose summarization does not hide the grand total row, and
        // only when the first cell of the first row equals the literal Grand Total exactly, case
        // included.
        if (dashboardItem instanceof TabularDashboardItem) {
            TabularDashboardItem tdi = (TabularDashboardItem)dashboardItem;
            if (tdi.getSummarization() != null && !tdi.getSummarization().getHideGrandTotalRow()) {
                com.lorvotor.reportplus.DataLayer.Engine.Api.IDataRow row = td.getRowAt(0);
                Object firstCellValue = ((com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell)row.getCells().get(0)).getValue();
                if ("Grand Total".equals(firstCellValue)) {
                    td.moveRowToTheEnd(0);
                }
            }
        }
    }

    /**
     * Follows the cause chain until it reaches a DataProviderException or a cause that is missing
     * or not an Exception; for a RuntimeException caused by a DataProviderException the latter is
     * returned, and with no DataProviderException in the chain the deepest Exception is returned.
     */
    public static Exception unwrapException(Exception exc) {
        while (!(exc instanceof DataProviderException) && exc.getCause() != null && (exc.getCause() instanceof Exception)){
            exc = (Exception)exc.getCause();
        }
        return exc;
    }
}
