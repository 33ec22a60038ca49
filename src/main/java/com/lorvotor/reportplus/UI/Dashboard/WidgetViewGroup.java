/*
 * Hosts one dashboard widget tile. It builds the visualization named by the widget's settings,
 * puts a raw-data grid behind it, and lays out the shadows, background, title, tool buttons and
 * status overlays by hand, flipping between the visualization and the grid by button or fling.
 * Data flows from load(), which asks the dashboard data manager for the widget's data, to
 * widgetDataReady, which hands it to the visualization and copies it into the grid;
 * visualizationDataLoaded then clears the overlays, and failures route to a provider-exception
 * view or an error label. Quick-filter values come from a counted batch of filter requests whose
 * callbacks fill shared maps until the reply count matches the request count. Tapping a collapsed
 * tile either runs the widget's first maximize action or notifies the events listener, and actions
 * open a URL or another dashboard with resolved parameters.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.FlowLayout.IGFlowLayoutViewCell;
import com.lorvotor.controls.GaugeViewType;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.DashboardModel.ActionParameter;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.ChartVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardActionParameterSourceType;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTargetType;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTriggerType;
import com.lorvotor.reportplus.DashboardModel.DashboardChartType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationStyle;
import com.lorvotor.reportplus.DashboardModel.QuickFilter;
import com.lorvotor.reportplus.DashboardModel.RPMChartType;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.VisualizationItem;
import com.lorvotor.reportplus.DashboardModel.VisualizationItemStore;
import com.lorvotor.reportplus.DashboardModel.VisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaDataSpec;
import com.lorvotor.reportplus.DashboardModel.XmlaDimension;
import com.lorvotor.reportplus.DashboardModel.XmlaDimensionElement;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchy;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDataCell;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.DashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.TabularDataHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.WidgetDataContext;
import com.lorvotor.reportplus.DataLayer.Providers.Api.AccountNotFoundException;
import com.lorvotor.reportplus.DataLayer.Providers.Api.ProviderNotAvailableException;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuDelegate;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuItem;
import com.lorvotor.reportplus.UI.Controls.SlideMenuContainerViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataProviderDialogHelper;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.FilterModel;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.HierarchicalFilterValue;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.QuickFiltersView;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewBarChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewCategoryChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewCompositeChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewFinancialChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewFunnelChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewPieChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewPolarLinesVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewRadialLinesVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewScatterChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Gauge.GaugeBulletGraphVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Gauge.NewGauge.NewGaugeVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Gauge.NewGauge.NewLabelGaugeVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Grid.GridVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Grid.GridVisualizationAdapter;
import com.lorvotor.reportplus.UI.Visualizations.ImageVisualization;
import com.lorvotor.reportplus.UI.Visualizations.JSExtensionVisualization;
import com.lorvotor.reportplus.UI.Visualizations.MapVisualization;
import com.lorvotor.reportplus.UI.Visualizations.SingleRow.SingleRowVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Treemap.TreemapVisualization;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements the cancel, reload, widget-data, filter-data, selected-filter, overflow-menu and
 * visualization callback interfaces itself, so every data-manager request below passes this as its
 * callback and the replies land in the methods further down.
 */
