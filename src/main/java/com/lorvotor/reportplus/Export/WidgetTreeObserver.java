/*
 * Waits for an expanded widget to finish laying out, then captures it as part of a chained
 * screenshot pass. On each global layout it checks that the widget is expanded and, for a
 * MapVisualization, that its markers are loaded. It then unregisters itself, waits 500 ms,
 * screenshots the visualization and stores the bitmap as both original and current screenshot of
 * WidgetInfo entry _widgetInfoIndex. It then calls createVisualizationExportScreenshots with the
 * next index and the same callback, so captures proceed one widget after another.
 */
package com.lorvotor.reportplus.Export;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

import com.lorvotor.reportplus.UI.Dashboard.DashboardUtils;
import com.lorvotor.reportplus.UI.Dashboard.DashboardViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.WidgetViewGroup;
import com.lorvotor.reportplus.UI.Visualizations.MapVisualization;
import com.lorvotor.reportplus.Utils.ThreadHelper;

public class WidgetTreeObserver implements ViewTreeObserver.OnGlobalLayoutListener{
    
    final ExportInfo _exportInfo;
    int _widgetInfoIndex;
    DashboardUtils.IProgressNotifier _callback;
    DashboardViewGroup _widgetPanel;
    WidgetViewGroup _viewToExport;
    int _totalPages;
    public WidgetTreeObserver(WidgetViewGroup viewToExport, int widgetInfoIndex, ExportInfo exportInfo, DashboardViewGroup widgetPanel, DashboardUtils.IProgressNotifier callback) {
        _widgetPanel = widgetPanel;
        _viewToExport = viewToExport;
        _widgetInfoIndex = widgetInfoIndex;
        _exportInfo = exportInfo;
        _callback = callback;
        
    }
    @Override
    public void onGlobalLayout() {
        // Layout passes that arrive before the widget is expanded, or before map markers load, are
        // ignored, and the listener stays registered for the next pass.
        if(_viewToExport._expanded){
            if(!(_viewToExport._visualization instanceof MapVisualization) || ((MapVisualization)_viewToExport._visualization).markersLoaded){
        // Unregistering before the delayed capture stops later layout passes from starting a
        // second capture of the same widget.
        _viewToExport.getViewTreeObserver().removeOnGlobalLayoutListener(this);  
                ThreadHelper.openAfterDelay(new Runnable(){

                    @Override
                    public void run() {
                        DashboardUtils.ScreenShot(_viewToExport._visualization, new DashboardUtils.IScreenshotReady(){

                            @Override
                            public void ScreenshotReady(Bitmap bitmap) {
                                // Both fields get the same bitmap, so the original copy is kept
                                // while Screenshot can later be replaced.
                                _exportInfo.WidgetInfo.get(_widgetInfoIndex).OriginalScreenshot = bitmap;
                                _exportInfo.WidgetInfo.get(_widgetInfoIndex).Screenshot = bitmap;
                                // Passing the next index continues the chain; the export dialog
                                // fills WidgetInfo in _widgets order, so index i refers to the
                                // i-th widget.
                                DashboardUtils.createVisualizationExportScreenshots(_widgetPanel, _exportInfo, _widgetInfoIndex + 1, _callback);
                                
                            }

                            @Override
                            public void ScreenshotReady(Bitmap bitmap, int left, int top) {
                                
                            }
                            
                        });
                    }}, 500);
                
                
            }
            
        }
        
    }
   
}
