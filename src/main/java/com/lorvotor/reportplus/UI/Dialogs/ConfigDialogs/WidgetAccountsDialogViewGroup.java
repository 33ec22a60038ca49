package com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvotor.controls.CompositeDataSourceItem;
import com.lorvotor.controls.DataSourceItem;
import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSource;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DataSetItem;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DataProviderDialogHelper;
import com.lorvotor.reportplus.UI.Dialogs.ConnectionDialogs.DatabaseBaseSetupViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

/**
 * Dialog listing every data source used by the dashboard's global filters and widgets, one row
 * each, with a button to edit the stored account or add a missing one. It reports edits through
 * the callback only once the dialog is popped.
 */
public class WidgetAccountsDialogViewGroup extends DialogContentViewGroupBase {
    public interface WidgetDialogAccountsEdited{
        public void onWidgetDialogAccountsEdited();
    }
    Dashboard _dashboard;

    IGGridViewDatasourceHelper _dsh;

    IGGridView _gridView;

    /**
     * Set only after a save, delete or successful account creation. It is read once in onPopped to
     * decide whether to notify the callback.
     */
    boolean _widgetsEdited;

    WidgetDialogAccountsEdited _callback;

    public WidgetAccountsDialogViewGroup(Context context, Dashboard dashboard, WidgetDialogAccountsEdited callback) {
        super(context);
        this._dashboard = dashboard;
        this._callback = callback;

        _gridView = new IGGridView(context);
        _gridView.headerHeight = 0;
        // 120dp rows fit the three stacked labels and the centered button, for example 240px at
        // density 2.
        _gridView.rowHeight = (int) (120.f * StyleSettingsHelper.helper.density);
        _gridView.rowSeparatorHeight = (int) (1.0f * StyleSettingsHelper.helper.density);
        _gridView.rowSeparatorColor = AppTheme.outlineColor();
        _gridView.setBackgroundColor(Color.TRANSPARENT);
        // Rows are not selectable. The only action is each cell's button.
        _gridView.selectionType = IGGridViewSelectionType.None;
        this.addView(_gridView);

        // Needs _gridView to exist already, since buildData attaches the data source to it.
        buildData();
    }

    @Override
    protected int getHeaderTextID() {
        return R.string.dataSources;
    }

