/*
 * Builds the PDF export options dialog for a dashboard, first capturing a screenshot of each page
 * and then showing a row of options per page. The constructor opens a modal loading popup and
 * fills an ExportInfo with header settings, a document entry, a dashboard-screen entry and one
 * WidgetExportInfo per widget. Half a second later it asks DashboardUtils.createExportScreenshots
 * to capture images, reporting through PdfProgressNotifier. The first progressComplete builds the
 * option rows, closes the popup and shows this dialog. The export button generates the PDF on a
 * background thread, relays progress to the main thread, then pushes PdfViewShareViewGroup if a
 * file was produced.
 */
package com.lorvotor.reportplus.Export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.lorvotor.reportplus.App.ReportPlusSettings;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.DashboardUtils;
import com.lorvotor.reportplus.UI.Dashboard.DashboardViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.LoadingProgressViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.WidgetViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManagerStackControllerViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Visualizations.Grid.GridVisualization;
import com.lorvotor.reportplus.Utils.StringUtils;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.io.File;
import java.util.ArrayList;

public class PdfExportDialogViewGroup extends DialogContentViewGroupBase {
    @Override
    public String getHeaderText() {
        return getResources().getString(R.string.pdfExportDialogViewGroup_headerText);
    }
    View _rootView;
    Context _context;
    Dashboard _dashboard;
    DashboardViewGroup _widgetViewGroup;
    File _pdfFile = null;
    ReportPlusSettings _settings;
    ExportInfo _exportInfo;
    LoadingProgressViewGroup _progressView;

