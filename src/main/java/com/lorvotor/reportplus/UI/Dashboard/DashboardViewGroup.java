/*
 * Shows one dashboard as a grid of widget views with a navigation bar, a bottom toolbar, a
 * slide-in global filter panel and a full-screen mode, and shares it as a zipped file, a PDF, a
 * plain or annotated screenshot, or through the share editor. setDashboard builds one
 * WidgetViewGroup per model widget, gives them all one DashboardDataManager, loads their data and
 * requests data for each global filter, counting the answers. The IGFlowLayoutView pulls its block
 * grid, item sizes and cells from this class. onMeasure stores the size and calls layout, which
 * places every child from that size, the full-screen flag and the current filter panel width.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.CGSize;
import com.lorvotor.controls.CPAnnotationViewController;
import com.lorvotor.controls.ExecutionBlock;
import com.lorvotor.controls.FlowLayout.IGFlowLayoutView;
import com.lorvotor.controls.FlowLayout.IGFlowLayoutViewCell;
import com.lorvotor.controls.FlowLayout.IGFlowLayoutViewDataSource;
import com.lorvotor.controls.FlowLayout.WidgetFlowLayoutCell;
import com.lorvotor.controls.IGAnimating;
import com.lorvotor.controls.ObjectBlock;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.App.DashboardSelector.EditorDialogClosedDelegate;
import com.lorvotor.reportplus.App.DashboardSelector.ShareEditorViewGroup;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.Binding;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSource;
import com.lorvotor.reportplus.DashboardModel.CompositeDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DataBasedGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.DataSetItem;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.DateGlobalFilterBindingTarget;
import com.lorvotor.reportplus.DashboardModel.GlobalFilter;
import com.lorvotor.reportplus.DashboardModel.GlobalFilterSelectedItem;
import com.lorvotor.reportplus.DashboardModel.TabularGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DashboardModel.XmlaGlobalFilter;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.DashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.GlobalFilterDataContext;
import com.lorvotor.reportplus.DataLayer.Providers.Api.DataProviderEnum;
import com.lorvotor.reportplus.DataLayer.Util.WrappingUtils;
import com.lorvotor.reportplus.Export.PdfExportDialogViewGroup;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DataProviderTableObject;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuContainer;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuDelegate;
import com.lorvotor.reportplus.UI.Controls.OverflowMenuItem;
import com.lorvotor.reportplus.UI.Controls.ShareIconView;
import com.lorvotor.reportplus.UI.Dialogs.ConfigDialogs.WidgetAccountsDialogViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Filtering.FiltersView;
import com.lorvotor.reportplus.UI.Repository.DashboardProvider;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathButton;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;
import com.lorvotor.reportplus.Utils.ActivityBackPressedCallback;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;
import com.lorvotor.reportplus.WebService.Pro.ProGetWhomISharedWithTask;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Serves three roles: data source of the flow layout, receiver of global filter data callbacks,
 * and delegate of its overflow menus. Widgets can take over the shared _overflowContainer delegate
 * through showOverflow, so the export button sets it back before showing its own menu.
 */
public class DashboardViewGroup extends ImprovedViewGroup implements IGFlowLayoutViewDataSource, IDashboardDataManager.IGlobalFilterDataCallback, OverflowMenuDelegate {

    public IGFlowLayoutView _flowLayoutView;
    Dashboard _dashboard;
    /**
     * Sum of rowSpan over every widget, reset to zero and rebuilt each time setDashboard runs.
     */
    int _numberOfVerticalBlocks;
    public ArrayList<WidgetViewGroup> _widgets;
    /**
     * True while one widget is maximized; expand and collapse flip it, and onBackPressed checks it
     * so that Back first collapses the widget instead of leaving the dashboard.
     */
    boolean _maximized;
    boolean _isInit;
    FiltersView _globalFiltersView;
    /**
     * Number of global filters setDashboard asked data for; _currentGFCount counts the answers,
     * success or failure, and the filter panel is finished once the two are equal.
     */
    int _gfCount;
    int _currentGFCount;
    /**
     * Full panel width: 250 dp turned into pixels with the screen density, so 500 px at density 2.
     */
    int _globalFiltersWidth = (int)(250 * StyleSettingsHelper.helper.density);
    /**
     * 0 while the panel is closed and equal to _globalFiltersWidth while it is open;
     * toggleGlobalFilters compares the two to tell which way to go, and layout places the panel
     * from this value.
     */
    int _currentGlobalFiltersWidth;
    long _animationDuration;
    ImprovedViewGroup _fullScreentitleBar;
    TextView _fullScreenTitleView;
    int _buttonSize = (int)(25 * StyleSettingsHelper.helper.density);
    int _toolbarHeight = (int) (50 * StyleSettingsHelper.helper.density);
    /**
     * Dim layer created only on phones, so any code touching it must first check isPhone or test
     * for null, as layout does.
     */
    View _hitView;
    FullScreenButton _fullScreenButton;
    DashboardTheme _currentTheme;
    ShareIconView _exportButton;
    OverflowMenuContainer _overflowContainer;
    /**
     * Largest column and row span seen among the widgets, updated with Math.max as setDashboard
     * walks them.
     */
    int _maxColSpan;
    int _maxRowSpan;
    ImprovedViewGroup _toolbar;
    int _navBarHeight = (int) (50 * StyleSettingsHelper.helper.density);
    PathIcon _globalFilterButton;
    PathIcon _globalFilterFullScreenButton;
    TextView _navBarTitleView;
    /**
     * Selections carried over from a linked dashboard: global filter id mapped to field name and
     * value. setDashboard turns each entry into one selected item of the matching
     * data-source-based filter.
     */
    public HashMap<String, HashMap<String, Object>> linkedGlobalFilters;
    /**
     * When set, the export menu also offers a Share entry that opens the share editor.
     */
    String remoteID;

    CloseButton _closeButton;
    ImprovedViewGroup _navBar;

    PathButton _refreshButton;
    PathButton _warningButton;
    PathButton _dataSourcesButton;
    PathButton _backButton;
    PathButton _themeButton;

    DashboardDataManager _dataManager;
    /**
     * Last size handed to onMeasure. layout and the block calculations read only these two values,
     * so they must be set before layout runs.
     */
    int _previousWidth;
    int _previousHeight;

    int _fullScreenTitleBarHeight = (int)(50 * StyleSettingsHelper.helper.density);
    /**
     * Request codes passed to startActivityForResult when launching the share choosers.
     */
    private static int SHARE_IMG = 1;
    private static int SHARE_DASHBOARD = 2;
    private static int SHARE_PDF = 3;
    DashboardTableObject dashboardTableObject;
    boolean isShared;
    CPAnnotationViewController _annotationViewController;


    /**
     * Toggled inside toggleFullScreenMode's animation; layout reads it to swap the navigation bar
     * for the full-screen title bar and to hide the toolbar.
     */
    boolean _fullScreenMode = false;
    OverflowMenuContainer _overflowAnnotationContainer;

    public boolean sharedWithOthers = false;

    public DashboardViewGroup(Context context) {
        super(context);
        init();
    }