public class WidgetViewGroup
        extends ImprovedViewGroup
        implements
        LoadingViewGroup.ICancelDataLoad,
        IDashboardDataManager.IWidgetDataCallback,
        IDashboardDataManager.IFilterDataCallback,
        ReloadingViewGroup.IReloadData,
        QuickFiltersView.IHierarchicalGetFilterData,
        IDashboardDataManager.IFilterSelectedDataCallback,
        OverflowMenuDelegate,
        VisualizationDelegate
{
    /**
     * Shown over the content area when a load fails with an account-missing or
     * provider-unavailable exception; its dataSourceID is copied from the exception so
     * openAccountDialog knows which data source to configure.
     */
    WidgetProviderExceptionViewGroup _widgetProviderExceptionViewGroup;
    /**
     * Overlay added by beginLoadingData and removed by dataLoaded, cancelDataLoad and
     * errorDataLoad; it reports a cancel tap back through cancelDataLoad.
     */
    LoadingViewGroup _loadingViewGroup;
    /**
     * Overlay added after a cancel; its reload request arrives in reloadData, which reloads with
     * the cache skipped.
     */
    ReloadingViewGroup _reloadingViewGroup;
    /**
     * Handle of the latest widget data request; load cancels it before starting another request,
     * and cancelDataLoad cancels it when the user asks.
     */
    IDashboardDataManager.IOperationHandle _loadingHandle;

    /**
     * Load status read by onMeasure to decide whether the loading or the reloading overlay is
     * raised to the front.
     */
    public enum DataLoading
    {
        LOADING, LOADED, CANCELLED, ERROR
    }

    /**
     * Listener passed to the constructor: it receives overflow menu requests, taps on a collapsed
     * tile, and the request for a whole-dashboard refresh after an account is added.
     */
    public interface OnWidgetViewGroupEvents {
        void displayOverflow(WidgetViewGroup widgetViewGroup, ArrayList<OverflowMenuItem> menuItems, String title, boolean showFooter, CGRect anchorRect, Object context);
        void onWidgetTapped(WidgetViewGroup widgetViewGroup);
        void requestDashboardRefresh();
    }

    /**
     * Header text, set in applyTheme to the uppercased widget title; tapping it while collapsed
     * reports a tap to the listener.
     */
    public TextView titleLabel;
    /**
     * Current visualization, replaced in itemSelected when the user picks another type. Methods
     * such as load, expand and widgetDataReady dereference it without a null check, so setItem
     * must have run with a non-null widget before them.
     */
    public VisualizationBase _visualization;
    /**
     * Holds left, top, width and height from the last measure pass in the Rect's four fields.
     */
    Rect _previousVisFrame;
    TextView _errorMsg;
    public boolean useMargin;
    PathIcon _flipGridButton;
    PathIcon _changeVisualizationButton;
    PathIcon _quickFilterButton;
    GridVisualizationAdapter _adapter;
    /**
     * True while the raw grid is the face being shown; flipped by showFlipGrid, hideFlipGrid, the
     * fling listener and itemSelected, and read when marking which overflow entry is selected.
     */
    boolean _gridViewVisible;
    /**
     * Header height in pixels, computed in applyTheme; onMeasure uses it both for the title row
     * and for the square tool buttons at its right end.
     */
    int _headerSize;
    Dashboard _dashboard;
    public Widget _item;
    /**
     * Grid created in setItem that shows the same tabular data as the visualization; it is the
     * back face of the flip animation.
     */
    GridVisualization _rawGridVisualization;
    FlipGridViewAnimation _flipAnimation;
    /**
     * Set by expand and cleared by collapse; while true, taps on the title and on the hit target
     * are ignored and the title row is always measured.
     */
    public boolean _expanded;
    /**
     * Theme saved by applyTheme; onMeasure skips all layout until it is set, and itemSelected
     * styles the replacement visualization with it.
     */
    DashboardTheme _currentTheme;
    /**
     * Assigned by loadData and used for every widget data and filter request.
     */
    public DashboardDataManager dataManager;
    /**
     * True when the widget's pivot has rows and values; only then does a grid-type widget offer
     * chart types and drop itself from the unique type list.
     */
    boolean _gridCanDisplayCharts;

    /**
     * True when there is no visualization, it has no data, or its data has zero rows; used to
     * block the fling flip and to give the tool buttons zero size.
     */
    private boolean hasNoDataToDisplay()
    {
        return _visualization == null || _visualization.getData() == null || _visualization.getData().getRowCount() < 1;
    }

    /**
     * Type currently chosen from the overflow menu; starts equal to the starting item and changes
     * in itemSelected.
     */
    VisualizationItem _currentVisualizationItem;
    /**
     * Settings object the widget held when setItem ran; itemSelected puts it back before applying
     * a new type, so every switch starts from these settings.
     */
    VisualizationSettings _startingVisualizationSettings;
    VisualizationItem _startingVisualizationItem;
    /**
     * Copy of the store's unique types; onExpanded shows the flip-grid button when the starting
     * item is in it and the change-type button otherwise.
     */
    ArrayList<VisualizationItem> _uniqueTypes;
    OnWidgetViewGroupEvents _events;
    /**
     * Starts as LOADING, so an overlay attached before any load is treated as a loading one in
     * onMeasure.
     */
    DataLoading _dataStatus = DataLoading.LOADING;
    /**
     * Plain view filled with the theme's widget background color and sized inside the shadows in
     * onMeasure.
     */
    View _backgroundView;

    /**
     * Four shadow strips added in the constructor, colored with the theme's outline color and laid
     * out around the tile in onMeasure.
     */
    WidgetShadowView _leftShadow;
    WidgetShadowView _topShadow;
    WidgetShadowView _rightShadow;
    WidgetShadowView _bottomShadow;

    /**
     * Layer over the content area that receives taps and flings while collapsed; it is hidden
     * while expanded so touches reach the visualization, and raised to the front again on
     * collapse.
     */
    SlideMenuContainerViewGroup _hitTargetView;

    /**
     * Filter values per column, filled by filterDataReady; for XMLA, child replies are attached
     * under their parent value instead of replacing the column's list.
     */
    HashMap<String, List<HierarchicalFilterValue>> _quickFilterVals = null;
    /**
     * Number of filter requests issued in the current batch; quickFiltersReady hands the data to
     * the view only when the reply count equals it.
     */
    int quickFilterRequestedCount = 0;
    /**
     * Replies received for the current batch; failed replies count too, so one failed request
     * still lets the batch complete.
     */
    int quickFilterRequestedReturnedCount = 0;
    /**
     * Selected members per column from getFilterSelectedData replies, which are requested only for
     * XMLA dimensions and hierarchies.
     */
    HashMap<String, List<List<FilterValue>>> _selectedHFilterVals = null;
    /**
     * Set in load when the data spec has at least one XMLA filter or tabular quick filter; it
     * gates adding and removing the filter tool button.
     */
    boolean _hasQuickFilter = false;

    /**
     * Opens the provider account dialog for the data source recorded on the exception view; on
     * success the exception view is removed and the whole dashboard is asked to refresh rather
     * than this widget alone.
     */
    private void openAccountDialog()
    {
        DataProviderDialogHelper.showAccountDialogForProvider(this, getContext(), _widgetProviderExceptionViewGroup.dataSourceID, _dashboard.dataSources, new DataProviderDialogHelper.OnAccountCreatedSuccessfully() {
            @Override
            public void onAccountCreatedSuccessfully() {
                removeView(_widgetProviderExceptionViewGroup);
                _events.requestDashboardRefresh();
            }
        });
    }

    /**
     * Takes the filter button off the visualization when the widget has quick filters;
     * itemSelected calls this before destroying the old visualization.
     */
    public void removeQuickFiltersOption() {
        if (_hasQuickFilter)
        {
            _visualization.removeView(_quickFilterButton);
        }
    }

    /**
     * Registers the button only when it has no parent yet, so repeated loads never add it twice;
     * it also waits until a visualization exists.
     */
    public void addQuickFiltersOption () {
        if (_hasQuickFilter && _visualization != null && _quickFilterButton.getParent() == null)
        {
            _visualization.registerToolButton(_quickFilterButton);
        }
    }

    /**
     * Filter popup content, created lazily and reused between openings; it is dropped and
     * destroyed after a filter change, which forces the next opening to build a new one.
     */
    QuickFiltersView _quickFiltersView;
    /**
     * Shows the popup first, then either starts a batch of filter requests or reopens the view
     * with the values it already holds. For a tabular spec, with 3 quick filters and a count of 0,
     * the count becomes 3, three getFilterData calls go out, and the view waits until three
     * replies arrive.
     */
    public void openQuickFiltersDialog () {
        if (_quickFiltersView == null) {
            _quickFiltersView = new QuickFiltersView(getContext(), _item);
        }
        else {
            // A reused view may still sit in an earlier popup; it is detached first because a view
            // can have only one parent.
            if (_quickFiltersView.getParent() != null)
            {
                ((ViewGroup)_quickFiltersView.getParent()).removeView(_quickFiltersView);
            }
        }

        PopupHelper.createModalPopup(this, _quickFiltersView, PopupHelper.PopupType.DialogNarrow);

        if (_item.dataSpec instanceof TabularDataSpec)
        {
            TabularDataSpec dataSpec = (TabularDataSpec)_item.dataSpec;
            // After a filter change the count is reset to zero, so the next opening fetches again;
            // otherwise the count already equals the filter count and the cached view is reopened.
            if (quickFilterRequestedCount < dataSpec.quickFilters.size())
            {
                // The total is fixed before any request goes out, so quickFiltersReady cannot see
                // matching counts while tabular replies are still pending.
                quickFilterRequestedCount = dataSpec.quickFilters.size();
                _quickFiltersView.showLoading();
                quickFilterRequestedReturnedCount = 0;

                // Each request passes a null parent name, so the replies arrive in filterDataReady
                // as top-level values.
                for (QuickFilter qf : dataSpec.quickFilters)
                {
                    String columnName = qf.fieldName;
                    // request filter data for all quick filters
                    dataManager.getFilterData(_dashboard,
                            _item.id,
                            columnName,
                            null,
                            null,
                            new WidgetDataContext(),
                            this);
                }
            }
            else
            {
                _quickFiltersView.reOpen();
            }
        }
        else if (_item.dataSpec instanceof XmlaDataSpec)
        {
            XmlaDataSpec dataSpec = (XmlaDataSpec)_item.dataSpec;
            // For XMLA the count grows one request at a time, including child requests issued
            // later from filterDataReady; two hierarchy filters add four here (one values and one
            // selection request each) plus one more per top-level value returned.
            if (quickFilterRequestedCount < dataSpec.filters.size())
            {
                _quickFiltersView.showLoading();
                quickFilterRequestedReturnedCount = 0;

                for (XmlaDimensionElement de : dataSpec.filters)
                {
                    String columnName = de.uniqueName;
                    quickFilterRequestedCount++;
                    // request filter data for all quick filters
                    dataManager.getFilterData(_dashboard,
                            _item.id,
                            columnName,
                            null,
                            null,
                            new WidgetDataContext(),
                            this);

                    // Only dimensions and hierarchies also get their current selection fetched;
                    // other element types get values only.
                    if (de instanceof XmlaDimension || de instanceof XmlaHierarchy)
                    {
                        quickFilterRequestedCount++;
                        // request selected item data for all quick filters
                        dataManager.getFilterSelectedData(_dashboard,
                                _item.id,
                                columnName,
                                new WidgetDataContext(),
                                this);
                    }
                }
            }
            else
            {
                _quickFiltersView.reOpen();
            }
        }
    }

    /**
     * Starts the flip toward the grid from the left and records the grid as visible at once,
     * before the animation finishes; the button icon switches to the chart option, and an
     * analytics event records the visualization type.
     */
    public void showFlipGrid()
    {
        _flipAnimation.direction = FlipDirection.ShowGridLeft;
        startAnimation(_flipAnimation);
        _gridViewVisible = true;
        _flipGridButton.setIconKey("FlipChart");
        Analytics.sendAnalyticEvent("INTERACT", new Hashtable<String, String>() {{
            put("VIEW FLIP GRID", _item.visualizationSettings.visualizationType);
        }});
    }

    /**
     * Starts the flip back toward the visualization; the animation swaps which face is visible at
     * its midpoint.
     */
    public void hideFlipGrid()
    {
        _flipGridButton.setIconKey("FlipGrid");
        _flipAnimation.direction = FlipDirection.ShowVisRight;

        startAnimation(_flipAnimation);
        _gridViewVisible = false;
    }

    /**
     * The duration is stored on the animation before it starts; the button passes 250 ms, and the
     * raw-data menu entry passes 0 so the switch looks immediate.
     */
    public void toggleFlipGrid(long duration)
    {
        _flipAnimation.duration = duration;

        if (!_gridViewVisible) {
            showFlipGrid();
        } else {
            hideFlipGrid();
        }
    }

    /**
     * Removes every status overlay and the error label before adding the loading overlay, so
     * repeated loads never try to add a view that already has a parent.
     */
    public void beginLoadingData() {
        _dataStatus = DataLoading.LOADING;
        removeView(_reloadingViewGroup);
        removeView(_loadingViewGroup);
        removeView(_errorMsg);
        addView(_loadingViewGroup);
    }

    /**
     * Stops the pending request if any, then swaps the loading overlay for the reload overlay,
     * whose reload request comes back through reloadData.
     */
    @Override
    public void cancelDataLoad() {
        if (_loadingHandle != null)
            _loadingHandle.cancelOperation();
        _dataStatus = DataLoading.CANCELLED;
        removeView(_loadingViewGroup);
        addView(_reloadingViewGroup);
        invalidate();
    }

    /**
     * The label is removed before being added again, because addView throws when the child already
     * has a parent; a second error just replaces the text.
     */
    public void errorDataLoad(String error) {
        _dataStatus = DataLoading.ERROR;
        removeView(_loadingViewGroup);
        removeView(_errorMsg);
        _errorMsg.setText(error);
        addView(_errorMsg);
        invalidate();
    }

    /**
     * Clears both overlays; the provider-exception view and the error label are left in place, so
     * a failure view added just before calling this stays visible.
     */
    public void dataLoaded() {
        _dataStatus = DataLoading.LOADED;
        removeView(_loadingViewGroup);
        removeView(_reloadingViewGroup);
        invalidate();
    }

    /**
     * Builds a namespace to name to value map from the action's parameters, then either opens a
     * URL in the browser with column placeholders filled from the selected row, or opens another
     * dashboard by remote id, passing the map along. A row of -1 means no row is selected, which
     * is what the maximize trigger passes.
     */
    private void runAction(Action action, int row)
    {
        ITabularData data = _visualization.getData();

        HashMap<String, HashMap<String, Object>> paramDictionary = new HashMap<>();

        //We are just going to loop over all the parameters
        //Resolve them and put them in the correct place in the param dictionary
        for (ActionParameter param : action.parameters)
        {
            HashMap<String, Object> namespaceDictionary;

            //If the dictionary already contains the namespace we just resolve it
            if (paramDictionary.containsKey(param.namespace))
                namespaceDictionary = paramDictionary.get(param.namespace);
                //If it doesn't we create a new one
            else {
                namespaceDictionary = new HashMap<>();
                //And put it into the param dictionary
                paramDictionary.put(param.namespace, namespaceDictionary);
            }

            // Column parameters read the cell at the given row in the column whose field name is
            // the parameter value; with no row selected, the name is simply absent from its
            // namespace.
            if (param.type == DashboardActionParameterSourceType.COLUMN) {
                //Only need to resolve if selected row is not undefined
                if (row >= 0) {
                    int colIndex = TabularDataHelper.resolveColumnIndexForFieldName(data, param.value);
                    IDataCell cell = TabularDataHelper.getCell(data, row, colIndex);

                    namespaceDictionary.put(param.name, cell.getValue());
                }
            }
            //Literal is easy to resolve we just set the parameter into the namespace dictionary
            else if (param.type == DashboardActionParameterSourceType.LITERAL)
                namespaceDictionary.put(param.name, param.value);
                //Global filter values are taken from the selected items of the matching filter
            else if (param.type == DashboardActionParameterSourceType.GLOBAL_FILTER)
            {
                // The value is split on a literal dot, so "f1.Region" gives filter id "f1" and
                // field "Region"; a value with no dot or with two dots resolves nothing.
                String splits[] = param.value.split("\\.");

                //If it's not a first level filter we just do nothing
                if (splits.length == 2) {
                    //The first element is the global filter id
                    String dim = splits[0];

                    //The second element is the field name
                    String fieldName = splits[1];

                    //I need to go through all filters and find one where the id matches the params
                    for (GlobalFilter filter : _dashboard.globalFilters) {
                        //if it's not the correct type we just don't need it in here
                        if (!(filter instanceof DataSourceBasedGlobalFilter))
                            continue;

                        DataSourceBasedGlobalFilter tabFilter = (DataSourceBasedGlobalFilter) filter;

                        //If it's the right ID
                        if (tabFilter.id.equals(dim)) {
                            //We just need to go through all selected items
                            for (GlobalFilterSelectedItem selectedItem : tabFilter.selectedItems) {
                                //If the field name exists in the fieldNames dictionary from the selected item we add it to the column dictionary
                                if (selectedItem.fieldValues.containsKey(fieldName)) {
                                    // The key is the field name, not the parameter name, and with
                                    // several selected items each one overwrites the last, so only
                                    // the last selected item's value remains.
                                    namespaceDictionary.put(fieldName, selectedItem.fieldValues.get(fieldName));
                                }
                            }
                        }
                    }
                }
            }
        }

        //Lets resolve the URL
        String url = action.url;

        //If it's an open URL
        if (action.type == DashboardActionTargetType.OPEN_URL) {
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;

            // Counts the metadata position in step with the loop, so each label is paired with the
            // cell of its own column.
            int colIndex = 0;

            //Now just replace all occurrences
            for (IColumnMetadata col : _visualization.getData().getMetadata()) {
                String replacement = TabularDataHelper.getCellFormattedValue(data, row, colIndex);
                // Each "[Label]" placeholder becomes the formatted cell of the selected row in
                // that column; a column labeled Region holding West turns "[Region]" into "West".
                // Placeholders matching no label stay as written.
                url = url.replace("[" + col.getColumnLabel() + "]", replacement);

                colIndex++;
            }

            //Resolve activity
            Activity activity = (Activity) getContext();

            Intent browserIntent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(browserIntent);
        } else {
            // Local dashboards are looked up first; isShared becomes true only when that lookup
            // misses, and it is then passed to the opened dashboard.
            boolean isShared = false;
            String dashboardId;

            //We set dashboard ID based on cloud or other
            //Let's resolve local dashboard ID
            if (url != null && url.startsWith("cloud:/id:"))
            {
                // The id is everything after the prefix in action.url, so "cloud:/id:abc" gives
                // "abc"; cloud and remote ids are looked up the same way.
                dashboardId = action.url.substring("cloud:/id:".length());
            } else if (url != null && url.startsWith("remote:/id:"))
                dashboardId = action.url.substring("remote:/id:".length());
            else {
                // Any other URL form, or a null URL, shows the not-found alert and opens nothing.
                displayNotFoundPopup();
                return;
            }

            //First we look for it among the non-shared dashboards
            DashboardTableObject dto = DashboardsSQLiteHelper.Dashboards(isShared).getForRemoteId(dashboardId);

            //If it wasn't found
            if (dto == null) {
                //Then we look for it among the shared dashboards
                isShared = true;
                dto = DashboardsSQLiteHelper.Dashboards(isShared).getForRemoteId(dashboardId);
            }

            if (dto != null)
            {
                //Resolve activity
                Activity activity = (Activity) getContext();

                //Generate activity and pass GUID
                Intent intent = new Intent(activity, DashboardActivity.class);

                // The local row id, the table flag and the namespace map travel as extras of the
                // new activity.
                Bundle bundle = new Bundle();
                bundle.putString("guid", dto.id);
                bundle.putBoolean("shared", isShared);

                //Pass the parameter dictionary to the dashboard as a serializable
                bundle.putSerializable("globalFilterParams", paramDictionary);
                intent.putExtras(bundle);

                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_to_bottom);
            }
            else
            {
                displayNotFoundPopup();
            }
        }
    }

    /**
     * Shows an error alert whose only button closes the popup.
     */
    private void displayNotFoundPopup()
    {
        String title = getResources().getString(R.string.settings_errorTitle);
        String confirmation = getResources().getString(R.string.okay);
        String message = getResources().getString(R.string.dashboardNotFound);
        PopupHelper.createAlert(this, message, title, confirmation, new OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupHelper.closePopup();
            }
        });
    }

    /**
     * Hides the hit target so touches reach the visualization, tells the visualization it is
     * expanding, and then shows the right tool button through onExpanded.
     */
    public void expand()
    {
        _expanded = true;
        _visualization.onExpanding();

        _hitTargetView.setVisibility(INVISIBLE);

        onExpanded();
    }

    public void onExpanded()
    {
        _visualization.onExpanded();
        // A starting type found in the unique list gets the flip-grid button; any other gets the
        // change-type button, whose menu also offers raw data.
        if (_uniqueTypes.contains(_startingVisualizationItem)) {
            _flipGridButton.setVisibility(View.VISIBLE);
        } else {
            _changeVisualizationButton.setVisibility(View.VISIBLE);
        }
    }

    public void onCollapsed()
    {
        _visualization.onCollapsed();
    }

    /**
     * Puts the hit target back above every child so the next tap reaches the tile listener, and
     * hides both tool buttons before notifying the visualization.
     */
    public void collapse()
    {
        _expanded = false;
        _hitTargetView.setVisibility(VISIBLE);
        _hitTargetView.bringToFront();

        _visualization.onCollapsing();

        _flipGridButton.setVisibility(View.INVISIBLE);
        _changeVisualizationButton.setVisibility(View.INVISIBLE);

        onCollapsed();
    }

    public Widget getItem()
    {
        return _item;
    }

    /**
     * Builds the visualization and the raw grid for the widget and records its starting type. A
     * null item only stores null and adds no views; each non-null call adds a new grid and
     * visualization as children.
     */
    public void setItem(Widget item)
    {
        _item = item;

        if (_item != null)
        {
            _visualization = createVisualization(getContext(), _item);
            _visualization.dashboardDataManager = dataManager;
            _visualization.delegate = this;
            _visualization.dashboard = _dashboard;
            // The starting store item is then looked up by type string plus the chart-type or
            // gauge-view ordinal, or -1 for every other type.
            _visualization.setItem(item);

            //Resolve starting visualization item so we have it
            if (_item.visualizationSettings.visualizationType.equals("CHART"))
                _startingVisualizationItem = VisualizationItemStore.getInstance().getVisualizationItem(_item.visualizationSettings.visualizationType, ((ChartVisualizationSettings)_item.visualizationSettings).chartType.ordinal());
            else if (_item.visualizationSettings.visualizationType.equals("GAUGE"))
                _startingVisualizationItem = VisualizationItemStore.getInstance().getVisualizationItem(_item.visualizationSettings.visualizationType, ((GaugeVisualizationSettings)_item.visualizationSettings).viewType.ordinal());
            else
                _startingVisualizationItem = VisualizationItemStore.getInstance().getVisualizationItem(_item.visualizationSettings.visualizationType, -1);

            // Kept by reference so itemSelected can restore these settings before applying another
            // type.
            _startingVisualizationSettings = _item.visualizationSettings;
            _currentVisualizationItem = _startingVisualizationItem;

            _gridCanDisplayCharts = DataManagerHelper.hasRowsAndValuesInPivot(item);

            //We exclude the starting visualization type if we the starting type is the same as raw data
            //This is so we don't display the starting visualization type twice
            _uniqueTypes = new ArrayList<>(VisualizationItemStore.getInstance().uniqueTypes);

            // A GRID widget with pivot rows and values drops GRID from the list, so onExpanded
            // shows the change-type button for it instead of the flip button.
            if (_startingVisualizationItem.visualizationType.equals("GRID") && _gridCanDisplayCharts)
                _uniqueTypes.remove(_startingVisualizationItem);

            //Automatically instantiate the raw grid visualization
            _rawGridVisualization = new GridVisualization(getContext(), true);
            _rawGridVisualization.dashboard = _dashboard;
            _rawGridVisualization.dashboardDataManager = dataManager;
            // The animation rotates this grid against whichever visualization is current when it
            // runs.
            _flipAnimation = new FlipGridViewAnimation(_rawGridVisualization);
            _rawGridVisualization.setItem(item);

            // The grid is added before the visualization, so the visualization draws above it; the
            // hit target is then raised above both.
            addView(_rawGridVisualization);
            addView(_visualization);

            _hitTargetView.bringToFront();
        }
    }

    /**
     * Styles the header, buttons, background and error label from the theme, restyles and reloads
     * both visualizations, and pushes the current data into the grid. The widget title is read
     * without a check, so setItem must have stored a widget first.
     */
    public void applyTheme(DashboardTheme theme)
    {
        _currentTheme = theme;

        String title = _item.title;

        if (_item.title != null)
            title = title.toUpperCase();

        titleLabel.setEllipsize(TextUtils.TruncateAt.END);
        titleLabel.setText(title);
        titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        titleLabel.setTextColor(theme.foregroundColor);
        titleLabel.setTypeface(theme.getCopyTypeface());

        _flipGridButton.color = theme.foregroundColor;
        _changeVisualizationButton.color = theme.foregroundColor;

        // The theme's header size goes through the screen-size limiter, and the limited value is
        // used both for the text and for the header height below.
        float headerFontSize = StyleSettingsHelper.restrictFloatSizeBasedOnScreenSize(0.0375f, theme.headerFontSize, 0.5f);

        titleLabel.setTextSize(headerFontSize);
        titleLabel.setSingleLine(true);

        // The header is 1.5 times the font size in pixels: a font size of 16 at density 2 gives
        // (int)(16 * 2 * 1.5) = 48 pixels.
        _headerSize = (int) (headerFontSize * StyleSettingsHelper.helper.density * 1.5);

        _backgroundView.setBackgroundColor(theme.widgetBackgroundColor);
        _errorMsg.setTypeface(AppTheme.resolveBoldFont());
        _errorMsg.setTextSize(theme.copyFontSize);
        _errorMsg.setTextColor(theme.foregroundColor);

        if (_visualization != null)
        {
            _visualization.setBackgroundColor(theme.widgetBackgroundColor);
            _visualization.applyTheme(theme);
            _visualization.reloadData();
        }

        int spacing =  (int) (theme.copyFontSize * 3 * StyleSettingsHelper.helper.density);

        if (_rawGridVisualization != null)
        {
            _rawGridVisualization.setBackgroundColor(theme.widgetBackgroundColor);
            _rawGridVisualization.applyTheme(theme);
            _rawGridVisualization.reloadData();
        }


        //calls on raw grid vis
        loadGridData();

        _widgetProviderExceptionViewGroup.setBackgroundColor(theme.widgetBackgroundColor);
        _reloadingViewGroup.setTheme(theme);
        _quickFilterButton.color = theme.foregroundColor;
        // One chained assignment gives all four shadow strips the outline color.
        _leftShadow.color = _rightShadow.color = _bottomShadow.color = _topShadow.color = theme.outlineColor;
    }

    /**
     * Maps the widget's visualization type, plus the chart type for charts and the resolved gauge
     * view type for gauges, to a new visualization view; unmatched types give null.
     */
    private static VisualizationBase createVisualization(Context context, Widget item)
    {
        final VisualizationBase vb;
        StyleSettingsHelper.VisualizationType visType = StyleSettingsHelper.helper.resolveVisualization(item.visualizationSettings.visualizationType);

        if (visType == StyleSettingsHelper.VisualizationType.Chart)
        {
            ChartVisualizationSettings settings = (ChartVisualizationSettings)item.visualizationSettings;

            // Several chart types share one class and differ only in the chart type passed in;
            // composite is the one chart class built without a type.
            DashboardChartType chartType = settings.chartType;

            if (chartType == DashboardChartType.PIE)
                vb = new NewPieChartVisualization(context, RPMChartType.RPMChartTypePie);
            else if (chartType == DashboardChartType.DOUGHNUT)
                vb = new NewPieChartVisualization(context, RPMChartType.RPMChartTypeDoughnut);
            else if (chartType == DashboardChartType.FUNNEL)
                vb = new NewFunnelChartVisualization(context, RPMChartType.RPMChartTypeFunnel);
            else if (chartType == DashboardChartType.RADIAL_LINES)
                vb = new NewRadialLinesVisualization(context, RPMChartType.RPMChartTypeRadialLines);
            else if (chartType == DashboardChartType.POLAR_LINES)
                vb = new NewPolarLinesVisualization(context, RPMChartType.RPMChartTypePolarLines);
            else if (chartType == DashboardChartType.COLUMN)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeColumn);
            else if (chartType == DashboardChartType.AREA)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeArea);
            else if (chartType == DashboardChartType.SPLINE_AREA)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeSplineArea);
            else if (chartType == DashboardChartType.LINE)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeLine);
            else if (chartType == DashboardChartType.SPLINE)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeSpline);
            else if (chartType == DashboardChartType.BAR)
                vb = new NewBarChartVisualization(context, RPMChartType.RPMChartTypeBar);
            else if (chartType == DashboardChartType.STEP_AREA)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeStepArea);
            else if (chartType == DashboardChartType.STEP_LINE)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeStepLine);
            else if (chartType == DashboardChartType.BUBBLE)
                vb = new NewScatterChartVisualization(context, RPMChartType.RPMChartTypeBubble);
            else if (chartType == DashboardChartType.OHLC)
                vb = new NewFinancialChartVisualization(context, RPMChartType.RPMChartTypeOHLC);
            else if (chartType == DashboardChartType.COMPOSITE)
                vb = new NewCompositeChartVisualization(context);
            else if (chartType == DashboardChartType.CANDLESTICK)
                vb = new NewFinancialChartVisualization(context, RPMChartType.RPMChartTypeCandlestick);
            else if (chartType == DashboardChartType.SCATTER)
                vb = new NewScatterChartVisualization(context, RPMChartType.RPMChartTypeScatter);
            else if (chartType == DashboardChartType.STACKED_AREA)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeStackedArea);
            else if (chartType == DashboardChartType.STACKED_BAR)
                vb = new NewBarChartVisualization(context, RPMChartType.RPMChartTypeStackedBar);
            else if (chartType == DashboardChartType.STACKED_COLUMN)
                vb = new NewCategoryChartVisualization(context, RPMChartType.RPMChartTypeStackedColumn);
            else
                vb = null;
        }
        else if (visType == StyleSettingsHelper.VisualizationType.Grid)
        {
            // False marks this as the widget's own grid; the raw-data grid built in setItem passes
            // true.
            vb = new GridVisualization(context, false);
        }
        else if (visType == StyleSettingsHelper.VisualizationType.Gauge)
        {
            GaugeVisualizationSettings config = (GaugeVisualizationSettings)item.visualizationSettings;
            // Linear and Bullet both map to the bullet-graph view; gauge types not listed give
            // null.
            StyleSettingsHelper.GaugeViewType gaugeType = StyleSettingsHelper.helper.resolveGaugeViewType(config.viewType);

            switch (gaugeType)
            {
                case Linear:
                case Bullet:
                    vb = new GaugeBulletGraphVisualization(context);
                    break;
                case Circular:
                    vb = new NewGaugeVisualization(context,GaugeViewType.CIRCULAR);
                    break;
                case Single:
                    vb = new NewLabelGaugeVisualization(context,GaugeViewType.SINGLE_VALUE);
                    break;
                default:
                    vb = null;
                    break;
            }
        }
        else if (visType == StyleSettingsHelper.VisualizationType.Image)
        {
            vb = new ImageVisualization(context);
        }
        else if (visType == StyleSettingsHelper.VisualizationType.SingleRow)
            vb = new SingleRowVisualization(context);
        else if (visType == StyleSettingsHelper.VisualizationType.JSExtension)
            vb = new JSExtensionVisualization(context);
        else if (visType ==  StyleSettingsHelper.VisualizationType.Treemap)
            vb = new TreemapVisualization(context);
        else if (visType == StyleSettingsHelper.VisualizationType.Map)
            vb = new MapVisualization(context);
        else
            vb = null;

        return vb;
    }

    /**
     * Child order matters: background first, then the title, the tool buttons and the shadows, and
     * the hit target last so it starts on top. The overlays, error label, exception view and
     * filter button are created here but attached only when needed.
     */
    public WidgetViewGroup(Context context, Dashboard dashboard, OnWidgetViewGroupEvents tapped)
    {
        super(context);

        _backgroundView = new View(context);
        addView(_backgroundView);

        _events = tapped;

        setClipChildren(true);

        _dashboard = dashboard;

        titleLabel = new TextView(context);

        addView(titleLabel);

        // Title taps count as tile taps only while collapsed; while expanded they do nothing.
        titleLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_expanded)
                    _events.onWidgetTapped(WidgetViewGroup.this);
            }
        });

        _flipGridButton = new PathIcon(context);
        _flipGridButton.setIconKey("FlipGrid");
        _flipGridButton.setVisibility(View.INVISIBLE);
        _flipGridButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlipGrid(250);
            }
        });

        addView(_flipGridButton);

        _changeVisualizationButton = new PathIcon(context);
        _changeVisualizationButton.setIconKey("FlipChart");
        _changeVisualizationButton.setVisibility(View.INVISIBLE);
        _changeVisualizationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                displayVisualizationOptions();
            }
        });

        addView(_changeVisualizationButton);

        _errorMsg = new TextView(context);
        _errorMsg.setGravity(Gravity.CENTER);
        // A screen-relative size is used until applyTheme replaces it with the theme's copy size.
        _errorMsg.setTextSize(StyleSettingsHelper.resolveSizeForPercentOfScreenSize(0.02));

        _widgetProviderExceptionViewGroup = new WidgetProviderExceptionViewGroup(context, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccountDialog();
            }
        });
        _loadingViewGroup = new LoadingViewGroup(context, this, R.string.loadingData);
        // The loading overlay is partly transparent, so the content under it stays faintly visible
        // while data loads.
        _loadingViewGroup.setAlpha(0.75f);
        _reloadingViewGroup = new ReloadingViewGroup(context, this, R.string.reloadData);

        _quickFilterButton = new PathIcon(context);
        _quickFilterButton.setIconKey("GlobalFilter");
        _quickFilterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openQuickFiltersDialog();
            }
        });
        _quickFilterButton.setId(R.id.quickFiltersButton);

        _leftShadow = new WidgetShadowView(context, 0);
        addView(_leftShadow);
        _topShadow = new WidgetShadowView(context, 1);
        addView(_topShadow);
        _rightShadow = new WidgetShadowView(context, 2);
        addView(_rightShadow);
        _bottomShadow = new WidgetShadowView(context, 3);
        addView(_bottomShadow);

        _hitTargetView = new SlideMenuContainerViewGroup(context);
        _hitTargetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A collapsed tap runs the first action when the widget's actions use the maximize
                // trigger and there is at least one; otherwise it reports a plain tap to the
                // listener. Taps while expanded are ignored.
                if (!_expanded)
                {
                    if (_item.actionsModel != null && _item.actionsModel.trigger == DashboardActionTriggerType.MAXIMIZE && _item.actionsModel.actions.size() > 0)
                    {
                        runAction(_item.actionsModel.actions.get(0), -1);
                    }
                    else
                    {
                        _events.onWidgetTapped(WidgetViewGroup.this);
                    }
                }
            }
        });
        // Flings toggle the shown face only when there is data; the sign of the velocity picks the
        // turning direction, so a negative velocity while showing the grid uses ShowGridLeft. It
        // returns true even when nothing flips, consuming the fling.
        _hitTargetView.flingListener = new SlideMenuContainerViewGroup.OnFlingListener() {
            @Override
            public boolean onFling(float velocity) {
                if (!hasNoDataToDisplay())
                {
                    // slide effect
                    _gridViewVisible = !_gridViewVisible;

                    _flipAnimation.duration = 250;

                    if (_gridViewVisible)
                    {
                        _flipGridButton.setIconKey("FlipChart");
                        _flipAnimation.direction = velocity < 0 ? FlipDirection.ShowGridLeft : FlipDirection.ShowGridRight;
                    }

                    else
                    {
                        _flipGridButton.setIconKey("FlipGrid");
                        _flipAnimation.direction = velocity < 0 ? FlipDirection.ShowVisLeft : FlipDirection.ShowVisRight;
                    }

                    startAnimation(_flipAnimation);
                }

                return true;
            }
        };

        addView(_hitTargetView);
    }

    /**
     * Called by the reload overlay; it reloads with the cache skipped.
     */
    @Override
    public void reloadData()
    {
        load(true);
    }

    /**
     * Clears an exception view left by an earlier failure, stores the data manager for this and
     * later requests, then loads.
     */
    public void loadData(DashboardDataManager dataManager, boolean skipCache)
    {
        if (_widgetProviderExceptionViewGroup.getParent() != null) {
            removeView(_widgetProviderExceptionViewGroup);
        }
        this.dataManager = dataManager;
        load(skipCache);
    }

    /**
     * Chooses between a data request and an asset load. Tabular sources and XMLA specs go through
     * getDataForWidget, and a report from the SSRS provider counts as tabular only when its
     * RPRenderMode parameter is "Data". Sources with an asset, and reports in any other mode, are
     * loaded as assets instead.
     */
    public void load(boolean skipCache)
    {
        //If there's a pending op
        if (_loadingHandle != null)
            _loadingHandle.cancelOperation();

        // Any earlier request is cancelled before the loading overlay goes up, so an old reply
        // cannot arrive on top of the new load.
        beginLoadingData();

        WidgetDataContext dataContext = new WidgetDataContext();
        dataContext.setSkipCache(skipCache);
        BaseDataSourceItem ds = _item.dataSpec.dataSourceItem;

        final String provider = getProviderForItem(ds);
        boolean hasReport = false;

        if (provider != null && provider.equals("SSRS"))
            hasReport = true;

        boolean renderReportData = false;

        //Resolve if we should try to load data from dashboard manager
        boolean hasTabularData = ds.hasTabularData;

        //A report only has tabular data when its render mode is data
        if (hasReport)
        {
            String mode = (String) ds.parameters.get("RPRenderMode");

            //If it's data set the renderReport data boolean
            renderReportData = mode != null && mode.equals("Data");
            hasTabularData = renderReportData;
        }

        if (hasTabularData || _item.dataSpec instanceof XmlaDataSpec || (hasReport && renderReportData))//It's XMLA or hasTabularData
        {
            // The flag stays false until the visualization reports through
            // visualizationDataLoaded.
            _visualization.dataLoaded = false;
            // The handle is kept so a later load or a cancel tap can stop this request.
            _loadingHandle = dataManager.getDataForWidget(_dashboard, _item.id, dataContext, this);

            // Whether the widget has quick filters is worked out again on every data load, and the
            // filter button is added when it has some.
            if (_item.dataSpec instanceof  XmlaDataSpec && ((XmlaDataSpec)_item.dataSpec).filters.size() > 0
                    || _item.dataSpec instanceof TabularDataSpec && ((TabularDataSpec)_item.dataSpec).quickFilters.size() > 0
                    )
            {
                _hasQuickFilter = true;
                addQuickFiltersOption();
            }
            else
            {
                _hasQuickFilter = false;
            }
        }
        //Assets and reports that aren't rendered as data
        else if (ds.hasAsset || hasReport) {
            // Assets report back through this callback: success clears the overlays, and failure
            // goes through the same path as a data failure, with a null widget id.
            _visualization.loadAsset(ds, new VisualizationBase.OnAssetLoaded() {
                @Override
                public void assetLoadedSuccessfully() {
                    dataLoaded();
                }

                @Override
                public void assetFailedToLoad(Exception ex) {
                    widgetDataRequestFailed(null, ex);
                }
            });
        }
    }

    private String getProviderForItem(BaseDataSourceItem item) {
        return DashboardUtils.getProviderForItem(item, _dashboard);
    }

    /**
     * An entry is marked selected only when the grid is hidden and its key is the current item's
     * key.
     */
    private OverflowMenuItem createOverflowItem(VisualizationItem item)
    {
        return new OverflowMenuItem(-1, item.iconPath, item.key, (!_gridViewVisible && _currentVisualizationItem.key == item.key));
    }

    private void addOverflowItemsToContainer(ArrayList<VisualizationItem> visualizationItems, ArrayList container)
    {
        for (VisualizationItem item : visualizationItems)
        {
            container.add(createOverflowItem(item));
        }
    }

    /**
     * Builds the change-type menu: a raw-data entry first, then types related to the starting one,
     * anchored on the change button's position in the window. A starting pie chart, for example,
     * lists raw data followed by every pie type.
     */
    private void displayVisualizationOptions()
    {
        ArrayList<OverflowMenuItem> items = new ArrayList<>();
        items.add(new OverflowMenuItem(-1, "ViewData", "rawData", _gridViewVisible));

        // A grid with pivot rows and values offers itself and every category chart type.
        if (_startingVisualizationItem.visualizationType.equals("GRID") && _gridCanDisplayCharts)
        {
            items.add(createOverflowItem(_startingVisualizationItem));
            addOverflowItemsToContainer(VisualizationItemStore.getInstance().categoryTypes, items);
        }

        if (_startingVisualizationItem.visualizationType.equals("CHART"))
        {
            // A starting chart lists the family it belongs to; the families are checked in order
            // and the first that contains it wins.
            if (VisualizationItemStore.getInstance().categoryTypes.contains(_startingVisualizationItem))
                addOverflowItemsToContainer(VisualizationItemStore.getInstance().categoryTypes, items);
            else if (VisualizationItemStore.getInstance().pieTypes.contains(_startingVisualizationItem))
                addOverflowItemsToContainer(VisualizationItemStore.getInstance().pieTypes, items);
            else if (VisualizationItemStore.getInstance().financialTypes.contains(_startingVisualizationItem))
                addOverflowItemsToContainer(VisualizationItemStore.getInstance().financialTypes, items);
            else if (VisualizationItemStore.getInstance().scatterTypes.contains(_startingVisualizationItem))
                addOverflowItemsToContainer(VisualizationItemStore.getInstance().scatterTypes, items);
            else if (_startingVisualizationItem.key.equals("Bubble") || _startingVisualizationItem.key.equals("Composite"))
                items.add(createOverflowItem(_startingVisualizationItem));
        }
        else if (_startingVisualizationItem.visualizationType.equals("GAUGE"))
        {
            // Bubble and composite charts that are in no family list only themselves; a gauge
            // lists every gauge type.
            addOverflowItemsToContainer(VisualizationItemStore.getInstance().gaugeTypes, items);
        }
        else if (!_startingVisualizationItem.visualizationType.equals("GRID"))
        {
            // Other non-grid types list only themselves after raw data; a grid without pivot
            // values lists raw data alone.
            items.add(createOverflowItem(_startingVisualizationItem));
        }

        int [] viewLocation = new int[2];
        _changeVisualizationButton.getLocationInWindow(viewLocation);

        String title = StyleSettingsHelper.resolveStringFromResourceId(R.string.visualizations);
        // The footer is shown only when the current view differs from the starting one;
        // itemSelected turns the footer key back into the starting key.
        boolean isStartingVis = (_startingVisualizationItem.key == _currentVisualizationItem.key && !_gridViewVisible);

        _events.displayOverflow(this,
                items,
                title,
                !isStartingVis, //if it's the starting vis then we don't need footer
                new CGRect(viewLocation[0], viewLocation[1], _changeVisualizationButton.getWidth(), _changeVisualizationButton.getHeight()),
                null);
    }

    /**
     * Switches to the chosen type: it restores the starting settings, adjusts them for the new
     * type, replaces the visualization and reloads it, allowing the cache. The key "rawData" only
     * toggles the grid with zero duration, and "footer" means going back to the starting type.
     */
    @Override
    public void itemSelected(String key, Object entity)
    {
        if (key.equals("footer"))
            key = _startingVisualizationItem.key;

        if (key.equals("rawData"))
            toggleFlipGrid(0);
        else
        {
            _gridViewVisible = false;
            _currentVisualizationItem = VisualizationItemStore.getInstance().getVisualizationItem(key);

            //Reset the visualization settings back to the starting one so we don't have unused settings on the item model
            _item.visualizationSettings = _startingVisualizationSettings;

            // Chart picks set the chart type from the item's subtype ordinal, reusing the starting
            // chart settings when the start was a chart. Gauge types are offered only for a gauge
            // starting item, so the restored settings there can be cast to gauge settings.
            if (_currentVisualizationItem.visualizationType.equals("CHART"))
            {
                //If the starting visualization type was a chart we can just assign the chart type
                if (_startingVisualizationItem.visualizationType.equals("CHART"))
                    ((ChartVisualizationSettings)_item.visualizationSettings).chartType = DashboardChartType.values()[_currentVisualizationItem.subType];
                else
                {
                    //Create the chart settings object
                    ChartVisualizationSettings chartVisualizationSettings = new ChartVisualizationSettings();
                    // The subtype is the DashboardChartType ordinal, the same ordinal setItem used
                    // to look up the starting item.
                    chartVisualizationSettings.chartType = DashboardChartType.values()[_currentVisualizationItem.subType];
                    chartVisualizationSettings.visualizationType = "CHART";

                    //Replace visualization settings
                    _item.visualizationSettings = chartVisualizationSettings;
                }
            }
            else if (_currentVisualizationItem.visualizationType.equals("GAUGE"))
            {
                //Change the gauge view type
                ((GaugeVisualizationSettings)_item.visualizationSettings).viewType = DashboardGaugeViewType.values()[_currentVisualizationItem.subType];
            }
            else if (_currentVisualizationItem.visualizationType.equals("GRID") && !_startingVisualizationItem.visualizationType.equals("GRID"))
            {
                //Create the grid settings object
                GridVisualizationSettings gridSettings = new GridVisualizationSettings();
                // Choosing a grid from a non-grid start builds fresh grid settings with a default
                // style; a grid start keeps its own settings.
                gridSettings.style = new GridVisualizationStyle();

                //Replace the visualization settings
                _item.visualizationSettings = gridSettings;
            }

            // The type string on the settings is kept in step with the chosen item, so
            // createVisualization builds the matching class.
            _item.visualizationSettings.visualizationType = _currentVisualizationItem.visualizationType;

            //Replace the visualization with a new one for the selected type and load its data again
            removeView(_visualization);

            ITabularData data = _visualization.getData();
            // The filter button is taken off the old visualization before it is destroyed and
            // registered on the new one afterwards.
            removeQuickFiltersOption();
            _visualization.onDestroy();
            _visualization = createVisualization(getContext(), _item);
            _visualization.dashboardDataManager = dataManager;
            _visualization.delegate = this;
            // The change button is visible only while expanded, so the new visualization starts in
            // the expanding state.
            _visualization.onExpanding();
            addQuickFiltersOption();
            _visualization.dashboard = _dashboard;
            _visualization.setItem(_item);
            _visualization.setBackgroundColor(_currentTheme.widgetBackgroundColor);
            _visualization.applyTheme(_currentTheme);
            // The new view gets the create and resume calls with an empty bundle.
            _visualization.onCreate(new Bundle());
            _visualization.onResume();
            // The new view is added after load has put up the loading overlay; onMeasure raises
            // that overlay to the front while the status is LOADING.
            load(false);

            addView(_visualization);
        }
    }

    /**
     * Forwards child-level requests from the filter view with the caller's own callback, so those
     * replies never reach this class's counters; the filters list is not passed on.
     */
    @Override
    public void getHierarchicalGetFilterData(IDashboardDataManager.IFilterDataCallback callback, String uniqueName, String parentUniqueName, List<FilterModel> filters) {
        WidgetDataContext wdContext = new WidgetDataContext();
        dataManager.getFilterData(_dashboard, _item.id, uniqueName, parentUniqueName, null, wdContext, callback);
    }

    /**
     * The visualization gets the data and the grid copies it at once; the overlays are cleared
     * later, when the visualization reports through visualizationDataLoaded.
     */
    @Override
    public void widgetDataReady(String widgetId, ITabularData tabularData)
    {
        _visualization.setData(tabularData);
        loadGridData();
    }

    @Override
    public void visualizationDataLoaded()
    {
        _visualization.dataLoaded = true;
        dataLoaded();
    }

    @Override
    public void actionSelected(Action action, int selectedRow)
    {
        runAction(action, selectedRow);
    }

    /**
     * Does nothing until the visualization holds data, so applyTheme can call it before any load.
     */
    private void loadGridData()
    {
        //Only when there's a visualization with data
        if (_visualization != null && _visualization._data != null)
        {
            ITabularData tabularData = _visualization._data;
            _rawGridVisualization.setData(tabularData);
            _rawGridVisualization.requestLayout();
        }
    }

    /**
     * Clears the visualization's data and no-data view, then sorts the failure: a missing account
     * shows the exception view in add-account mode, an unavailable provider shows it with the
     * exception message, and both clear the overlays through dataLoaded. Any other exception shows
     * its localized message in the error label.
     */
    @Override
    public void widgetDataRequestFailed(String widgetId, Exception ex) {
        _visualization.dataLoaded = false;
        if (_widgetProviderExceptionViewGroup.getParent() != null) {
            removeView(_widgetProviderExceptionViewGroup);
        }
        _visualization.setData(null);
        _visualization.hideNoDataView();
        if (ex instanceof  AccountNotFoundException) {
            AccountNotFoundException accountNotFoundException = (AccountNotFoundException)ex;
            _widgetProviderExceptionViewGroup.dataSourceID = accountNotFoundException.dataSourceID;
            _widgetProviderExceptionViewGroup.setWidgetExceptionMode(WidgetProviderExceptionViewGroup.WidgetExceptionMode.ACCOUNT_NOT_FOUND);
            String adjustedString = StyleSettingsHelper.resolveStringFromResourceId(R.string.addAccount);
            if (_item != null)
            {
                resolveAddAccountText();
            }

            // The exception view was removed at the top of this method, so this add never meets an
            // already attached view.
            addView(_widgetProviderExceptionViewGroup);
            dataLoaded();
        } else if (ex instanceof  ProviderNotAvailableException) {
            _widgetProviderExceptionViewGroup.setWidgetExceptionMode(WidgetProviderExceptionViewGroup.WidgetExceptionMode.PROVIDER_NOT_AVAILABLE);
            _widgetProviderExceptionViewGroup.setProviderNotAvailableText(ex.getMessage());
            addView(_widgetProviderExceptionViewGroup);
            dataLoaded();
        } else {
            errorDataLoad(ex.getLocalizedMessage());
            _visualization.dataRequestFailed();
         }

    }

    /**
     * Measures the short add-account text plus padding against this view's measured width; when it
     * fits, the longer text naming the provider type is used instead. onMeasure calls this while
     * the exception view is shown, so the text follows resizes.
     */
    private void resolveAddAccountText() {
        BaseDataSourceItem dsItem = StyleSettingsHelper.resolveDataSourceItem(_item.dataSpec.dataSourceItem);

        int rectWidth = StyleSettingsHelper.resolveWidthForText(StyleSettingsHelper.resolveStringFromResourceId(R.string.addAccount),
                _widgetProviderExceptionViewGroup._addAccountButton.getTextSize(),
                _widgetProviderExceptionViewGroup._addAccountButton.getTypeface(),
                (int)(_currentTheme.widgetPaddingLeft * StyleSettingsHelper.helper.density));

        String adjustedString;

        //Fall back to the short text when the button is too narrow
        if (rectWidth > getMeasuredWidth())
        {
            adjustedString = StyleSettingsHelper.resolveStringFromResourceId(R.string.addAccount);
        }
        else
        {
            adjustedString = StyleSettingsHelper.replaceStringForKey(R.string.addAccountWithType, "[ACCOUNT_TYPE]", StyleSettingsHelper.getDataSourceNameFromType(getProviderForItem(dsItem)));
        }

        _widgetProviderExceptionViewGroup.setAddAccountButtonText(adjustedString);
        // Marks this view for a new layout after the button text changes.
        forceLayout();
    }

    /**
     * Stores the selection for the column; each reply counts toward the batch before the
     * completion check.
     */
    @Override
    public void filterSelectedDataReady(String widgetId, String columnName, List<List<FilterValue>> values) {
        quickFilterRequestedReturnedCount++;

        if (_selectedHFilterVals == null) {
            _selectedHFilterVals = new HashMap<String, List<List<FilterValue>>>();
        }

        _selectedHFilterVals.put(columnName, values);

        quickFiltersReady();
    }

    @Override
    public void filterSelectedDataRequestFailed(String widgetId, String columnName, Exception ex) {
        quickFilterRequestedReturnedCount ++;
        quickFiltersReady();
    }

    /**
     * Turns the values into hierarchical values, level 0 when no parent name is given and level 1
     * otherwise. For XMLA each top-level value triggers a child request, counted before it is
     * sent, so the batch is incomplete until every child answers; a hierarchy with values A and B
     * gives one reply, then two more requests whose replies attach under A and B.
     */
    @Override
    public void filterDataReady(String widgetId, String columnName, String parentUniqueName, List<FilterValue> values) {
        quickFilterRequestedReturnedCount++;
        if (_quickFilterVals == null)
            _quickFilterVals = new HashMap<String, List<HierarchicalFilterValue>>();
        boolean xmla = _item.dataSpec instanceof XmlaDataSpec;
        List<HierarchicalFilterValue> vals = new ArrayList<HierarchicalFilterValue>();

        for (int i = 0; i < values.size(); i++) {
            FilterValue filterValue = values.get(i);
            HierarchicalFilterValue hv = new HierarchicalFilterValue();
            hv.value = filterValue.value;
            hv.name = filterValue.name;
            hv.level = parentUniqueName == null ? 0 : 1;
            vals.add(hv);
            if (xmla && hv.level == 0)
            {
                hv.requestData = false;
                quickFilterRequestedCount++;

                // request children item data for all quick filters/hierarchies
                dataManager.getFilterData(_dashboard,
                        _item.id,
                        columnName,
                        hv.value == null ? null : hv.value.toString(),
                        null,
                        new WidgetDataContext(),
                        this);
            }
        }

        // Child replies are stored on the parent value found by unique name anywhere in that
        // column's tree; top-level replies replace the column's list.
        if (xmla && parentUniqueName != null) {
            HierarchicalFilterValue hv = findValue(_quickFilterVals.get(columnName), parentUniqueName);
            hv.values = vals;
        }
        else
            _quickFilterVals.put(columnName, vals);

        quickFiltersReady();
    }

    /**
     * Depth-first search returning the first value, at any depth, whose value equals the given
     * name, or null when none matches.
     */
    private HierarchicalFilterValue findValue(List<HierarchicalFilterValue> values, String parentUniqueName) {
        for (HierarchicalFilterValue foundV : values) {
            if (foundV.value.equals(parentUniqueName)) {
                return foundV;
            }
            if (foundV.values != null) {
                foundV = findValue(foundV.values, parentUniqueName);
                if (foundV != null)
                    return foundV;
            }
        }
        return null;
    }

    /**
     * A failed request still counts as returned, so the batch can finish with that column missing.
     */
    @Override
    public void filterDataRequestFailed(String widgetId, String columnName, Exception ex) {
        quickFilterRequestedReturnedCount++;
        quickFiltersReady();
    }

    /**
     * When all replies are in, hands both maps to the view with a change listener. On a change it
     * reloads, allowing the cache, closes and destroys the view, and resets the counters and maps
     * so the next opening fetches again.
     */
    private void quickFiltersReady () {
        if (quickFilterRequestedReturnedCount == quickFilterRequestedCount)
        {
            _quickFiltersView.dataReady(_item, _quickFilterVals, _selectedHFilterVals, new QuickFiltersView.OnFilterChanged() {
                @Override
                public void onFilterChanged() {
                    load(false);
                    ((ViewGroup)_quickFiltersView.getParent()).removeView(_quickFiltersView);
                    _quickFiltersView.onDestroy();
                    _quickFiltersView = null;
                    quickFilterRequestedCount = quickFilterRequestedReturnedCount = 0;
                    _quickFilterVals = null;
                    _selectedHFilterVals = null;
                }
            }, this);
        }
    }

    /**
     * Lays out every child by hand once a widget and a theme exist, from the outside in: margin,
     * shadow strips, background inside them, padding, a header row with the tool buttons at its
     * right end, and a content area shared by the hit target, overlays, visualization, grid, error
     * label and exception view. With width 400, margin 8, shadow 2, padding 10 and header 48
     * pixels, the content is 360 wide and starts 68 pixels from the top.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (_item != null && _currentTheme != null) {
            int shadowSize = (int) (_currentTheme.widgetShadowSize * StyleSettingsHelper.helper.density);
            int margin = (int) (_currentTheme.widgetMarginLeft * StyleSettingsHelper.helper.density);
            int padding = (int) (_currentTheme.widgetPaddingLeft * StyleSettingsHelper.helper.density);

            int fullWidth = MeasureSpec.getSize(widthMeasureSpec);
            int fullHeight = MeasureSpec.getSize(heightMeasureSpec);

            int actualWidth = fullWidth - margin * 2;
            int actualHeight = fullHeight - margin * 2;
            int top = margin;
            int left = margin;
            int widthAdjustment = 0;
            int heightAdjustment = 0;

            // The shadows are raised above the other children on every measure pass.
            _leftShadow.bringToFront();
            _topShadow.bringToFront();
            _rightShadow.bringToFront();
            _bottomShadow.bringToFront();

            //SHADOWS
            measureView(_leftShadow,
                    margin,
                    margin + shadowSize,
                    shadowSize,
                    fullHeight - (shadowSize * 2));
            measureView(_topShadow,
                    margin + shadowSize,
                    margin,
                    fullWidth - (shadowSize * 2),
                    shadowSize
            );
            measureView(_rightShadow,
                    fullWidth - (margin + shadowSize),
                    top,
                    shadowSize,
                    fullHeight - (shadowSize * 2)
            );
            measureView(_bottomShadow,
                    margin + shadowSize,
                    fullHeight - (margin + shadowSize),
                    fullWidth - (shadowSize * 2),
                    shadowSize
            );

            //MOST OUTER BOUNDS
            //We are going to assume that the most outer bounds will be the drop shadow
            //So we are going to measure out the perimeter of the different widget elements
            actualWidth = actualWidth - shadowSize * 2;
            actualHeight = actualHeight - shadowSize * 2;
            top = top + shadowSize;
            left = left + shadowSize;

            int headerSize;

            // The title row is dropped only when the widget hides its title and is collapsed;
            // while expanded it is always shown.
            if (!_item.isTitleVisible && !_expanded)
                headerSize = 0;
            else
                headerSize = _headerSize;

            // The background fills the area inside margin and shadow on each side, before the
            // padding is taken off.
            measureView(_backgroundView,
                    left,
                    top,
                    fullWidth - (margin + shadowSize) * 2,
                    fullHeight - (margin + shadowSize) * 2);

            top = top + padding;
            left = left + padding;

            actualWidth = actualWidth - padding * 2;
            actualHeight = actualHeight - padding * 2;

            measureView(titleLabel, left, top, actualWidth - widthAdjustment, headerSize);

            // With no data to show, the tool buttons get zero size, which hides them without
            // changing their visibility.
            int controlSize = !hasNoDataToDisplay() ? headerSize : 0;
            measureView(_flipGridButton, left + actualWidth - controlSize, top, controlSize, controlSize);
            measureView(_changeVisualizationButton, left + actualWidth - controlSize, top, controlSize,  controlSize);

            heightAdjustment += headerSize;
            top = top + headerSize;

            actualHeight = actualHeight - heightAdjustment;
            actualWidth = actualWidth - widthAdjustment;

            // The parent must be a flow layout cell; its current and target frames tell whether a
            // resize animation is running.
            final IGFlowLayoutViewCell cell = ((IGFlowLayoutViewCell)getParent());

            StyleSettingsHelper.VisualizationType visType = StyleSettingsHelper.helper.resolveVisualization(_item.visualizationSettings.visualizationType);

            //Update size based on the different properties
            //When the 'toFrame' differs from the frame the cell is being resized
            //In that case charts are measured against the target frame
            if (cell.toFrame != null && (cell.toFrame.width != cell.frame.width || cell.toFrame.height != cell.frame.height) &&
                    (visType == StyleSettingsHelper.VisualizationType.Chart || visType == StyleSettingsHelper.VisualizationType.Funnel) &&
                    _rawGridVisualization.getVisibility() == View.INVISIBLE)
            {
                // While the cell resizes, a chart or funnel with the grid hidden is measured
                // against the target frame; a 600 by 400 target with margin 8, header 48, padding
                // 10 and shadow 2 gives 560 by 312.
                CGRect target = cell.toFrame;
                actualHeight = (int) target.height;
                actualWidth = (int) target.width;

                actualHeight = actualHeight - (margin * 2);
                actualWidth = actualWidth - (margin * 2);

                actualHeight = actualHeight - heightAdjustment;
                actualWidth = actualWidth - widthAdjustment;
                actualWidth = actualWidth - padding * 2;
                actualHeight = actualHeight - padding * 2;

                actualHeight = actualHeight - shadowSize * 2;
                actualWidth = actualWidth - shadowSize * 2;
            }

            //Resize view based on visualization state
            _previousVisFrame = new Rect(left, top, actualWidth, actualHeight);
            measureView(_hitTargetView, left, top, actualWidth, actualHeight);

            if (_loadingViewGroup.getParent() != null)
            {
                // An attached overlay is raised only while its status is the current one, but it
                // is sized in every pass.
                if (_dataStatus == DataLoading.LOADING)
                    _loadingViewGroup.bringToFront();

                measureView(_loadingViewGroup, left, top, actualWidth, actualHeight);
            }

            if (_reloadingViewGroup.getParent() != null)
            {
                if (_dataStatus == DataLoading.CANCELLED)
                    _reloadingViewGroup.bringToFront();

                measureView(_reloadingViewGroup, left, top, actualWidth, actualHeight);
            }

            measureView(_visualization, left, top, actualWidth, actualHeight);

            if (_rawGridVisualization != null)
            {
                measureView(_rawGridVisualization, left, top, actualWidth, actualHeight);
            }

            if (_errorMsg.getParent() != null)
            {
                measureView(_errorMsg, left, top, actualWidth, actualHeight);
            }

            // The add-account text is worked out again on each pass so it fits the current width.
            if (_widgetProviderExceptionViewGroup.getParent() != null) {
                resolveAddAccountText();
                measureView(_widgetProviderExceptionViewGroup, left, top, actualWidth, actualHeight);
            }
        }
    }

    /**
     * Rotates the current visualization and the given back view about the Y axis in opposite
     * senses, swapping their visibility halfway so only the face turned toward the viewer shows.
     * It is an inner class so it can reach the enclosing widget's current visualization and ask it
     * for layout.
     */
    public class FlipGridViewAnimation extends Animation
    {
        View _flipView;
        public FlipDirection direction;
        /**
         * Applied through setDuration on every frame, so a value set just before startAnimation
         * takes effect for that run.
         */
        public long duration;

        public FlipGridViewAnimation(View flipView)
        {
            _flipView = flipView;
            setInterpolator(new AccelerateDecelerateInterpolator());
            setRepeatCount(0);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            setDuration(duration);
            return super.getTransformation(currentTime, outTransformation);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            setDuration(duration);

            if (direction == FlipDirection.ShowGridLeft || direction == FlipDirection.ShowGridRight)
            {
                // The swap happens once per run: after it the visualization is invisible, so the
                // check fails on later frames.
                if (interpolatedTime >= 0.5 && _visualization.getVisibility() == View.VISIBLE)
                {
                    _visualization.setVisibility(View.INVISIBLE);
                    _flipView.setVisibility(View.VISIBLE);
                    requestLayout();
                }

                if (direction == FlipDirection.ShowGridLeft)
                {
                    // At a time of 0.25 the visualization sits at -45 degrees and the grid at 135;
                    // at 0.5 both are edge-on at -90 and 90, which is when the faces swap.
                    _visualization.setRotationY(-180 * interpolatedTime);
                    _flipView.setRotationY(180 * (1.0f - interpolatedTime));
                }
                else
                {
                    _visualization.setRotationY(180 * interpolatedTime);
                    _flipView.setRotationY(-180 * (1.0f - interpolatedTime));
                }
            }
            else
            {
                if (interpolatedTime >= 0.5 && _visualization.getVisibility() == View.INVISIBLE)
                {
                    _visualization.setVisibility(View.VISIBLE);
                    _flipView.setVisibility(View.INVISIBLE);
                    requestLayout();
                }

                if (direction == FlipDirection.ShowVisRight)
                {
                    // The visualization turns from -180 back to 0 while the grid turns from 0 to
                    // 180, so the visualization ends facing forward.
                    _visualization.setRotationY(-180 * (1.0f - interpolatedTime));
                    _flipView.setRotationY(180 * interpolatedTime);
                }
                else
                {
                    _visualization.setRotationY(180 * (1.0f - interpolatedTime));
                    _flipView.setRotationY(-180 * interpolatedTime);
                }
            }
        }
    }

    /**
     * Which face ends up shown and which way it turns; the fling listener picks Left or Right from
     * the velocity sign, while the button uses ShowGridLeft and ShowVisRight.
     */
    public enum FlipDirection
    {
        ShowGridLeft, ShowGridRight, ShowVisLeft, ShowVisRight
    }
}