    public PdfExportDialogViewGroup(final View rootView, Context context, final Dashboard dashboard, DashboardViewGroup widgetViewGroup) {
        super(context);
        _rootView = rootView;
        // The popup is shown before any field is set, and its maximum is the widget count plus
        // one, so a dashboard with 3 widgets starts at "0 of 4".
        _progressView = new LoadingProgressViewGroup(getContext(), getResources().getString(R.string.loadingVisuals), false, -1);
        PopupHelper.createModalPopup(rootView, _progressView, PopupHelper.PopupType.LoadingScreen);
        _progressView.updateProgress(0, widgetViewGroup._widgets.size() + 1, PdfExportDialogViewGroup.getLoadingVisualizationText(context, 0, widgetViewGroup._widgets.size() + 1));
        _context = context;
        _settings = ReportPlusSettings.getSettings();
        // When no logo is set, the theme logo is written into the shared settings object itself,
        // not only into the export info.
        if (_settings.CompanyLogo == null)
        _settings.CompanyLogo = AppTheme.logo();
        _dashboard = dashboard;
        _widgetViewGroup = widgetViewGroup;
        _exportInfo = new ExportInfo();
        _exportInfo.HeaderLogo = _settings.CompanyLogo;
        _exportInfo.HeaderLineColor = AppTheme.accentColor();
        _exportInfo.MaxColumnNumber = _settings.MaxColumnNumber;
        _exportInfo.MaxRowNumber = _settings.MaxRowNumber;
        _exportInfo.DocumentInfo = new WidgetExportInfo();
        _exportInfo.DocumentInfo.Title = dashboard.title;
        // A null or empty description becomes "", so the overview row always gets a non-null
        // subtext.
        _exportInfo.DocumentInfo.Description = StringUtils.isNullOrEmpty(dashboard.description)? "" : dashboard.description;
        _exportInfo.DashboardScreen = new WidgetExportInfo();
        _exportInfo.DashboardScreen.Title = dashboard.title;
        _exportInfo.DashboardScreen.Description = "";
        _exportInfo.DashboardScreen.Dashboard = dashboard;
        _exportInfo.WidgetInfo = new ArrayList<WidgetExportInfo>();
        // WidgetIndex records each entry's position in _widgets, and initializeUI uses it to find
        // the matching widget; entries are added in _widgets order, so list position and
        // WidgetIndex are the same.
        for(int i = 0; i < widgetViewGroup._widgets.size(); i++) {
            WidgetViewGroup w = widgetViewGroup._widgets.get(i);
            WidgetExportInfo widgetInfo = new WidgetExportInfo();
            widgetInfo.Title = w._item.title;
            widgetInfo.WidgetIndex = i;
            widgetInfo.Dashboard = dashboard;
            _exportInfo.WidgetInfo.add(widgetInfo);
        }
        
        // Must run after _exportInfo is fully built, because the screenshot pass writes into
        // WidgetInfo and the UI built on completion reads every entry.
        initializeScreeshots();
    }
    protected ArrayList<Button> makeButtons(){
        ArrayList<Button> buttons = new ArrayList<Button>();
        
         // Exit only pops this page off the dialog stack.
         Button exitButton = createButton(R.string.dialogMgr_exit, new OnClickListener(){
            @Override
            public void onClick(View v) {
                 DialogManager.pop();
            }});
         buttons.add(exitButton);
         
        Button exportButton = createButton(R.string.exportImgLabel, new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Author and orientation are read from settings at click time rather than in the
                // constructor, so the values current at export are used.
                _exportInfo.Author = _settings.AuthorName;
                _exportInfo.PageOrientation = _settings.PdfPageOrientation;
                DialogManagerStackControllerViewGroup ctrlView = DialogManager._dialog;
                // Replacing _progressView sends later updateProgress calls, including those from
                // PdfProgressNotifier, to the new exporting popup.
                _progressView = new LoadingProgressViewGroup(getContext(), getResources().getString(R.string.pdfExporting_exportingLoadMsg), false, -1);
                PopupHelper.createModalPopup(_rootView, _progressView, PopupHelper.PopupType.LoadingScreen);
                ThreadHelper.runInBackground(new Runnable(){

                    @Override
                    public void run() {
                        // This call blocks the background thread until the file is built; each
                        // progress update is posted to the main thread because the popup is a
                        // view, and completion is handled after the call returns rather than in
                        // progressComplete.
                        _pdfFile = DashboardUtils.genPdfWithPDFJet(_widgetViewGroup, _dashboard, _exportInfo, new DashboardUtils.IProgressNotifier(){

                            @Override
                            public void progressComplete() {
                                
                            }

                            @Override
                            public void updateProgress(final int progress, final int max, final String text) {
                                ThreadHelper.runInMainThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        _progressView.updateProgress(progress, max, text);
                                        
                                    }});
                               
                            }});
                        
                        // Back on the main thread the popup is always closed; when no file came
                        // back nothing is pushed and the user stays on this dialog.
                        ThreadHelper.runInMainThread(new Runnable(){

                            @Override
                            public void run() {
                                PopupHelper.closePopup();
                                if (_pdfFile != null) {
                                    DialogManager.push(new PdfViewShareViewGroup(_context, _pdfFile, _dashboard.title));
                                }
                            }});
                        
                    }});
                
                
                
            }});
         buttons.add(exportButton);
         return buttons;
    }
    /**
     * Settings are saved when this page leaves the dialog stack, which keeps any theme logo filled
     * in by the constructor.
     */
    public void onPopped(){
        super.onPopped();
        _settings.saveSettings();
    }
    /**
     * Rows are added in call order: settings link, overview heading, document row, pages heading,
     * dashboard-screen row, then one row per WidgetInfo entry in list order.
     */
    private void initializeUI(){
        this.createSettingsDialogOptionViewGroup(R.string.pdfExportDialogViewGroup_settingsLabel, new OnClickListener(){

            @Override
            public void onClick(View v) {
                DialogManager.push(new ExportSettingsViewGroup(_context, _exportInfo, _dashboard));
            }});
        
        
        this.createGroupingTextView(R.string.pdfExportDialogViewGroup_OverviewLabel);
        SubgroupOnClickListener overviewOnClickListener = new SubgroupOnClickListener(_context, _exportInfo.DocumentInfo, false);
        SettingsDialogOptionViewGroup overview = this.createSettingsDialogSubtextOptionViewGroup(_exportInfo.DocumentInfo.Title, _exportInfo.DocumentInfo.Description, overviewOnClickListener);
        // The listener is created before its row exists, so the row is attached afterwards;
        // ExportOverviewViewGroup receives it through the listener.
        overviewOnClickListener.setParent(overview);
        
        this.createGroupingTextView(R.string.pdfExportDialogViewGroup_PagesLabel);
        SubgroupOnClickListener screenOnClickListener = new SubgroupOnClickListener(_context, _exportInfo.DashboardScreen, false);
        PagesDialogOptionViewGroup pages = this.createPagesDialogOptionViewGroup(_exportInfo.DashboardScreen, screenOnClickListener,  R.string.pdfExportDialogViewGroup_VisibleLabel, _exportInfo.DashboardScreen.Visible, 
                new CompoundButton.OnCheckedChangeListener(){

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each switch writes straight into its entry's Visible flag, so the choice
                        // lives in _exportInfo rather than in the view.
                        _exportInfo.DashboardScreen.Visible = isChecked;
                    }});
        screenOnClickListener.setParent(pages);
        
        for(int i = 0; i < _exportInfo.WidgetInfo.size(); i++){
            // Declared final so the switch listener below can capture this entry.
            final WidgetExportInfo widgetInfo = _exportInfo.WidgetInfo.get(i);
            // The grid flag is true only when the widget's visualization is a GridVisualization,
            // and it is handed on to ExportOverviewViewGroup.
            SubgroupOnClickListener widgetOnClickListener = new SubgroupOnClickListener(_context, widgetInfo, _widgetViewGroup._widgets.get(widgetInfo.WidgetIndex)._visualization instanceof GridVisualization);
            pages = this.createPagesDialogOptionViewGroup(widgetInfo, widgetOnClickListener,  R.string.pdfExportDialogViewGroup_VisibleLabel, widgetInfo.Visible, 
                    new CompoundButton.OnCheckedChangeListener(){

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            widgetInfo.Visible = isChecked;
                        }});
            widgetOnClickListener.setParent(pages);
        }
    }
    private void initializeScreeshots(){
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // The capture runs on the main looper 500 ms later instead of inside the constructor, so
        // it starts only after construction and the popup setup have returned.
        mainHandler.postDelayed(new Runnable(){

            @Override
            public void run() {
                DashboardUtils.createExportScreenshots(_widgetViewGroup, _exportInfo, new PdfProgressNotifier());
                
            }}, 500);
        
        
    }
    
    /**
     * With current 2 and max 4 this yields the loadingVisuals text, " 2 ", the "of" text, " 4".
     */
    public static String getLoadingVisualizationText(Context context, int current, int max){
        return context.getResources().getString(R.string.loadingVisuals) + " " + current +  " " + context.getResources().getString(R.string.of) + 
                " " + max;
        
    }
    /**
     * Relays screenshot progress to whichever popup _progressView holds at the time.
     */
    public class PdfProgressNotifier implements DashboardUtils.IProgressNotifier{
        boolean createdUI = false;
        @Override
        public void progressComplete() {
            // The createdUI guard means rows are built and the dialog shown at most once, even if
            // completion is reported more than once.
            if (!createdUI)
            {
                createdUI = true;
                initializeUI();
                PopupHelper.closePopup();
                DialogManager.showDialog(_rootView, PdfExportDialogViewGroup.this);
            }
        }


        @Override
        public void updateProgress(final int progress, final int max, final String text) {
            // Updates the view directly without posting, so callers must report from the main
            // thread.
            _progressView.updateProgress(progress, max, text);
            
        }
        
    }
    /**
     * Returns the new row so the caller can attach it to its click listener with setParent.
     */
    public PagesDialogOptionViewGroup createPagesDialogOptionViewGroup(WidgetExportInfo exportInfo, OnClickListener clickListener, int switchLabelId, boolean switchValue, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        PagesDialogOptionViewGroup settingsDialogOptionViewGroup = new PagesDialogOptionViewGroup(getContext(), clickListener, exportInfo);
        settingsDialogOptionViewGroup.setSwitchValue(switchValue);
        settingsDialogOptionViewGroup.setCheckedChangeListener(checkedChangeListener);
        this.addView(settingsDialogOptionViewGroup);
        return settingsDialogOptionViewGroup;
    }
    
   


    /**
     * Opens the detail page for one export entry, passing along the row that shows it.
     */
    public class SubgroupOnClickListener implements OnClickListener{
        WidgetExportInfo _widgetInfo;
        SettingsDialogOptionViewGroup _pages;
        Context _context;
        boolean _isGrid = false;
        public SubgroupOnClickListener(Context context, WidgetExportInfo widgetInfo, boolean isGrid) {
            super();
            this._context = context;
            _widgetInfo = widgetInfo;
            _isGrid = isGrid;
        }

        public void setParent(SettingsDialogOptionViewGroup pages) {
            this._pages = pages;
        }

        @Override
        public void onClick(View v) {
            // _pages is null if setParent was never called.
            DialogManager.push(new ExportOverviewViewGroup(_context, _widgetInfo, _pages, _isGrid));
            
        }
        
    }
   
}