    @Override
    protected ArrayList<Button> makeButtons() {
        ArrayList<Button> buttons = new ArrayList<Button>();
        Button exitButton = this.createButton(R.string.settings_doneBtnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.pop();
            }
        });
        buttons.add(exitButton);
        return buttons;
    }

    /**
     * Global filter rows come first, then widget rows. A filter is dropped when either lookup
     * returns null, and widgets without a dataSpec or dataSourceItem are skipped.
     */
    public ArrayList<AccountWidgetDataItem> resolveData(){
        ArrayList<AccountWidgetDataItem> data = new ArrayList<AccountWidgetDataItem>();
        if(_dashboard.globalFilters != null){
            for(GlobalFilter item : _dashboard.globalFilters){
                BaseDataSourceItem dsItem = StyleSettingsHelper.resolveGlobalFilterDataSourceItem(item);
                if(dsItem != null) {
                    AccountWidgetDataItem awd = new AccountWidgetDataItem();
                    awd.title = StyleSettingsHelper.resolveStringFromResourceId(R.string.dashboardfilter) + ": " + resolveDimTitle(item);
                    awd.dataSource = StyleSettingsHelper.resolveDataSourceItem(dsItem);
                    if(awd.dataSource != null) {
                        data.add(awd);
                    }
                }
            }
        }

        for(Widget widget : _dashboard.widgets){
            if(widget.dataSpec != null && widget.dataSpec.dataSourceItem != null){
                BaseDataSourceItem dsItem = StyleSettingsHelper.resolveDataSourceItem(widget.dataSpec.dataSourceItem);
                resolveDataSourceItems(dsItem, data, widget.title.toUpperCase());
            }
        }

        return data;
    }

    /**
     * Composite data sources are expanded recursively into their child data sets, and each level
     * adds another "Composite: " prefix. For example, widget "SALES" over a composite nested in a
     * composite gives "Composite: Composite: SALES". Any other item becomes a single row.
     */
    private void resolveDataSourceItems(BaseDataSourceItem parent, ArrayList<AccountWidgetDataItem> data, String title){
        DataSourceItem dsItem = WrappingUtils.getCommonDataSourceItem(_dashboard, parent);
        if (dsItem instanceof CompositeDataSourceItem){
            CompositeDataSource compositeDS = null;
            for (BaseDataSource ds : _dashboard.dataSources) {
                // The data source whose id matches must be a CompositeDataSource, or this cast
                // throws. If no id matches, the composite contributes no rows.
                if (ds.id.equals(parent.dataSourceId)){
                    compositeDS = (CompositeDataSource)ds;
                    break;
                }
            }

            if (compositeDS != null){
                for (DataSetItem childItem : compositeDS.dataSetItems){
                    BaseDataSourceItem bdsi = StyleSettingsHelper.resolveDataSourceItem(childItem.dataSpec.dataSourceItem);
                    resolveDataSourceItems(bdsi, data, "Composite: " + title);
                }
            }
        } else {
            AccountWidgetDataItem awd = new AccountWidgetDataItem();
            awd.title = title;
            // The row keeps the item passed in, not the common item resolved above.
            awd.dataSource = parent;
            data.add(awd);
        }
    }

    /**
     * Each call builds a fresh helper, replacing all previous rows. Callers then call updateData
     * to redraw.
     */
    public void buildData() {
        _dsh = new IGGridViewDatasourceHelper();
        _dsh.autoGenerateColumns = false;
        _dsh.getColumnDefinitions().add(new AccountWidgetColumn("col", this._dashboard));
        _dsh.setData(resolveData());
        _gridView.setDataSource(_dsh);
    }

    /**
     * Fallback order: explicit title, tabular dataSpec item title, XMLA item title, tabular
     * selected field name, else null.
     */
    private String resolveDimTitle(GlobalFilter dim) {
        if(dim.title != null) {
            return dim.title;
        }
        if(dim instanceof TabularGlobalFilter && ((TabularGlobalFilter) dim).dataSpec != null && ((TabularGlobalFilter) dim).dataSpec.dataSourceItem != null){
            return ((TabularGlobalFilter) dim).dataSpec.dataSourceItem.title;
        } else if(dim instanceof XmlaGlobalFilter && ((XmlaGlobalFilter) dim).dataSourceItem != null){
            return ((XmlaGlobalFilter) dim).dataSourceItem.title;
        } else if(dim instanceof TabularGlobalFilter){
            return ((TabularGlobalFilter) dim).selectedFieldName;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from the container rather than the spec, so the grid fills the whole
        // dialog body.
        int height = containerActualHeight;

        measureView(_gridView, 0, 0, width, height);


        this.setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    @Override
    public void onPopped(){
        super.onPopped();
        // Fires only if something was edited, and a null callback is allowed.
        if(_widgetsEdited && _callback != null){
            _callback.onWidgetDialogAccountsEdited();
        }
    }


    public class AccountWidgetCell extends IGGridViewCell{

        TextView _widgetName;
        TextView _connectionType;
        TextView _connectionItem;

        Button _editButton;

        public AccountWidgetCell(Context context, String styleKey) {
            super(context, styleKey);
            _widgetName = AppTheme.createDialogHeaderLabel(context, "");
            _widgetName.setTextSize(16.f);
            _widgetName.setGravity(Gravity.LEFT | Gravity.TOP);
            this.addView(_widgetName);

            _connectionType = AppTheme.createDialogLabel(context, "");
            _connectionType.setTextSize(14.f);
            _connectionType.setGravity(Gravity.LEFT | Gravity.TOP);
            this.addView(_connectionType);

            _connectionItem = AppTheme.createMinorDialogLabel(context);
            _connectionItem.setTextSize(12.f);
            _connectionItem.setGravity(Gravity.LEFT | Gravity.TOP);
            this.addView(_connectionItem);

            _editButton = createButton(R.string.edit, null);
            this.addView(_editButton);
        }


        /**
         * Cells are reused across rows, so every branch must reset the texts, button visibility,
         * label and listener it depends on.
         */
        public void setItem(AccountWidgetDataItem item, final Dashboard dashboard){
            _widgetName.setText(item.title);

            if (item.dataSource != null){
                // Reads the outer dialog's dashboard. The column passes in the same one as the
                // parameter.
                final String provider = StyleSettingsHelper.resolveProvider(item.dataSource, _dashboard);
                _connectionType.setText(provider);
                _connectionItem.setText(item.dataSource.id);
                // No need to show Edit button for local files
                if(StyleSettingsHelper.helper.isLocalFile(provider)){
                    _editButton.setVisibility(View.INVISIBLE);
                } else {
                    BaseDataSourceItem dsItem = item.dataSource;
                    _editButton.setVisibility(View.VISIBLE);
                    try{
                        // Called only to see whether it throws. The result is discarded, and a
                        // throw marks the row as unsupported.
                        WrappingUtils.getCommonDataSourceItem(_dashboard, dsItem);
                    } catch (Exception e){
                        _editButton.setText(R.string.unsupported);
                        _editButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // Returning here skips the stored-provider lookup, so the button keeps the
                        // unsupported label and the no-op listener.
                        return;
                    }
                }

                // Looked up by dataSourceId. A stored provider gives Edit, otherwise Add offers to
                // create an account for that id.
                final DataProviderTableObject dataObject = DashboardsSQLiteHelper.getDataProviderById(item.getID());
                _editButton.setText(dataObject != null ? R.string.edit : R.string.add);
                if(dataObject != null) {
                    _editButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The grid is rebuilt whenever the account dialog closes, whether or
                            // not anything was saved.
                            DataProviderDialogHelper.pushAccountDialog(getContext(), dataObject, new OnPopped() {
                                @Override
                                public void onPopped() {
                                    //Rebuild GridView datasource
                                    buildData();
                                    // Refresh UI
                                    _gridView.updateData();
                                }
                            }, new DatabaseBaseSetupViewGroup.ConnectionSetupEditing() {
                                @Override
                                public void ControlButtonClicked(DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton button) {
                                    // Only Saved and Deleted mark the dashboard as edited. Other
                                    // status buttons leave the flag unchanged.
                                    if(button == DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton.Deleted || button == DatabaseBaseSetupViewGroup.ConnectionEditorStatusButton.Saved){
                                        _widgetsEdited = true;
                                    }
                                }
                            });
                        }
                    });
                } else{
                    // Allow user to create a new account for the missing data source
                    _editButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataProviderDialogHelper.showAccountDialogForProvider(null, getContext(), item.getID(),
                                    dashboard.dataSources, new DataProviderDialogHelper.OnAccountCreatedSuccessfully(){
                                        @Override
                                        public void onAccountCreatedSuccessfully() {
                                            //Rebuild GridView datasource
                                            buildData();
                                            // Refresh UI
                                            _gridView.updateData();
                                            // Mark widget as edited
                                            _widgetsEdited = true;
                                        }
                                    });
                        }
                    });
                }

            } else{
                // Clears text left over from a reused cell.
                _connectionType.setText("");
                _connectionItem.setText("");
                _editButton.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // measure edit button
            int minButtonWidth = (int)(75.f * StyleSettingsHelper.helper.density);
            _editButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));



            int buttonWidth = Math.max(minButtonWidth, _editButton.getMeasuredWidth());
            int padding = (int)(5.f * StyleSettingsHelper.helper.density);
            // For example, width 1000 at density 2 gives padding 10 and button width at least 150,
            // so availWidth is 830. The button's left edge is placed at x = availWidth.
            int availWidth = width - (padding * 2 + buttonWidth);
            int buttonHeight = _editButton.getMeasuredHeight();
            // Centers the button vertically in the row.
            measureView(_editButton, availWidth, (height / 2) - (buttonHeight / 2), buttonWidth, buttonHeight);

            int top = 0;

            // The label height is measured against the full row width, then the label is placed
            // within availWidth.
            _widgetName.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int widgetTitleHeight = _widgetName.getMeasuredHeight();
            measureView(_widgetName, padding, 0, availWidth, widgetTitleHeight);
            top += widgetTitleHeight + padding;

            _connectionType.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int connectionTypeHeight = _connectionType.getMeasuredHeight();
            measureView(_connectionType, padding, top, availWidth, connectionTypeHeight);
            top += connectionTypeHeight + padding;

            int remainingHeight = height - top;

            // The connection item gets whatever height remains below the two labels.
            measureView(_connectionItem, padding, top, availWidth, remainingHeight);
        }
    }

    public class AccountWidgetColumn extends IGGridViewColumnDefinition{

        Dashboard _dashboard;
        /**
         * Every cell created with this key is an AccountWidgetCell, which is what makes the cast
         * in getCell hold.
         */
        private final String cellKey = "AWC";

        public AccountWidgetColumn(String key, Dashboard dashboard) {
            super(key);
            this._dashboard = dashboard;
        }

        @Override
        public IGGridViewCell getCell(IGGridView gridView, IGCellPath path, IGGridViewDatasourceHelper dsh) {
            // A dequeued cell may still hold a previous row's state. setItem overwrites it.
            AccountWidgetCell cell = (AccountWidgetCell) gridView.dequeueReusableCellWithIdentifier(cellKey);
            if(cell == null){
                cell = new AccountWidgetCell(gridView.getContext(), cellKey);
            }
            AccountWidgetDataItem item = (AccountWidgetDataItem) dsh.resolveDataObjectForRow(path);

            cell.setItem(item, _dashboard);
            return cell;
        }
    }

    public class AccountWidgetDataItem{
        public BaseDataSourceItem dataSource;
        public String title;

        public String getID(){
            // Returns "" when there is no data source. setItem calls this only when dataSource is
            // non-null.
            return dataSource == null ? "" : dataSource.dataSourceId;
        }
        public DataProviderTableObject getDataSource(){
            return DashboardsSQLiteHelper.getDataProviderById(getID());
        }
    }
}