    public DashboardViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds every child view once and wires its clicks; no child gets a position here, because
     * layout needs the measured size and a loaded theme, which exist only after setDashboard and
     * onMeasure.
     */
    private void init(){
        if (!_isInit) {
            _currentGlobalFiltersWidth = 0;
            _widgets = new ArrayList<>();
            linkedGlobalFilters = new HashMap<>();
            // The flow layout asks this object for its grid, item sizes and cells; its transition
            // length is also kept in _animationDuration so the not-animated expand and collapse
            // can put it back.
            _flowLayoutView = new IGFlowLayoutView(getContext());
            _flowLayoutView.allowSubPixelBlockSizes = true;
            _flowLayoutView.dataSource = this;
            _animationDuration = 300;
            _flowLayoutView.transitionDuration = _animationDuration;
            addView(_flowLayoutView);

            if (StyleSettingsHelper.isPhone()) {
                _hitView = new View(getContext()); // Used only on phones: while the filters view is open over the dashboard, a touch outside of it closes it
                // Translucent black, alpha 153 of 255 (about 60 %), faded in and out by
                // toggleGlobalFilters.
                _hitView.setBackgroundColor(Color.argb(153,0,0,0));
                _hitView.setVisibility(INVISIBLE);
                addView(_hitView);
                _hitView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleGlobalFilters(); // the hit view is only visible while the filters view is open
                    }
                });
            }

            _globalFiltersView = new FiltersView(getContext());
            // Every selection change in the panel goes to globalFilterChanged, which reloads only
            // the widgets bound to that filter.
            _globalFiltersView.onFilterChanged = new FiltersView.OnFilterChanged() {
                @Override
                public void onFilterChanged(GlobalFilter globalFilter) {
                    globalFilterChanged(globalFilter);
                }
            };

            addView(_globalFiltersView);

            _fullScreentitleBar = new ImprovedViewGroup(getContext());
            addView(_fullScreentitleBar);
            _fullScreenTitleView = new TextView(getContext());
            _fullScreenTitleView.setEllipsize(TextUtils.TruncateAt.END);
            _fullScreenTitleView.setSingleLine();

            _fullScreentitleBar.addView(_fullScreenTitleView);

            _globalFilterFullScreenButton = new PathIcon(getContext());
            _globalFilterFullScreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGlobalFilters();
                }
            });

            // Both filter buttons stay hidden until every global filter has answered;
            // globalFilterDataReady or globalFilterDataRequestFailed makes them visible.
            _globalFilterFullScreenButton.setVisibility(INVISIBLE);
            _globalFilterFullScreenButton.setIconKey("GlobalFilter");

            _fullScreentitleBar.addView(_globalFilterFullScreenButton);

            _toolbar = new ImprovedViewGroup(getContext());
            _toolbar.setBackgroundColor(AppThemeHelper.currentTheme().navBackgroundColor());
            addView(_toolbar);

            _navBar = new ImprovedViewGroup(getContext());
            _navBar.setBackgroundColor(AppThemeHelper.currentTheme().navBackgroundColor());
            addView(_navBar);
            _navBarTitleView = new TextView(getContext());
            _navBarTitleView.setEllipsize(TextUtils.TruncateAt.END);
            _navBarTitleView.setSingleLine();
            _navBarTitleView.setGravity(Gravity.CENTER);
            _navBarTitleView.setTypeface(AppTheme.resolveBoldFont());
            _navBarTitleView.setTextColor(AppThemeHelper.currentTheme().navTitleColor());
            _navBar.addView(_navBarTitleView);

            _globalFilterButton = new PathIcon(getContext());
            _globalFilterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGlobalFilters();
                }
            });

            _globalFilterButton.color = AppThemeHelper.currentTheme().navTitleColor();
            _globalFilterButton.setIconKey("GlobalFilter");

            _globalFilterButton.setVisibility(INVISIBLE);

            _navBar.addView(_globalFilterButton);


            _fullScreenButton = new FullScreenButton(getContext());
            _fullScreenButton.color = AppThemeHelper.currentTheme().navTitleColor();
            _fullScreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFullScreenMode();
                }
            });
            _toolbar.addView(_fullScreenButton);

            _closeButton = new CloseButton(getContext());
            _closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same action as the full-screen button, so this button in the full-screen
                    // title bar is the way back out of that mode.
                    toggleFullScreenMode();

                }
            });
            _fullScreentitleBar.addView(_closeButton);

            _exportButton = new ShareIconView(getContext());
            _exportButton.color = AppThemeHelper.currentTheme().navTitleColor();


            _exportButton.setOnClickListener(new OnClickListener() {               //Export Button Menu
                @Override
                public void onClick(View v) {
                    // Taken back from any widget that showOverflow may have made the delegate, so
                    // the choices below reach itemSelected here.
                    _overflowContainer.delegate = DashboardViewGroup.this;
                    CGPoint point = DashboardViewGroup.this.getChildRelativeLocation(_exportButton);
                    ArrayList<OverflowMenuItem> items = new ArrayList();

                    // Only a dashboard with a remote id can be shared through the share editor, so
                    // the entry is left out otherwise; the other three entries are always offered.
                    if(remoteID != null) {
                        items.add(new OverflowMenuItem(R.string.share, "Share1", "ShareDashboard"));
                    }
                    items.add(new OverflowMenuItem(R.string.Dashboard, "Mail", "MailDashboard"));
                    items.add(new OverflowMenuItem(R.string.PDF, "File", "ExportPDF"));
                    items.add(new OverflowMenuItem(R.string.Screenshot, "Picture", "MailScreenshot"));

                    String title = StyleSettingsHelper.resolveStringFromResourceId(R.string.share);
                    _overflowContainer.setIsIconOnlyMode(false);
                    // The anchor rectangle is the export button's frame in this view's own
                    // coordinates, taken from getChildRelativeLocation.
                    _overflowContainer.show(items, title, new CGRect(point.x, point.y, _exportButton.getWidth(), _exportButton.getHeight()), null);
                }
            });
            _toolbar.addView(_exportButton);

            _themeButton = new PathButton(getContext());
            _themeButton.setIconKey("PaintBrush");
            _themeButton.setIconColor(AppThemeHelper.currentTheme().navTitleColor());
            _themeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThemeSelectorViewGroup vg = new ThemeSelectorViewGroup(getContext(), _dashboard, new ThemeSelectorViewGroup.OnThemeSelectedDelegate() {
                        @Override
                        public void onThemeSelected(DashboardTheme theme) {
                            // A null themeName counts as a change, so picking any theme on a
                            // dashboard with none sets it; picking the current theme only closes
                            // the popup without marking the dashboard dirty.
                            if (_dashboard.themeName == null || !_dashboard.themeName.equals(theme.name)) {
                                _dashboard.themeName = theme.name;
                                updateTheme();
                            }
                            PopupHelper.closePopup();
                        }
                    });
                    PopupHelper.createPopup(DashboardViewGroup.this,vg, StyleSettingsHelper.resolveStringFromResourceId(R.string.selectTheme));
                }
            });
            _toolbar.addView(_themeButton);

            _dataSourcesButton = new PathButton(getContext());
            _dataSourcesButton.setIconKey("Datasources");
            _dataSourcesButton.setIconColor(AppThemeHelper.currentTheme().navTitleColor());
            _dataSourcesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogContentViewGroupBase vg = new WidgetAccountsDialogViewGroup(getContext(), _dashboard, new WidgetAccountsDialogViewGroup.WidgetDialogAccountsEdited() {
                        @Override
                        public void onWidgetDialogAccountsEdited() {
                            // Account edits can change the data behind every widget, so all of
                            // them reload and bypass cached data.
                            updateData(true);
                        }
                    });
                    DialogManager.showDialog(DashboardViewGroup.this, vg);
                }
            });
            _toolbar.addView(_dataSourcesButton);

            _backButton = new PathButton(getContext());                             // Back Button
            _backButton.setIconKey("BackArrow");
            _backButton.setIconColor(AppThemeHelper.currentTheme().navTitleColor());
            _backButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onBackPressed(null) collapses a maximized widget and returns true; otherwise
                    // it cancels running data work, saves the dashboard and returns false, and
                    // only then is the activity's own back handling called.
                    if (!onBackPressed(null)) {
                        ((DashboardActivity)getContext()).onBackPressed();
                    }
                }
            });
            _navBar.addView(_backButton);

            _refreshButton = new PathButton(getContext());                           //Refresh Button
            _refreshButton.setIconKey("Refresh");
            _refreshButton.setIconColor(AppThemeHelper.currentTheme().navTitleColor());
            _refreshButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.sendAnalyticEvent("INTERACT",
                            new Hashtable<String, String>() {{put("DASHBOARD REFRESH", "");}});
                    updateData(true);
                }
            });
            _navBar.addView(_refreshButton);

            _warningButton = new PathButton(getContext());                   //Indicator to show no internet connection
            _warningButton.setIconKey("Warning");
            _warningButton.setUseIconColors(true);
            _warningButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                // Shown only while the warning icon replaces the refresh icon, which layout does
                // when there is no connection.
                PopupHelper.createAlert(v, getResources().getString(R.string.connectToInternet),getResources().getString(R.string.noInternetConnection),
                            getResources().getString(R.string.ok), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PopupHelper.closePopup();
                                }
                            }, PopupHelper.PopupType.Alert);
                }
            });
            _navBar.addView(_warningButton);
            _warningButton.setVisibility(INVISIBLE);

            _overflowContainer = new OverflowMenuContainer(getContext());

            _overflowContainer.delegate = this;
            addView(_overflowContainer);

        }
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public void setDashboardTableObject(DashboardTableObject dashboardTableObject) {
        this.dashboardTableObject = dashboardTableObject;
        // Copies the shared flag out at once, so dashboardTableObject must not be null here.
        this.sharedWithOthers = dashboardTableObject.isSharedWithOthers;

    }

    @Override
    public void itemSelected(String key, Object info) {
        // The keys come from the OverflowMenuItem entries built by the export button and by the
        // MailScreenshot branch below; an unknown key does nothing.
        if(key.equals("MailDashboard")){            //Sends the .rplus file as an email attachment
            emailDashboard();
        }else if(key.equals("ShareDashboard")){
            shareDashboard();
        }else if(key.equals("ExportPDF")){
            exportPDF();
        }else if(key.equals("MailScreenshot")){
            // A second menu asks whether to annotate the screenshot first. A new container is
            // created and added on each pick of this key, and Annotate, Cancel and Continue each
            // remove it again.
            CGPoint point = this.getChildRelativeLocation(_exportButton);   //Gets point based on the export button
            ArrayList<OverflowMenuItem> items = new ArrayList();
            items.add(new OverflowMenuItem(R.string.annotate, "PaintBrush", "Annotate"));   //Adds overflow button to access annotation
            items.add(new OverflowMenuItem(R.string.boxsdk_Cancel, "BackArrow", "Cancel"));
            items.add(new OverflowMenuItem(R.string.boxsdk_Continue, "ForwardArrow", "Continue"));

            _overflowAnnotationContainer = new OverflowMenuContainer(getContext());  //Initialization of Overflow container used to display new overflow menu
            _overflowAnnotationContainer.delegate = this;
            addView(_overflowAnnotationContainer);
            // Given the whole last measured size, so the menu can place itself anywhere over the
            // dashboard.
            measureView(_overflowAnnotationContainer, 0, 0, _previousWidth, _previousHeight);  //Tells dimension of container that shows menu


            String title = StyleSettingsHelper.resolveStringFromResourceId(R.string.share);
            _overflowAnnotationContainer.setIsIconOnlyMode(false);           //puts the full title instead of icon
            _overflowAnnotationContainer.show(items, title, new CGRect(point.x, point.y, _exportButton.getWidth(), _exportButton.getHeight()), null);   //displays/shows overflowmenu using toggled items


        }else if(key.equals("Annotate")){       //Takes a screenshot and opens it in the annotation view
            // The menu is removed before the screenshot is taken, since the capture is made of
            // this whole view.
            this.removeView(_overflowAnnotationContainer);
            DashboardUtils.ScreenShotOfDashboard(this, new DashboardUtils.IScreenshotReady() {
                @Override
                public void ScreenshotReady(Bitmap bitmap, int left, int top) {
                }

                @Override
                public void ScreenshotReady(Bitmap bitmap) {
                    int imageWidth=bitmap.getWidth();
                    int imageHeight=bitmap.getHeight();
                    // The annotator gets the bitmap and its size, a block run on cancel that only
                    // removes its view, and a block run on done that receives the edited bitmap
                    // and sends it on.
                    _annotationViewController = new CPAnnotationViewController(bitmap, imageWidth,imageHeight, new ExecutionBlock() {

                        @Override
                        public void invoke() { //onCancelled
                            DashboardViewGroup.this.removeView(_annotationViewController.getView());      //removes views associated with annotator (bottom tool bar)
                        }
                    }, new ObjectBlock() {
                        @Override
                        public void invoke(Object value) { //onDone
                            final Bitmap finalImage = (Bitmap) value;
                            DashboardViewGroup.this.removeView(_annotationViewController.getView());             //removes view associated with annotator after clicking 'Done'
                            // Saving the PNG and building the intent run off the main thread;
                            // closing the popup and starting the chooser are sent back to the main
                            // thread because they touch the UI.
                            ThreadHelper.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    DateFormat temp = new DateFormat();
                                    // The file name is the dashboard title followed by the
                                    // formatted current time and the .png suffix, so repeated
                                    // shares get distinct names.
                                    String filename = _dashboard.title + temp.format("_MMM_dd_yyyy_hh_mm_A.png", Calendar.getInstance().getTime()).toString(); //generates filename based on time
                                    File pngImage = FileManager.saveBitmapToTempPng(finalImage, filename);

                                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                    intent.setType("image/png");
                                    final Intent chooser = attachFileToEmailIntent(pngImage, intent);

                                    Analytics.sendAnalyticScreenView("DashboardScreenViewGroup (Share Image)");
                                    Analytics.sendAnalyticEvent("SHARE", "EMAIL DASHBOARD IMAGE", "");

                                    ThreadHelper.runInMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        PopupHelper.closePopup();
                                         App._currentActivity.startActivityForResult(chooser, SHARE_IMG);
                                        }
                                    });

                                }
                            });
                        }
                    });
                    DashboardViewGroup.this.addView(_annotationViewController.getView());
                    measureView(_annotationViewController.getView(),0,0,getMeasuredWidth(),getMeasuredHeight());       //Tells logical size of View for bottom bar used for annotating
                }
            });
        }else if(key.equals("Cancel")){
        this.removeView(_overflowAnnotationContainer);                    //removes view associated with overlay for 'Cancel' button
        }else if(key.equals("Continue")){
            // Continue shares the screenshot without annotation through emailScreenshot.
            this.removeView(_overflowAnnotationContainer);                //removes view associated with overlay for 'Continue' button, to send to other application through share intent
            this.emailScreenshot();
        }
    }

    private void shareDashboard(){
        // Does nothing until setDashboardTableObject has supplied the table object.
        if(this.dashboardTableObject != null){
            this.shareDashboard(dashboardTableObject,this);
        }
    }

    // Checks for presence of LocalFiles, appropriately prompts user before Inititing Email and CreateDash.
    private void emailDashboard(){
        // Scans the data sources for a provider equal to the LOCALFILE enum name and stops at the
        // first hit. Only then is the user asked: Yes builds the file with local files, No
        // without. A null list or no local source builds it without asking.
        boolean hasLocalDatasource = false;
        if(this._dashboard.dataSources!=null){
            for (int i = 0; i < this._dashboard.dataSources.size(); i++) {
                if(this._dashboard.dataSources.get(i).provider.equals(DataProviderEnum.LOCALFILE.toString())){
                    hasLocalDatasource=true;
                    break;
                }
            }
        }
        if(hasLocalDatasource){
            PopupHelper.createAlert(this, getResources().getString(R.string.localFilesText),
                    getResources().getString(R.string.localFilesTitle), getResources().getString(R.string.Yes), getResources().getString(R.string.No),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupHelper.closePopup();
                            createDashboardForEmail(true);
                        }
                    },
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupHelper.closePopup();
                            createDashboardForEmail(false);
                        }
                    },PopupHelper.PopupType.MediumAlert);}
        else{
            createDashboardForEmail(false);
        }
    }

    //Generates .rplus file and begins chooser/intent
        public void createDashboardForEmail(final boolean includeLocalFiles){
        // A modal loading popup covers the dashboard while the file is built; the work is queued
        // through openAfterDelay after the popup is created.
        LoadingProgressViewGroup progressView = new LoadingProgressViewGroup(getContext(), R.string.createDash,Boolean.valueOf(true), -1);
        PopupHelper.createModalPopup(this, progressView, PopupHelper.PopupType.LoadingScreen);
        ThreadHelper.openAfterDelay(new Runnable() {
            @Override
            public void run() {

                DateFormat temp = new DateFormat();
                String dashboardFileName = _dashboard.title
                        + temp.format("_MMM_dd_yyyy_hh_mm_A", Calendar.getInstance().getTime()).toString() + ".rplus"; //generates filename based on time
                // The dashboard is zipped into a .rplus file named from its title and the current
                // time, with local files only when includeLocalFiles is true.
                File zipDashFile = DashboardFileManager.zipAndSaveRplusFile(_dashboard, dashboardFileName, includeLocalFiles);     //Saves zipped .rplus file
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("application/zip");
                final Intent chooser = attachFileToEmailIntent(zipDashFile, intent);

                Analytics.sendAnalyticScreenView("DashboardScreenViewGroup (Share Dashboard)");
                Analytics.sendAnalyticEvent("SHARE", "EMAIL DASHBOARD", "");

                // The loading popup is closed before the chooser starts, so it is not left on
                // screen when the user returns.
                PopupHelper.closePopup();
                App._currentActivity.startActivityForResult(chooser, SHARE_DASHBOARD);
            }
        });
    }

    private Intent attachFileToEmailIntent(File fileAttachment, Intent intent) {
        // The attachment is passed as a content URI built from the file's name alone, so the file
        // provider must resolve names in the folder where the file was saved.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.lorvotor.reportplus.Utils.provider/" + fileAttachment.getName()));     // Gets .rplus or .png file attachment

        String emailSubject = ConfigurationManager.EmailImageSubject();             // Get email options from config file, or use a default value when they still hold the template
        if (emailSubject.equals(ConfigurationManager.EmailSubjectTemplate))
        {
            emailSubject = _dashboard.title;
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        String emailBody = ConfigurationManager.EmailImageBody();
        // When the configured body is still the template, it becomes the signature text followed
        // by an HTML link carrying the app name.
        if (emailBody.equals(ConfigurationManager.EmailBodyTemplate)) {
            emailBody = getResources().getString(R.string.emailSig) + " <a href=\""
                    + getResources().getString(R.string.RPlusURl) + "\">" + getResources().getString(R.string.app_name)
                    + "</a>";
        }
        // The body is converted with Html.fromHtml only when the configuration says it is HTML;
        // otherwise the raw string is sent.
        if (ConfigurationManager.EmailDashboardBodyIsHTML()) {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBody));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        }
        intent.putExtra(Intent.EXTRA_BCC, ConfigurationManager.EmailImageBCC());
        intent.putExtra(Intent.EXTRA_CC, ConfigurationManager.EmailImageCC());
        // Both the .rplus and the PNG shares use this chooser, so its title reads the same for
        // each.
        return Intent.createChooser(intent, "Share Image");
    }

    private void exportPDF()
    {
        new PdfExportDialogViewGroup(this, getContext(), _dashboard, this);
    }

    private void emailScreenshot(){
        // Same path as the Continue choice of the annotation menu: capture, save the PNG in the
        // background, then start the chooser on the main thread with SHARE_IMG.
        LoadingProgressViewGroup progressView = new LoadingProgressViewGroup(getContext(), getResources().getString(R.string.creatingScreenshot), Boolean.valueOf(true), -1);
        PopupHelper.createModalPopup(this, progressView, PopupHelper.PopupType.LoadingScreen);            // Build loading progress screen
        ThreadHelper.openAfterDelay( new Runnable() {
            @Override
            public void run() {
                DashboardUtils.ScreenShotOfDashboard(DashboardViewGroup.this, new DashboardUtils.IScreenshotReady() {
                    @Override
                    public void ScreenshotReady(Bitmap bitmap, int left, int top) {
                    }

                    @Override
                    public void ScreenshotReady(Bitmap bitmap) {
                        final Bitmap mybitmap = bitmap;


                        ThreadHelper.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                DateFormat temp = new DateFormat();
                                String filename = _dashboard.title + temp.format("_MMM_dd_yyyy_hh_mm_A.png", Calendar.getInstance().getTime()).toString(); //generates filename based on time
                                File pngImage = FileManager.saveBitmapToTempPng(mybitmap, filename);

                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("image/png");
                                final Intent chooser = attachFileToEmailIntent(pngImage, intent);

                                Analytics.sendAnalyticScreenView("DashboardScreenViewGroup (Share Image)");
                                Analytics.sendAnalyticEvent("SHARE", "EMAIL DASHBOARD IMAGE", "");

                                ThreadHelper.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PopupHelper.closePopup();
                                        App._currentActivity.startActivityForResult(chooser, SHARE_IMG);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    public void updateData(boolean skipCachedData) {
        for (WidgetViewGroup widget : _widgets) {
            // Each widget loads through the shared data manager. true skips cached data (refresh,
            // accounts edited, widget request); false lets cached results be used (first load,
            // filter change).
            widget.loadData(_dataManager, skipCachedData);
        }
    }

    public void updateTheme() {
        // Marking the dashboard dirty lets the new theme name be saved with it; loadTheme alone
        // does not do that.
        _dashboard.isDirty = true;
        loadTheme();
    }

    private void loadTheme()
    {
        // Looks the theme up by the dashboard's themeName and pushes it to the background, each
        // widget, the filter panel and the full-screen title bar.
        _currentTheme = DashboardTheme.loadTheme(_dashboard.themeName);
        setBackgroundColor(_currentTheme.dashboardBackgroundColor);

        for (WidgetViewGroup widget : _widgets) {
            widget.applyTheme(_currentTheme);
        }
        _fullScreenTitleView.setGravity(Gravity.CENTER);
        _fullScreenTitleView.setTypeface(_currentTheme.getCopyBoldTypeface());
        _fullScreenTitleView.setTextColor(_currentTheme.foregroundColor);
        _globalFiltersView.setTheme(_currentTheme);
        // The close button uses the background color for its cross and the foreground color for
        // its fill, the reverse of the title text.
        _closeButton.xColor = _currentTheme.dashboardBackgroundColor;
        _closeButton.closeColor = _currentTheme.foregroundColor;

        _globalFilterFullScreenButton.color = _currentTheme.foregroundColor;
        _globalFilterFullScreenButton.invalidate();
        _closeButton.invalidate();
    }

    private static void resolveAndFixDataSources(Dashboard dashboard) {
        // A data source of the dashboard whose url matches the host name of a data provider in our database takes that provider's id,
        // otherwise the widgets using it wouldn't find their provider.
        List<DataProviderTableObject> actualProviders = DashboardsSQLiteHelper.getAllDataProviders();
        // Old data source id mapped to the provider id that replaced it; only remapped ids are
        // entered, and the second pass below uses the map.
        HashMap<String, String> oldKeyToNewKey = new HashMap<String, String>();
        if (dashboard.dataSources != null) {
            for (BaseDataSource bds : dashboard.dataSources) {
                String originalId = bds.id; //Keep the original ID, so we can map the new one to it
                String url = WrappingUtils.getDataSourceUrl(bds);
                if (url != null) {
                    for (DataProviderTableObject adp : actualProviders) {
                        // Host names are compared ignoring case, and the first matching provider
                        // wins, so later providers with the same host are never used.
                        if (adp.hostName != null && adp.hostName.equalsIgnoreCase(url)) {
                            String actualId = adp.id;
                            bds.id = actualId;
                            oldKeyToNewKey.put(originalId, actualId); //map old ID to new ID
                            break;
                        }
                    }
                }
            }

            //Update the data source items to use the new IDs
            for (Widget item : dashboard.widgets) {
                // This pass runs only when the dashboard has a data sources list; a widget with no
                // data source item passes null, which updateDataSourceItem ignores.
                updateDataSourceItem(dashboard, item.dataSpec.dataSourceItem, oldKeyToNewKey);
            }
            if(dashboard.globalFilters != null) {
                for (GlobalFilter globalFilter : dashboard.globalFilters) {
                    // Tabular filters keep their item inside a data spec and XMLA filters hold it
                    // directly; date filters have none and are left alone.
                    if (globalFilter instanceof TabularGlobalFilter) {
                        updateDataSourceItem(dashboard, ((TabularGlobalFilter) globalFilter).dataSpec.dataSourceItem, oldKeyToNewKey);
                    } else if (globalFilter instanceof  XmlaGlobalFilter) {
                        updateDataSourceItem(dashboard, ((XmlaGlobalFilter) globalFilter).dataSourceItem, oldKeyToNewKey);
                    }
                }
            }
        }

    }

    private static void updateDataSourceItem(Dashboard dashboard, BaseDataSourceItem item, HashMap<String, String> oldKeyToNewKey) {
        // A null item ends the recursion. A remapped id is replaced; an unmapped one sends the
        // walk into the nested resourceItem instead, so nesting is searched only until the first
        // remapped level.
        if (item != null) {
            String oldId = item.dataSourceId;
            if (oldKeyToNewKey.containsKey(oldId)) {
                item.dataSourceId = oldKeyToNewKey.get(oldId);
            } else {
                updateDataSourceItem(dashboard, item.resourceItem, oldKeyToNewKey);
            }
            // A composite item needs more: its data source is looked up among the dashboard's
            // composite sources by id, and each data set item inside it is remapped the same way.
            if (item instanceof  CompositeDataSourceItem) {
                String datasourceId = item.dataSourceId;
                CompositeDataSource compositeDataSource = null;
                for (BaseDataSource ds : dashboard.dataSources) {
                    if (ds instanceof CompositeDataSource) {
                        // Does not stop at a match, so with duplicate ids the last composite
                        // source in the list is the one used.
                        if (ds.id != null && ds.id.equals(datasourceId)) {
                            compositeDataSource = (CompositeDataSource) ds;
                        }
                    }
                }
                if (compositeDataSource != null) {
                    for (DataSetItem dsItem : compositeDataSource.dataSetItems ) {
                        updateDataSourceItem(dashboard, dsItem.dataSpec.dataSourceItem, oldKeyToNewKey);
                    }
                }
            }
        }
    }

    public void showOverflow(WidgetViewGroup widget, ArrayList<OverflowMenuItem> items, String title, boolean showFooter, CGRect location, Object object) {
        // Icon-only mode and the widget as delegate mean this menu's choices go to that widget,
        // not to itemSelected here. The footer reads the show-original text only when showFooter
        // is true; null otherwise.
        _overflowContainer.setIsIconOnlyMode(true);
        _overflowContainer.delegate = widget;
        String footerText = null;
        if (showFooter) {
            footerText = StyleSettingsHelper.resolveStringFromResourceId(R.string.showOriginal);
        }
        _overflowContainer.setFooterTextAndIcon(footerText, null);
        _overflowContainer.show(items, title, location, 4, null);

    }

    public void setDashboard(Dashboard dashboard) {
        // Order matters below: ids are remapped before widgets are built, the theme is applied
        // after they exist, and global filter requests start after widget data requests.
        _globalFiltersView.setDashboard(dashboard);
        _navBarTitleView.setText(dashboard.title);
        _fullScreenTitleView.setText(dashboard.title);
        _dashboard = dashboard;
        _dashboard.isDirty = false;
        isShared = dashboard.shared;

        resolveAndFixDataSources(dashboard);

        _widgets.clear();
        _numberOfVerticalBlocks = 0;

        // A new data manager is made on each call, and every widget built next gets this same
        // instance, as do the global filter requests.
        _dataManager = new DashboardDataManager(getContext());
        if (_dashboard != null) {
            for (Widget item : _dashboard.widgets) {
                WidgetViewGroup widget = new WidgetViewGroup(getContext(), _dashboard, new WidgetViewGroup.OnWidgetViewGroupEvents() {
                    @Override
                    public void onWidgetTapped(WidgetViewGroup widgetViewGroup) {
                        expand(widgetViewGroup);
                    }

                    @Override
                    public void requestDashboardRefresh() {
                        updateData(true);
                    }

                    @Override
                    public void displayOverflow(WidgetViewGroup widget, ArrayList<OverflowMenuItem> items, String title, boolean showFooter, CGRect location, Object object) {
                        showOverflow(widget, items, title, showFooter, location, object);
                    }

                });

                widget.dataManager = _dataManager;
                widget.setItem(item);
                _widgets.add(widget);
                // Spans feed the running totals; a widget with rowSpan 3 adds 3 to
                // _numberOfVerticalBlocks.
                _numberOfVerticalBlocks += item.rowSpan;
                _maxColSpan = Math.max(_maxColSpan, item.columnSpan);
                _maxRowSpan = Math.max(_maxRowSpan, item.rowSpan);
            }

            // Applied only now because loadTheme themes each widget in _widgets, which is empty
            // until the loop above fills it.
            loadTheme();
        }
        invalidate();

        // The first load may use cached data; refresh paths pass true instead.
        updateData(false);

        // The answer counter restarts for this dashboard; _gfCount is set just below, and only
        // when the dashboard has global filters.
        _currentGFCount = 0;
        if (_dashboard.globalFilters != null) {
            int count = _dashboard.globalFilters.size();
            _gfCount = count;
            for (int i = 0; i < count; i++) {
                GlobalFilter dim = _dashboard.globalFilters.get(i);
                String dimensionName = dim.id;

                //Check if there are filters shared between dashboards and apply them to the shared dashboard.
                if(dim instanceof DataSourceBasedGlobalFilter) {
                    DataSourceBasedGlobalFilter tempFilter = (DataSourceBasedGlobalFilter) dim;
                    // Linked selections replace the filter's own: each field and value pair
                    // becomes a separate selected item holding that single field, then bound
                    // widgets reload.
                    if (linkedGlobalFilters.containsKey(tempFilter.id)) {
                        tempFilter.selectedItems = new ArrayList<GlobalFilterSelectedItem>();

                        for (Map.Entry<String, Object> value : linkedGlobalFilters.get(tempFilter.id).entrySet()) {
                            GlobalFilterSelectedItem selectedItem = new GlobalFilterSelectedItem();
                            selectedItem.fieldValues.put(value.getKey(), value.getValue());
                            tempFilter.selectedItems.add(selectedItem);
                        }
                        this.globalFilterChanged(tempFilter);
                    }
                }

                GlobalFilterDataContext gfc = new GlobalFilterDataContext();
                // Date filters need no data from a source, so they are counted at once through
                // globalFilterDataReady with null data; every other filter requests its data and
                // answers through one of the callbacks.
                if(!(dim instanceof DateGlobalFilter)) {
                    _dataManager.getGlobalFilterData(_dashboard, dimensionName, null, gfc, this);
                } else {
                    globalFilterDataReady(dimensionName, null);
                }
            }
        }

        // Collected into final locals so the anonymous Hashtable initializer can read them; counts
        // are 0 when the lists are null.
        final int widgetCount = _dashboard.widgets != null ? _dashboard.widgets.size() : 0;
        final boolean hasGlobalFilters = _dashboard.globalFilters != null && _dashboard.globalFilters.size() > 0;
        final int gfCount = _dashboard.globalFilters != null  ? _dashboard.globalFilters.size() : 0;
        Analytics.sendAnalyticScreenView("DashboardActivity");
        Analytics.sendAnalyticEvent("DASHBOARD",
                new Hashtable<String, String>()
                {{
                        put("Widget Count", String.valueOf(widgetCount));
                        put("Has Global Filters",String.valueOf(hasGlobalFilters));
                        put("Global Filters Count", String.valueOf(gfCount));
                        put("Password Protected",String.valueOf(_dashboard.passwordHash != null));

                    }});
    }

    private void globalFilterChanged( GlobalFilter globalFilter) {
        // Any filter change marks the dashboard dirty so the new selection is saved.
        _dashboard.isDirty = true;

        for (WidgetViewGroup widget : _widgets) {
            if(widget.getItem().dataSpec.bindings != null && widget.getItem().dataSpec.bindings.bindings != null) {
                for(Binding expression : widget.getItem().dataSpec.bindings.bindings) {
                    if (expression != null && expression.target != null) {
                        boolean refreshData = false;
                        // Any date filter change reloads every widget with a date binding; a
                        // data-based binding reloads only when its globalFilterId equals the
                        // changed filter's id, so a binding to filter "b" ignores changes to "a".
                        if (expression.target instanceof DateGlobalFilterBindingTarget && globalFilter instanceof DateGlobalFilter){
                            refreshData = true;
                        } else if (expression.target instanceof DataBasedGlobalFilterBindingTarget && globalFilter instanceof DataSourceBasedGlobalFilter) {
                            refreshData = ((DataBasedGlobalFilterBindingTarget)expression.target).globalFilterId.equals(globalFilter.id);
                        }
                        if (refreshData) {
                            widget.loadData(_dataManager, false);
                        }
                    }
                }
            }
        }
    }

    private void toggleGlobalFilters() {
        // true means the panel is fully open now and this call closes it; any other width,
        // including 0, opens it.
        boolean open = _globalFiltersWidth == _currentGlobalFiltersWidth;
        // Laying out first sets the frames to the current state, so the animated layout below
        // starts from the right place.
        layout();

        // On phones the dim layer is made visible but transparent before opening, so tick can fade
        // it in.
        if (!open && StyleSettingsHelper.isPhone()) {
            _hitView.setAlpha(0);
            _hitView.setVisibility(VISIBLE);
        }

        final boolean isOpen = open;
        // The width change and layout run inside the animate block, so the frame changes land
        // within the 350 ms animation.
        animate(350, new IGAnimating() {
            @Override
            public void animate() {
                _currentGlobalFiltersWidth = isOpen ? 0 : _globalFiltersWidth;
                layout();
            }

            @Override
            public boolean tick(float interpolatedTime) {
                // Opening fades the dim layer from 0 to 1 with the interpolated time; closing
                // fades it from 1 to 0.
                if (StyleSettingsHelper.isPhone()) {
                    if (isOpen) {
                        _hitView.setAlpha(1 - interpolatedTime);
                    } else {
                        _hitView.setAlpha(interpolatedTime);
                    }
                }
                return false;
            }

            @Override
            public void animationDone() {
                if (StyleSettingsHelper.isPhone()) {
                    // The dim layer is hidden only after closing, so it stops catching touches
                    // once the panel is gone.
                    if (isOpen) {
                        _hitView.setVisibility(INVISIBLE);
                    }
                    // Both filter icons are drawn in outline form while the panel is closed and
                    // filled while it is open.
                    _globalFilterButton.useOutlineOnly = isOpen;
                    _globalFilterFullScreenButton.useOutlineOnly = isOpen;

                    _globalFilterFullScreenButton.invalidate();
                    _globalFilterButton.invalidate();
                }
            }
        });
    }

    private void toggleFullScreenMode() {
        animate(350, new IGAnimating() {
            @Override
            public void animate() {
                // Flipped inside the animation block, so layout's move of the bars and resize of
                // the grid are animated together.
                _fullScreenMode = !_fullScreenMode;
                layout();
            }

            @Override
            public boolean tick(float interpolatedTime) {
                return false;
            }

            @Override
            public void animationDone() {

            }
        });
    }

    @Override
    public void globalFilterDataReady(String globalFilterId, ITabularData tabularData) {
        // Counted before anything else, so every answer moves toward _gfCount even if the matching
        // filter below is not found.
        _currentGFCount++;
        GlobalFilter dimension = null;
        // Does not stop at a match, so with duplicate ids the last filter with this id receives
        // the data; no match passes null to addData.
        for (GlobalFilter dim : _dashboard.globalFilters) {
            if (dim.id.equals(globalFilterId)) {
                dimension = dim;
            }
        }
        _globalFiltersView.addData(dimension, tabularData);
        // Success and failure callbacks both increment _currentGFCount, so the filters view is
        // finished once every filter has answered either way. A final success shows the filter
        // buttons and opens the panel. If the last answer is a failure, the buttons are shown and
        // the panel stays closed.
        if (_currentGFCount == _gfCount) {
            _globalFiltersView.dataReady();
            // After the 500 ms delay both filter buttons appear and, since the panel starts at
            // width 0, the toggle opens it.
            ThreadHelper.openAfterDelay(new Runnable() {
                @Override
                public void run() {
                    _globalFilterButton.setVisibility(VISIBLE);
                    _globalFilterFullScreenButton.setVisibility(VISIBLE);
                    toggleGlobalFilters();
                }
            }, 500);
        }
    }

    @Override
    public void globalFilterDataRequestFailed(String globalFilterId, Exception e) {
        _currentGFCount++;
        if (_currentGFCount == _gfCount) {
            _globalFiltersView.dataReady();
            // The failure callback does not open the panel; it only makes the filter buttons
            // visible on the main thread.
            ThreadHelper.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    _globalFilterButton.setVisibility(VISIBLE);
                    _globalFilterFullScreenButton.setVisibility(VISIBLE);
                }
            });
        }
    }


    CGSize resolveOriginalNumberOfBlocks() {
        // Built from the same values that resolveBlockMultiplier divides by, so the multiplier is
        // 1 by 1 whenever those counts are nonzero.
        float hBlocks = numberOfHorizontalBlocks() * 1;
        float vBlocks = numberOfVerticalBlocks() * 1;

        return new CGSize(hBlocks, vBlocks);
    }

    private float numberOfHorizontalBlocks() {
        return App.DashboardFlowLayoutColumns;
    }

    private float numberOfVerticalBlocks() {
        return App.DashboardFlowLayoutRows;
    }

    private float minNumberOfHorizontalBlocks() {
        return App.DashboardFlowLayoutMinNumberOfColumns;
    }

    private float minNumberOfVerticalBlocks() {
        return App.DashboardFlowLayoutMinNumberOfRows;
    }

    public boolean isLandscape() {
        return _previousWidth > _previousHeight;
    }

    // Rounds the number of columns and rows down to a multiple of the block step size
    CGSize resolveActualNumberOfBlocks() {
        // Columns scale with width over the longer side and rows with height over the shorter
        // side. Landscape 2000 by 1000 gives the configured columns and rows; portrait 1000 by
        // 2000 with 12 columns and 8 rows gives 6 columns and 16 rows.
        float width = _previousWidth;
        float height = _previousHeight;

        float max = Math.max(width, height);
        float min = Math.min(width, height);

        if (isLandscape())
        {
            width = max;
            height = min;
        }

        float numberOfColumns = width / max * numberOfHorizontalBlocks();
        float numberOfRows = height / min * numberOfVerticalBlocks();

        // A count that is not a multiple of the step is rounded down to one: with step 4, 6
        // columns gives 1.5 steps, so 4 columns; 16 rows gives exactly 4 steps and stays 16.
        float diff = numberOfColumns / App.DashboardFlowLayoutBlockStepSize;
        if (diff - (int)diff != 0) {
            numberOfColumns = ((int)diff) * App.DashboardFlowLayoutBlockStepSize;
        }
        diff = numberOfRows / App.DashboardFlowLayoutBlockStepSize;
        if (diff - (int)diff != 0) {
            numberOfRows = ((int)diff) * App.DashboardFlowLayoutBlockStepSize;
        }

        // Cast to whole blocks, so the flow layout always gets integer counts here.
        return new CGSize((int)numberOfColumns, (int)numberOfRows);
    }

    CGSize resolveBlockMultiplier() {
        CGSize original = resolveOriginalNumberOfBlocks();

        // Each configured block count divided by the original count, which is the same value.
        float width = numberOfHorizontalBlocks() / original.width;
        float height = numberOfVerticalBlocks() / original.height;

        return new CGSize(width, height);
    }

    @Override
    public CGSize numberOfBlocksInViewport(IGFlowLayoutView flowLayoutView) {
        return resolveActualNumberOfBlocks();
    }

    @Override
    public int numberOfItemsInFlowLayoutView(IGFlowLayoutView flowLayoutView) {
        // Counts model widgets, which matches _widgets because setDashboard builds one view per
        // model widget.
        return _dashboard.widgets.size();
    }

    @Override
    public CGSize sizeForItem(IGFlowLayoutView flowLayoutView, int index) {
        Widget model = _dashboard.widgets.get(index);

        CGSize size;
        // Landscape always uses the widget's own spans; portrait changes them only when far fewer
        // columns fit.
        if ( isLandscape() )
        {
            size = new CGSize( model.columnSpan, model.rowSpan );
        }
        else
        {
            CGSize size1 = resolveActualNumberOfBlocks();

            // Narrow when under 60 % of the configured columns: with 12 configured that is under
            // 7.2, so 6 actual columns counts as narrow. A phone then makes each widget a square
            // as wide as the grid.
            if (size1.width < App.DashboardFlowLayoutColumns * 0.6f) {
                if (StyleSettingsHelper.isPhone()) {
                    size = new CGSize(size1.width,size1.width);
                }
                else {
                    // On a tablet the widget takes the full width and keeps its aspect ratio: a 4
                    // by 2 widget in 6 columns gets ratio 0.5, so 6 wide by 3 high, raised to the
                    // minimum row count if that is larger.
                    float diff = (float)model.rowSpan / model.columnSpan;
                    float hBlocks = size1.width;
                    float vBlocks = size1.width * diff;

                    float height = Math.max(vBlocks,App.DashboardFlowLayoutMinNumberOfRows);

                    size = new CGSize( hBlocks, height );
                }
            } else {
                size = new CGSize( model.columnSpan, model.rowSpan );
            }
        }
        return size;
    }

    @Override
    public IGFlowLayoutViewCell cellAtIndex(IGFlowLayoutView flowLayoutView, int index) {
        // Cells are reused under the "widget" identifier; a reused cell is simply pointed at the
        // widget view for this index.
        WidgetFlowLayoutCell cell = (WidgetFlowLayoutCell) flowLayoutView.dequeueReusableCell("widget");
        if (cell == null) {
            cell = new WidgetFlowLayoutCell(getContext(), "widget");
        }
        cell.setWidget(_widgets.get(index));
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Only the sizes given by the parent are kept; every later layout reads them.
        _previousWidth = MeasureSpec.getSize(widthMeasureSpec);
        _previousHeight = MeasureSpec.getSize(heightMeasureSpec);

        // layout reads the theme's padding, so it waits for a dashboard and theme, and is skipped
        // during an animation to avoid fighting the animated frames.
        if (_dashboard != null && _currentTheme != null && !isAnimating()) {
            layout();
            // Measure the children once more so the new layout takes effect right away, e.g. after a rotation
            measureChildren(1);
        }
    }

    public void layout() {
        int width = _previousWidth;
        int height = _previousHeight;

        measureView(_overflowContainer, 0, 0, width, height);

        // The theme's top padding serves as the gap on every side of the grid.
        int elementPadding = _currentTheme.dashboardPaddingTop;

        int navbarHeight;
        if (_fullScreenMode) {
            navbarHeight = _fullScreenTitleBarHeight;
        } else {
            navbarHeight = _navBarHeight;
        }

        int flowStart = elementPadding + navbarHeight;

        // The title text scales with the bar: at density 2 a 50 dp bar is 100 px, 100 × 0.35 = 35,
        // divided by 2 gives 17.5 in scaled pixels for setTextSize.
        float titleFontSize = (navbarHeight * 0.35f) / StyleSettingsHelper.helper.density;
        _navBarTitleView.setTextSize(titleFontSize);
        _fullScreenTitleView.setTextSize(titleFontSize);

        int pathButtonSize = (int)(_buttonSize * 1.75);

        // Based on the fixed 50 dp and 25 dp sizes, so the padding is 25 dp; the title starts
        // after 3 paddings and 2 buttons (125 dp) and spans the width minus 200 dp, leaving room
        // for the buttons on both sides.
        int titlePadding = _navBarHeight - _buttonSize;
        measureView(_navBarTitleView, titlePadding * 3 + _buttonSize * 2, 0, width - (titlePadding * 5 + _buttonSize * 3), navbarHeight);

        titlePadding = (navbarHeight - _buttonSize);
        measureView(_globalFilterButton, width - navbarHeight, (navbarHeight / 2) - (_buttonSize / 2), _buttonSize, _buttonSize);

        measureView(_fullScreenTitleView, navbarHeight - _buttonSize + _buttonSize, 0, width - (titlePadding * 3 + _buttonSize * 2), navbarHeight);
        measureView(_globalFilterFullScreenButton, width - navbarHeight, (navbarHeight / 2) - (_buttonSize / 2), _buttonSize, _buttonSize);

        measureView(_closeButton, (navbarHeight - _buttonSize) / 2, elementPadding, pathButtonSize - elementPadding, navbarHeight);
        measureView(_backButton, (navbarHeight - _buttonSize) / 2, 0, pathButtonSize, navbarHeight);

        measureView(_exportButton, width / 2 - _buttonSize / 2, _toolbarHeight / 2 - _buttonSize / 2, _buttonSize, _buttonSize);
        measureView(_dataSourcesButton, navbarHeight - _buttonSize, 0, pathButtonSize, _toolbarHeight);
        measureView(_fullScreenButton, _previousWidth - _toolbarHeight, _toolbarHeight / 2 - _buttonSize / 2, _buttonSize, _buttonSize);
        measureView(_refreshButton, _navBarHeight-_buttonSize+pathButtonSize, 0, pathButtonSize, navbarHeight);
        measureView(_warningButton, _navBarHeight-_buttonSize+pathButtonSize, 0, pathButtonSize, navbarHeight);


        // Checked on every layout, so the warning and refresh icons swap as connectivity changes
        // between layouts.
        if(!App.isCurrentlyConnected()){
            _warningButton.setVisibility(VISIBLE);
            _refreshButton.setVisibility(INVISIBLE);
        }
        else{
            _warningButton.setVisibility(INVISIBLE);
            _refreshButton.setVisibility(VISIBLE);
        }

        // On tablets the grid narrows by the open panel width (1000 px with a 250 px panel leaves
        // 730 px after 10 px padding each side); on phones the panel lies over the grid.
        int globalFiltersWidth = _currentGlobalFiltersWidth;
        if (!StyleSettingsHelper.isPhone()) {
            width = width - globalFiltersWidth;
        }

        // Height minus top and bottom padding and the bar, minus the toolbar unless full screen:
        // 1000 − 20 − 50 − 50 = 880 px.
        int flowHeight = height - elementPadding * 2 - navbarHeight;
        flowHeight = flowHeight - (_fullScreenMode ? 0 : _toolbarHeight);

        // The two bars slide instead of hiding: in full-screen mode the navigation bar moves to
        // one bar height above the top and the title bar moves in to y 0, and the reverse outside
        // it.
        _navBar.setNewFrame(new CGRect(0, _fullScreenMode ? -_navBarHeight : 0, _previousWidth, _navBarHeight));

        _fullScreentitleBar.setNewFrame(new CGRect(0, _fullScreenMode ? 0 : -_fullScreenTitleBarHeight, _previousWidth, _fullScreenTitleBarHeight));
        _flowLayoutView.setNewFrame(new CGRect(elementPadding, flowStart, width - elementPadding * 2, flowHeight));
        // The panel always keeps its full width and only its x moves; closed, x equals the view
        // width, so it sits just past the right edge.
        _globalFiltersView.setNewFrame(new CGRect(_previousWidth - globalFiltersWidth, flowStart, _globalFiltersWidth, flowHeight));

        // In full-screen mode the toolbar is placed at the bottom edge, just out of view;
        // otherwise one toolbar height above it.
        int i = _fullScreenMode ? _previousHeight : _previousHeight - _toolbarHeight;
        _toolbar.setNewFrame(new CGRect(0, i, _previousWidth, _toolbarHeight));

        if (_hitView != null) {
            // Given the narrowed width and full height, so the dim layer covers the area behind
            // the panel.
            measureView(_hitView, 0, 0, width, height);
        }
    }

    // This call will ignore animations and just instantly expand the widget
    public void expandWidgetNotAnimated(WidgetViewGroup expandedWidget) {
        // Duration is set to 0 for this one expand and restored right after, so later transitions
        // animate again.
        _flowLayoutView.transitionDuration = 0;
        expand(expandedWidget);
        _flowLayoutView.transitionDuration = _animationDuration;
    }
    // Collapse without animation
    public void collapseNotAnimated() {
        _flowLayoutView.transitionDuration = 0;
        collapse();
        _flowLayoutView.transitionDuration = _animationDuration;
    }

    public void expand(WidgetViewGroup expandWidget) {
        // The first expand maximizes the tapped widget's index in the flow layout and tells every
        // widget it is now expanded.
        if (!_maximized) {
            _maximized = true;

            _flowLayoutView.maximizeItem(_widgets.indexOf(expandWidget));

            for (WidgetViewGroup widget : _widgets) {
                widget.expand();
            }
        } else {
            // When the widget is already expanded and we want to expand another one this is equivalent to scrolling to the given widget, so scroll to it.
            int index = _widgets.indexOf(expandWidget);
            CGRect rect = _flowLayoutView.boundsOfItemAtIndex(index);
            _flowLayoutView.scrollRectToVisible(rect);
        }
    }

    public void collapse() {
        // Does nothing when no widget is maximized; otherwise widgets are told to collapse before
        // the flow layout returns to the full grid.
        if (_maximized) {
            _maximized = false;
            for (WidgetViewGroup widget : _widgets) {
                widget.collapse();
            }
            _flowLayoutView.minimize();
        }
    }

    public boolean isExpanded() {
        return _maximized;
    }

    @Override
    public List getOtherViewsNotInHierarchy() {
        return _widgets;
    }

    @Override
    public boolean onBackPressed(ActivityBackPressedCallback callback) {
        //true means we have processed the press here
        //false means we should do standard behavior(finish activity)
        boolean handled = false;
        // A maximized widget absorbs the back press; only when none is maximized does the
        // dashboard stop data work and save.
        if (isExpanded()) {
            collapse();
            handled = true;
        } else {
            if (_dataManager != null) {
                // Cancels through the DashboardDataManager class itself, not only the instance
                // held here.
                com.lorvotor.reportplus.DataLayer.Engine.Impl.DashboardDataManager.cancelAllRunningOperations();
            }
            // Saves on every unhandled back press, which is how theme and filter changes marked
            // dirty are kept.
            DashboardProvider.saveDashboard(_dashboard);
        }
        return handled;
    }

    public void shareDashboard( final DashboardTableObject dashboardTableObject, final View relativeView) {
        final Context context = App.getContext();
        // The flag is read before the editor opens so that only a real change is written back to
        // the database when it closes.
        final boolean wasShared = dashboardTableObject.isSharedWithOthers;
        final LoadingProgressViewGroup progressViewGroup = new LoadingProgressViewGroup(context, "Loading", Boolean.valueOf(true));
        PopupHelper.createModalPopup(relativeView, progressViewGroup, PopupHelper.PopupType.LoadingScreen);
        // Fetches whom the dashboard is already shared with; the list is handed to the share
        // editor, while a failure only closes the loading popup.
        ProGetWhomISharedWithTask getSharedWithOthers= new ProGetWhomISharedWithTask(dashboardTableObject.remoteId, new WebServiceBase.WebServiceResultDelegate<ArrayList<RPShareResourceUserEntry>>() {
            @Override
            public void onWebServiceCompleted(ArrayList<RPShareResourceUserEntry> result) {
                PopupHelper.closePopup();
                DialogManager.showDialog(relativeView, new ShareEditorViewGroup(context, dashboardTableObject, new EditorDialogClosedDelegate() {
                    @Override
                    public void editorDialogClosed() {
                        boolean isShared = dashboardTableObject.isSharedWithOthers;
                        // The editor may change isSharedWithOthers on the table object; the public
                        // field and the database row are updated only when it differs from the
                        // value at the start.
                        if(wasShared != isShared) {
                            dashboardTableObject.isSharedWithOthers = isShared;
                            sharedWithOthers = isShared;
                            DashboardsSQLiteHelper.Dashboards(dashboardTableObject.getIsShared()).update(dashboardTableObject);
                        }
                    }
                }, result));
            }
            @Override
            public void onWebServiceFailed(Exception ex) {
                // Failure only closes the loading popup; no editor is shown and nothing is
                // written.
                PopupHelper.closePopup();
            }
        });
        getSharedWithOthers.execute();
    }


}
