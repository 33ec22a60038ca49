/*
 * Captures dashboard views as bitmaps and builds a multi-page PDF export with the pdfjet library,
 * plus a reflective deep copy helper for dashboard models. Export runs in two phases. First,
 * createExportScreenshots collapses the dashboard, captures it, then expands each exported widget
 * in turn with a WidgetTreeObserver attached, reporting through IProgressNotifier. Later,
 * genPdfWithPDFJet lays out the document info, the dashboard image and each widget through
 * exportPage. The PDF phase shares static state: fonts and colors from initializePdfFontsColors,
 * the drawable page size, the footer title line, and the PdfPages list that exportPage appends to.
 * Header, footer and page numbers are drawn on every collected page only at the end, once the
 * total page count is known.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.lorvotor.controls.FlowLayout.IGFlowLayoutView;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.Analytics;
import com.lorvotor.reportplus.DashboardModel.BaseDataSource;
import com.lorvotor.reportplus.DashboardModel.BaseDataSourceItem;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.ICloneable;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IColumnMetadata;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.Export.ExportInfo;
import com.lorvotor.reportplus.Export.PdfExportDialogViewGroup;
import com.lorvotor.reportplus.Export.WidgetExportInfo;
import com.lorvotor.reportplus.Export.WidgetTreeObserver;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.Grid.GridVisualization;
import com.lorvotor.reportplus.UI.Visualizations.MapVisualization;
import com.lorvotor.reportplus.Utils.StringUtils;
import com.lorvotor.reportplus.Utils.ThreadHelper;
import com.pdfjet.Box;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Paragraph;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.Text;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class DashboardUtils {

    /**
     * Two delivery forms for a captured image: a whole bitmap, or a bitmap plus the x and y offset
     * where it belongs. In this file map captures answer through the offset form and ordinary view
     * captures through the plain one.
     */
    public interface IScreenshotReady {
        void ScreenshotReady(Bitmap bitmap);
        void ScreenshotReady(Bitmap bitmap, int x , int y);
    }

    /**
     * Progress sink for export. updateProgress gets the current step, the step total and a display
     * message. progressComplete is called once the widget screenshot chain has finished and the
     * dashboard has been collapsed again.
     */
    public interface IProgressNotifier {
        void updateProgress (int progress ,int total, String message);
        void progressComplete();
    }

    /**
     * Deep copy. Objects implementing ICloneable copy themselves. Anything else is rebuilt through
     * its first public constructor, called with no arguments, and each public field is copied
     * through cloneChild. Any exception, such as that constructor needing arguments, returns the
     * original object itself, so the caller then shares it rather than holding a copy.
     */
    public static Object clone(Object oldObj) {
        Object genericObj;
        try {
            if (oldObj instanceof ICloneable) {
                genericObj = ((ICloneable) oldObj).clone();
            } else {
                Class<?> c = oldObj.getClass();
                Constructor ctor = c.getConstructors()[0];
                genericObj = ctor.newInstance();
                // getFields yields only public fields, inherited ones included; private and
                // protected state keeps whatever the constructor set.
                Field[] fields = c.getFields();
                for (Field field : fields) {
                    Object child = field.get(oldObj);
                    child = cloneChild(child);
                    field.set(genericObj, child);
                }
            }
        } catch ( Exception e ) {
            return oldObj;
        }
        return genericObj;
    }

    /**
     * Copies DashboardBase values through clone, and rebuilds ArrayList and HashMap containers
     * element by element with recursion, so nested lists and maps of models are copied too. Any
     * other value, strings and boxed numbers included, is returned as the same reference, and map
     * keys are reused as they are.
     */
    public static Object cloneChild(Object child){
        if (child instanceof DashboardBase) {
            child = clone(child);
        }
        else if (child instanceof ArrayList) {
            ArrayList<Object> newList = new ArrayList<Object>();
            ArrayList<Object> oldList = (ArrayList<Object>) child;
            for (Object listObj : oldList) {
                newList.add(cloneChild(listObj));
            }
            child = newList;
        }
        else if (child instanceof HashMap){
            HashMap<String, Object> newHash = new HashMap<String, Object>();
            HashMap<String, Object> oldHash = (HashMap<String, Object>) child;
            Set<String> keys = oldHash.keySet();
            for (String key : keys) {
                Object val = oldHash.get(key);
                val = cloneChild(val);
                newHash.put(key, val);
            }
            child = newHash;
        }
        return  child;
    }

    /**
     * Linear scan of the dashboard's data sources for the one whose id matches the item's
     * dataSourceId; the first match wins and null comes back when none matches.
     */
    public static String getProviderForItem(BaseDataSourceItem item, Dashboard dash) {
        String provider = null;
        for (BaseDataSource ds : dash.dataSources) {
            if(ds.id.equals(item.dataSourceId)) {
                provider = ds.provider;
                break;
            }
        }
        return provider;
    }

    /**
     * Without maps, the flow layout is drawn at once through ScreenShot. With maps, the panel is
     * drawn into one ARGB bitmap and each map's own capture is painted over it as it arrives. The
     * callback then fires from captureMapSnapshot only after every map has reported, which can be
     * after this method has returned.
     */
    public static void ScreenShotOfDashboard(DashboardViewGroup widgetPanel, final IScreenshotReady dashboardCallback){

        final ArrayList<Integer> mapSnapshots = new ArrayList<Integer>();
        int numberOfMapVis = 0;
        final Bitmap bmOverlay;
        final Canvas canvas;

        //check to see if this screen needs to load maps
        for (int i = 0; i < widgetPanel._widgets.size(); i++) {
            WidgetViewGroup widget = widgetPanel._widgets.get(i);
            if (widget._visualization instanceof MapVisualization){
                numberOfMapVis++;
            }
        }
        final int mapVisualizationCount = numberOfMapVis;
        if (numberOfMapVis == 0){
            //this will process and callback when image is ready
            ScreenShot(widgetPanel._flowLayoutView, dashboardCallback);
        }
        else {
            // The overlay is sized to the whole panel and holds the flow layout's rendering
            // beneath the map images.
            bmOverlay = Bitmap.createBitmap(widgetPanel.getWidth(), widgetPanel.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bmOverlay);
            widgetPanel._flowLayoutView.draw(canvas);
            for (int i = 0; i < widgetPanel._widgets.size(); i++) {
                final WidgetViewGroup widget = widgetPanel._widgets.get(i);
                if (widget._visualization instanceof MapVisualization) {
                    // A map whose markers are already loaded is captured now. Otherwise the
                    // capture waits for its markersLoadedCallback, which this assignment replaces.
                    if (((MapVisualization)widget._visualization).markersLoaded){
                        captureMapSnapshot(widget, mapSnapshots, canvas, dashboardCallback, mapVisualizationCount, bmOverlay);
                    }
                    else {
                        ((MapVisualization) widget._visualization).markersLoadedCallback = new MapVisualization.IMarkersLoaded() {
                            @Override
                            public void markersLoaded(MapVisualization visualization) {
                                captureMapSnapshot(widget, mapSnapshots, canvas, dashboardCallback, mapVisualizationCount, bmOverlay);
                            }
                        };
                    }
                }
            }
        }
    }

    /**
     * Asks one map for its image and, when it arrives with its offset, paints it into the shared
     * canvas at the map's cell position. mapSnapshots serves only as a counter shared by all maps
     * of one screenshot; the values added mean nothing. With two maps, the first arrival makes the
     * size 1 and nothing more happens. The second makes it 2, equal to mapVisualizationCount, and
     * the finished overlay goes to the dashboard callback.
     */
    public static void captureMapSnapshot ( final WidgetViewGroup widget, final ArrayList<Integer> mapSnapshots , final Canvas canvas, final IScreenshotReady dashboardCallback, final int mapVisualizationCount, final Bitmap bmOverlay)
    {
        ((MapVisualization) widget._visualization).captureMapScreen(new IScreenshotReady() {
            @Override
            public void ScreenshotReady(Bitmap bitmap) {}

            @Override
            public void ScreenshotReady(Bitmap bitmap,int offsetx, int offsety) {

                // The widget's parent carries the IGViewGroup layout params whose left and top
                // place the cell in the panel; the map's reported offset is added on top.
                IGViewGroup.LayoutParams layoutParams = (IGViewGroup.LayoutParams)((ViewGroup)widget.getParent()).getLayoutParams();

                int left = layoutParams.left + offsetx;
                int top = layoutParams.top + offsety;

                mapSnapshots.add(new Integer(0));

                canvas.drawBitmap(bitmap, null, new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()), null);
                // The map bitmap is recycled right after drawing, so nothing may use it after this
                // callback.
                bitmap.recycle();

                //see if all maps have been screenshot'd
                if (mapSnapshots.size() == mapVisualizationCount) {
                    dashboardCallback.ScreenshotReady(bmOverlay);
                }

            }
        });
    }

    /**
     * A map view is captured by its own captureMapScreen, scheduled through
     * ThreadHelper.openAfterDelay with a value of 500, and the result reaches the callback from
     * there. Any other view is drawn synchronously into a bitmap of its current size and handed
     * over before this method returns.
     */
    public static void ScreenShot(final View view, final IScreenshotReady callback) {

        if (view instanceof  MapVisualization){
            ThreadHelper.openAfterDelay(new Runnable() {
                public void run() {
                    ((MapVisualization)view).captureMapScreen(view ,callback);
                }
            } ,500);
        }
        else {
            View currentView = view;
            if ( currentView instanceof IGFlowLayoutView){
                IGFlowLayoutView flowLayout = (IGFlowLayoutView)currentView;
                // When the flow layout shows one cell maximized, only the cell on the current page
                // is captured, not the whole layout.
                if(flowLayout.isMaximized()){
                    currentView = flowLayout.getCellAtIndex(flowLayout.getCurrentPage());
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(currentView.getWidth(), currentView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            currentView.draw(canvas);
            callback.ScreenshotReady(bitmap);
        }

    }

    /**
     * Encodes the bitmap as PNG fully in memory and wraps the bytes in a stream; the PDF code
     * feeds screenshots and the header logo to pdfjet Image this way.
     */
    public static ByteArrayInputStream BitmapToInputStream(Bitmap bitmap){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 85 /*ignored for PNG*/, bos);
        byte[] bitmapdata = bos.toByteArray();
        return new ByteArrayInputStream(bitmapdata);
    }

    public static float HeaderLineWidth = 2;
    public static float PdfPageMargin = 10;
    public static float PdfHeaderLogoHeight = 40;
    /**
     * Pages collected for the PDF being built. genPdfWithPDFJet resets the list and exportPage
     * appends to it, and no page goes into the document until the final header and footer pass.
     */
    public static ArrayList<Page> PdfPages = null;
    /**
     * Fonts, colors and the caps flag are set by initializePdfFontsColors and read by
     * getPdfTableData and exportPage, so those rely on it having run for the current PDF.
     */
    public static Font PdfDashboardTitleFont = null;
    public static Font PdfVisualizationTitleFont = null;
    public static Font PdfDescriptionFont = null;
    public static Font PdfFooterHeaderFont = null;
    public static Font PdfGridHeaderFont = null;
    public static Font PdfGridDataFont = null;
    public static int PdfBackgroundColor;
    public static int PdfOutlineColor;
    public static int PdfForegroundColor;
    /**
     * Drawable area of a page: the page size less one margin on each side, set once per export
     * from the first page.
     */
    public static float PdfPageWidth =0f;
    public static float PdfPageHeight =0f;
    public static boolean PdfTitleCaps;
    /**
     * Footer title shared with exportPage, which reads its height to keep content above the
     * footer. genPdfWithPDFJet sets it before any widget page is laid out.
     */
    public static TextLine FooterTitleText;

    /**
     * Genrates PDF of the dashboard using a PDF library
     * @return File for thePDF created
     */
    public static File genPdfWithPDFJet(DashboardViewGroup widgetPanel, Dashboard dashboard, ExportInfo exportInfo, IProgressNotifier callback)
    {
        File genPdf = null;
        OutputStream os = null;
        // A fresh list per export, so pages from an earlier export are not printed again.
        PdfPages = new ArrayList<Page>();
        try {
            Resources res = widgetPanel.getResources();
            int currentItem =0;
            int totalItems = 0;

            int totalViews = 0;
            // getting the total scale for the progress via iterating over all included items
            if(exportInfo.DocumentInfo!=null){
                totalItems++;
            }
            if(exportInfo.DashboardScreen!=null){
                totalItems++;
            }
            if(exportInfo.WidgetInfo!=null){
                for (int i = 0; i < exportInfo.WidgetInfo.size(); i++) {
                    if(exportInfo.WidgetInfo.get(i).Visible){
                        totalViews++;
                    }

                }
                totalItems += totalViews;
            }
            callback.updateProgress(currentItem++,totalItems,res.getString(R.string.pdfLoadingDocPrep));


            DateFormat dtF = new DateFormat();
            String folderPath = FileManager.resolveTempDirectoryPath();
            FileManager.ensureDirectory(folderPath);

            // The file name is the dashboard title as it is, followed by the current date and time
            // in this pattern.
            String fileName = dashboard.title + dtF.format("_MMM_dd_yyyy_hh_mm_A",
                    Calendar.getInstance().getTime()).toString() + ".pdf";
            genPdf  = new File(folderPath, fileName);

            os = new FileOutputStream(genPdf);
            // Output is buffered. pdf.close at the end finishes the document, and the catch below
            // closes the raw stream if anything fails.
            PDF pdf = new PDF(new BufferedOutputStream(os));

            //setting up the analytic info
            int totalPages = 0;
            int totalAnnotations = 0;

            // This must run before any TextLine or Cell below is built, since they all take these
            // static fonts.
            initializePdfFontsColors(widgetPanel.getContext(), pdf, dashboard);
            // Pages are created with the last argument false and only passed to pdf.addPage in the
            // final loop, after the total page count is known.
            Page page = new Page(pdf, exportInfo.PageOrientation, false);

            PdfPageWidth = page.getWidth() - (PdfPageMargin *2);
            PdfPageHeight = page.getHeight() - (PdfPageMargin *2);


            //header setup
            Image HeaderImg = new Image(pdf, BitmapToInputStream(exportInfo.HeaderLogo), 1);
            float headerImgHeight = HeaderImg.getHeight();
            // Scales the logo to exactly PdfHeaderLogoHeight. An image 80 tall gets the factor 0.5
            // and ends up 40 tall, with its width following.
            HeaderImg.scaleBy(PdfHeaderLogoHeight/headerImgHeight);
            HeaderImg.setPosition(PdfPageMargin, PdfPageMargin);

            //Header Date
            TextLine HeaderText = new TextLine(PdfFooterHeaderFont);
            String headerDate  = dtF.format("MMM yyyy",Calendar.getInstance().getTime()).toString();
            HeaderText.setText(headerDate);
            // Right-aligned so its right end sits at PdfPageWidth, one margin inside the drawable
            // area's right edge.
            HeaderText.setPosition(PdfPageWidth-HeaderText.getWidth(),PdfPageMargin+ HeaderText.getHeight());

            // lastYCord marks the top of the content area on every page. With the default margin
            // and logo it is 10 + 40 = 50; the header line is then centred at 52 and content
            // starts at 54.
            float lastYCord = PdfPageMargin + HeaderImg.getHeight();

            //header backgroud
            Box headerBackground= new  Box();
            headerBackground.setLocation(PdfPageMargin,PdfPageMargin);
            // The box fills the header from the top margin down to the bottom of the logo, in the
            // header line color.
            headerBackground.setSize(PdfPageWidth, lastYCord - PdfPageMargin);
            headerBackground.setFillShape(true);
            headerBackground.setColor(exportInfo.HeaderLineColor);

            //header line

            Line HeaderLine = new Line();
            HeaderLine.setWidth(HeaderLineWidth);
            lastYCord += HeaderLineWidth;
            HeaderLine.setColor(exportInfo.HeaderLineColor);
            HeaderLine.setStartPoint(PdfPageMargin, lastYCord);
            HeaderLine.setEndPoint(PdfPageWidth + PdfPageMargin, lastYCord);
            lastYCord += HeaderLineWidth;

            // footer setup
            // footer title
            FooterTitleText = new TextLine(PdfFooterHeaderFont);
            FooterTitleText.setText(dashboard.title);
            float footerTitleWidth = FooterTitleText.getWidth();
            // Centred within PdfPageWidth and placed at PdfPageHeight, the bottom of the drawable
            // area. The author and page number share this height.
            FooterTitleText.setPosition(PdfPageWidth/2 - footerTitleWidth/2,  PdfPageHeight);

            //footer author
            TextLine FooterAuthorText = new TextLine(PdfFooterHeaderFont, exportInfo.Author);
            FooterAuthorText.setPosition(PdfPageMargin,  PdfPageHeight);



            // currentPageLastYCord tracks how far the current page is filled. It starts below the
            // header and is reset whenever a new page begins.
            float currentPageLastYCord = lastYCord;

            boolean exportedDocInfo = false;
            // The document info section is drawn only when it has a title or a description, and
            // only then does its page join PdfPages.
            if (exportInfo.DocumentInfo != null && (!StringUtils.isNullOrEmpty(exportInfo.DocumentInfo.Description)
                    || !StringUtils.isNullOrEmpty(exportInfo.DocumentInfo.Title))){
                callback.updateProgress(currentItem++, totalItems,res.getString(R.string.pdfLoadingOverview));
                exportedDocInfo = true;
                if (!StringUtils.isNullOrEmpty(exportInfo.DocumentInfo.Title))
                {
                    TextLine titleText = new TextLine(PdfDashboardTitleFont, PdfTitleCaps?exportInfo.DocumentInfo.Title.toUpperCase():exportInfo.DocumentInfo.Title);
                    currentPageLastYCord += PdfPageMargin + titleText.getHeight() / 2;
                    titleText.setLocation(PdfPageMargin,  currentPageLastYCord);
                    titleText.setColor(exportInfo.HeaderLineColor);
                    titleText.drawOn(page);
                }

                if (!StringUtils.isNullOrEmpty(exportInfo.DocumentInfo.Description))
                {
                    TextLine descTextL = new TextLine(PdfDescriptionFont, exportInfo.DocumentInfo.Description);
                    Paragraph paragraph = new Paragraph().add(descTextL);
                    List<Paragraph> text = new ArrayList<Paragraph>();
                    text.add(paragraph);
                    Text descriptionText =  new  Text(text);
                    descriptionText.setParagraphLeading(0);
                    descriptionText.setWidth(PdfPageWidth);
                    currentPageLastYCord += PdfPageMargin;
                    descriptionText.setLocation(PdfPageMargin, currentPageLastYCord);
                    // The drawn description's returned second value becomes the new fill mark, so
                    // later content on this page starts below the wrapped text.
                    currentPageLastYCord = descriptionText.drawOn(page)[1];
                }
                PdfPages.add(page);
            }

            if (exportInfo.DashboardScreen != null)
            {
                callback.updateProgress(currentItem++, totalItems,res.getString(R.string.pdfLoadingDashboard));
                TextLine titleText = null;
                Text descriptionText = null;
                // heightNeeded adds up the title, description and image heights, each with a
                // margin, to decide below whether the dashboard section fits under the document
                // info.
                float heightNeeded = 0;
                if (!StringUtils.isNullOrEmpty(exportInfo.DashboardScreen.Title))
                {
                    titleText = new TextLine(PdfVisualizationTitleFont, PdfTitleCaps? exportInfo.DashboardScreen.Title.toUpperCase(): exportInfo.DashboardScreen.Title);

                    heightNeeded += titleText.getHeight() + PdfPageMargin;
                }

                if (!StringUtils.isNullOrEmpty(exportInfo.DashboardScreen.Description))
                {
                    TextLine descTextL = new TextLine(PdfDescriptionFont, exportInfo.DashboardScreen.Description);
                    Paragraph paragraph = new Paragraph().add(descTextL);
                    List<Paragraph> text = new ArrayList<Paragraph>();
                    text.add(paragraph);
                    descriptionText = new Text(text);
                    descriptionText.setParagraphLeading(0);
                    descriptionText.setWidth(PdfPageWidth);
                    // The description is placed at y 0 and measured without drawing, so the
                    // returned second value serves as its height.
                    descriptionText.setLocation(PdfPageMargin, 0);
                    heightNeeded += descriptionText.drawOn(page, false)[1] + PdfPageMargin;
                }


                Image dashboardImg = new Image(pdf, BitmapToInputStream(exportInfo.DashboardScreen.Screenshot), 1);
                float dashboardImgHeight = dashboardImg.getHeight();
                float dashboardImgWidth = dashboardImg.getWidth();
                // Scales to the smaller of the page width ratio and the height left after header,
                // title, description and footer. Unlike widget images this scale is not capped at
                // 1, so a small screenshot is enlarged.
                dashboardImg.scaleBy(
                        Math.min(
                                PdfPageWidth / dashboardImgWidth,
                                (PdfPageHeight - lastYCord - heightNeeded - (FooterTitleText.getHeight())) / dashboardImgHeight
                                )
                );

                heightNeeded += dashboardImg.getHeight()  + PdfPageMargin;

                // Without document info the dashboard always starts a new page. With it, a new
                // page starts only when the section does not fit below. For example, a
                // PdfPageHeight of 800 filled to 300 leaves 500, so a section needing 520 moves to
                // a new page.
                if ((exportedDocInfo && (PdfPageHeight - currentPageLastYCord) - heightNeeded < 0) || !exportedDocInfo) {
                    page = new Page(pdf, exportInfo.PageOrientation, false);
                    PdfPages.add(page);
                    currentPageLastYCord = lastYCord;
                }
                if (titleText != null)
                {
                    currentPageLastYCord += PdfPageMargin + titleText.getHeight() / 2;
                    titleText.setLocation(PdfPageMargin, currentPageLastYCord);
                    titleText.drawOn(page);
                }

                currentPageLastYCord += PdfPageMargin;
                // Centred within PdfPageWidth and never left of the margin.
                dashboardImg.setLocation(
                        Math.max(PdfPageMargin, (PdfPageWidth - dashboardImg.getWidth()) / 2),
                        (currentPageLastYCord));
                dashboardImg.drawOn(page);

                // The description goes below the image, using the text measured earlier.
                if (descriptionText != null)
                {
                    currentPageLastYCord += PdfPageMargin + dashboardImg.getHeight();
                    descriptionText.setLocation(PdfPageMargin, currentPageLastYCord);
                    descriptionText.drawOn(page);
                }
            }
            if (exportInfo.WidgetInfo != null)
            {
                // visualizationIndex counts only visible widgets, giving messages like widget 2 of
                // totalViews, while i walks every entry.
                int visualizationIndex = 0;
                for (int i = 0; i < exportInfo.WidgetInfo.size(); i++) {

                    WidgetExportInfo widgetInfo = exportInfo.WidgetInfo.get(i);
                    if(widgetInfo.Visible)
                    {
                        if(widgetInfo.Description!=null && widgetInfo.Description.length()>0){
                            totalAnnotations++;
                        }

                        String text = res.getString(R.string.pdfLoadingWidget)+
                                " "+
                                (visualizationIndex + 1)+
                                " "+
                                res.getString(R.string.of)+
                                " "+
                                totalViews;
                        callback.updateProgress(currentItem++, totalItems,text);
                        visualizationIndex++;
                    }


                    // exportPage is called for every entry and returns at once for hidden widgets,
                    // so only visible ones get pages. WidgetIndex picks the live widget from the
                    // panel, so it must be a valid index into _widgets.
                    WidgetViewGroup viewToExport = widgetPanel._widgets.get(widgetInfo.WidgetIndex);
                    exportPage(pdf, exportInfo, widgetInfo, viewToExport, lastYCord);

                }
            }

            // Forming total page number
            int totalPageCount = PdfPages.size();
            totalPages = totalPageCount;
            for (int i = 0; i < totalPageCount; i++)
            {
                Page currentPage = PdfPages.get(i);
                headerBackground.drawOn(currentPage);
                HeaderImg.drawOn(currentPage);
                HeaderText.drawOn(currentPage);
                HeaderLine.drawOn(currentPage);

                FooterAuthorText.drawOn(currentPage);
                FooterTitleText.drawOn(currentPage);

                TextLine footerPageNumText = new TextLine(PdfFooterHeaderFont);
                Context context = widgetPanel.getContext();
                res = context.getResources();
                // Built from localized strings, giving text such as page 2 of 5.
                footerPageNumText.setText(res.getString(R.string.page) + " "+ (i+1)+" "+res.getString(R.string.of)+ " "+ totalPageCount);
                footerPageNumText.setPosition(PdfPageWidth-footerPageNumText.getWidth(),PdfPageHeight);
                footerPageNumText.drawOn(currentPage);
                pdf.addPage(currentPage);

            }
            // Closing writes out the document; the analytics below run only after a successful
            // close.
            pdf.close();
            //send analytic data to server

            final int finalTotalPages = totalPages;
            final int finalTotalAnnotations = totalAnnotations;

            Analytics.sendAnalyticScreenView("DashboardUtils (Preview PDF)");
            // The double-brace Hashtables are anonymous subclasses filled in their instance
            // initializers.
            Analytics.sendAnalyticEvent("EXPORT", new Hashtable<String, String>() {{
                put("Export Type","PDF");
                put("Total Pages", String.valueOf(finalTotalPages));
                put("Total Annotations", String.valueOf(finalTotalAnnotations));
            }});

            Analytics.sendAnalyticEvent("SHARE", new Hashtable<String, String>() {{
                put("EXPORT DASHBOARD","PDF");
            }});

        }
        catch (Exception e)
        {
            // Any failure lands here, including the RuntimeException exportPage throws after
            // closing the PDF. It is reported to analytics with an empty message when the
            // exception has none, the stream is closed, and null is returned, so callers must
            // treat null as a failed export.
            Analytics.sendAnalyticException("DashboardUtils","genPdfWithPDFJeft", e.getMessage()==null?"":e.getMessage() );
            FileUtils.close(os);
            genPdf = null;
        }

        return genPdf;
    }


    /**
     * Each Font gets its own stream opened from the asset, a font in pdfjet's .stream form. The
     * sizes are in points.
     */
    private static void initializePdfFontsColors(Context context, PDF pdf, Dashboard dashboard) throws Exception {
            // The theme is loaded by the dashboard's theme name and supplies the table colors set
            // at the end.
            DashboardTheme theme =  DashboardTheme.loadTheme(dashboard.themeName);
            Resources resours = context.getResources();

        // Five fonts use the regular face at different sizes: 18 for visualization titles, 20 for
        // the dashboard title, 12 for descriptions, 10 for header and footer, and 8 for grid data.
        String fontPath =  StyleSettingsHelper.resolveFontAssetPath("OpenSans.ttf.stream");
            PdfVisualizationTitleFont = new Font(pdf,
                    new BufferedInputStream(resours.getAssets().open(fontPath)),
                    true);
            PdfVisualizationTitleFont.setSize(18);
            PdfDashboardTitleFont = new Font(pdf,
                    new BufferedInputStream(resours.getAssets().open(fontPath)),
                    false);
            PdfDashboardTitleFont.setSize(20);
            PdfDescriptionFont  = new Font(pdf,
                    new BufferedInputStream(resours.getAssets().open(fontPath)),
                    false);
            PdfDescriptionFont.setSize(12);
            PdfFooterHeaderFont = new Font(pdf,
                    new BufferedInputStream(resours.getAssets().open(fontPath)),
                    true);
            PdfFooterHeaderFont.setSize(10);
            PdfGridDataFont = new Font(pdf,
                    new BufferedInputStream(resours.getAssets().open(fontPath)),
                    false);
            PdfGridDataFont.setSize(8);


         // Only the grid header uses the bold face, also at 8.
         fontPath =  StyleSettingsHelper.resolveFontAssetPath("OpenSans-Bold.ttf.stream");
            PdfGridHeaderFont = new Font(pdf,
                    new BufferedInputStream(resours.getAssets().open(fontPath)),
                    true);
            PdfGridHeaderFont.setSize(8);

        //header cell bg
        PdfBackgroundColor = theme.widgetBackgroundColor;
        // A theme background of -1 is replaced by opaque 254,254,254 for header cells and even
        // data rows.
        if(PdfBackgroundColor==-1){
            PdfBackgroundColor=Color.argb(255,254,254,254);
        }

        //stripes
        PdfOutlineColor = theme.outlineColor;

        //fonts - header & cell
        PdfForegroundColor = theme.foregroundColor;

        // Set to true on every call, so PDF titles come out uppercased.
        PdfTitleCaps = true;
    }

    /**
     * Starts the screenshot phase of an export. An expanded dashboard is collapsed first, and the
     * one-shot layout listener is registered before the collapse so the capture runs only after
     * the collapsed layout has been applied. A collapsed dashboard is captured at once.
     */
    public static void createExportScreenshots(final DashboardViewGroup widgetViewGroup, final ExportInfo exportInfo, final IProgressNotifier callback)
    {
        if (widgetViewGroup.isExpanded()) {
            widgetViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so later layout passes don't start the
                    // capture again.
                    widgetViewGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    createDashboadScreenScreenshot(widgetViewGroup, exportInfo, callback);
                }
            });
            widgetViewGroup.collapseNotAnimated();
        }
        else
        {
            createDashboadScreenScreenshot(widgetViewGroup, exportInfo, callback);
        }
    }

    /**
     * Captures the whole dashboard, stores the image, then begins the per-widget chain at index 0
     * when there is widget info. When WidgetInfo is null the chain, and with it progressComplete,
     * is not started from here. exportInfo.DashboardScreen must be non-null.
     */
    private static void createDashboadScreenScreenshot(final DashboardViewGroup widgetViewGroup, final ExportInfo exportInfo, final IProgressNotifier callback)
    {
        ScreenShotOfDashboard(widgetViewGroup, new DashboardUtils.IScreenshotReady() {
            public void ScreenshotReady(Bitmap bitmap) {
                // Both fields hold the same bitmap instance.
                exportInfo.DashboardScreen.OriginalScreenshot = bitmap;
                exportInfo.DashboardScreen.Screenshot = bitmap;

                if (exportInfo.WidgetInfo != null)
                {
                    createVisualizationExportScreenshots(widgetViewGroup, exportInfo, 0, callback);
                }
            }

            @Override
            public void ScreenshotReady(Bitmap bitmap,int x , int y) {

            }


        });
    }

    /**
     * One step of the widget screenshot chain. Progress counts the dashboard plus every panel
     * widget, so with three widgets index 0 reports 1 of 4. While entries remain, a
     * WidgetTreeObserver built with this index, the export info, the panel and the callback is
     * registered on the widget named by the entry's WidgetIndex, and then that widget is expanded.
     * Past the last entry the panel is collapsed, and progressComplete follows on the next layout
     * pass.
     */
    public static void createVisualizationExportScreenshots(final DashboardViewGroup widgetViewGroup, final ExportInfo exportInfo, final int widgetInfoIndex, final IProgressNotifier callback)
    {
        callback.updateProgress( widgetInfoIndex + 1,widgetViewGroup._widgets.size() + 1,PdfExportDialogViewGroup.getLoadingVisualizationText(widgetViewGroup.getContext(), widgetInfoIndex + 1, widgetViewGroup._widgets.size() + 1));
        if (widgetInfoIndex < exportInfo.WidgetInfo.size()) {
            final WidgetExportInfo widgetInfo = exportInfo.WidgetInfo.get(widgetInfoIndex);
            final WidgetViewGroup viewToExport = widgetViewGroup._widgets.get(widgetInfo.WidgetIndex);
            final WidgetTreeObserver observer = new WidgetTreeObserver(viewToExport, widgetInfoIndex, exportInfo, widgetViewGroup, callback);
            viewToExport.getViewTreeObserver().addOnGlobalLayoutListener(observer);
            widgetViewGroup.expandWidgetNotAnimated(viewToExport);
        }
        else
        {
            widgetViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    widgetViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (callback != null) {
                        callback.progressComplete();
                    }
                }
            });
            widgetViewGroup.collapseNotAnimated();
        }
    }



    /**
     * Builds the pdfjet table model: one header row of column labels, then data rows of formatted
     * values, both cut to the given maxima. With 12 columns and a maximum of 8, only the first 8
     * appear. With 50 rows and a maximum of 20, the list holds 21 rows including the header.
     */
    public static List<List<Cell>> getPdfTableData(ITabularData data, int maxColumnCount, int maxRowCount)
    {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();
        List<? extends IColumnMetadata> columns = data.getMetadata();

        // Add header row
        int columnCount = Math.min(columns.size(), maxColumnCount);
        List<Cell> headerRow = new ArrayList<Cell>();
        for (int i=0; i < columnCount; i++)
        {
            IColumnMetadata info = columns.get(i);
            String headerText = info.getColumnLabel();
            Cell headerCell = new Cell(PdfGridHeaderFont, headerText);
            headerCell.setBgColor(PdfBackgroundColor);
            headerCell.setFgColor(PdfForegroundColor);
            headerCell.setTopPadding(2);
            headerCell.setBottomPadding(2);
            headerCell.setLeftPadding(2);
            headerCell.setRightPadding(2);
            headerRow.add(headerCell);
        }
        tableData.add(headerRow);

        // Add data rows
        int dataRowCount = Math.min(data.getRowCount(), maxRowCount);
        for (int i=0; i < dataRowCount; i++)
        {
            List<Cell> dataRow = new ArrayList<Cell>();
            for (int j=0; j < columnCount; j++)
            {
                Cell cell = new Cell(PdfGridDataFont, DataManagerHelper.getCellFormattedValue(data, i, j, null));
                cell.setTopPadding(2);
                cell.setBottomPadding(2);
                cell.setLeftPadding(2);
                cell.setRightPadding(2);

                // Rows alternate background. Even rows, starting with the first data row at 0, use
                // the background color and odd rows the outline color; the text color is the same
                // for both.
                if (i % 2 == 0) {
                    cell.setBgColor(PdfBackgroundColor);
                    cell.setFgColor(PdfForegroundColor);
                }else {
                    cell.setBgColor(PdfOutlineColor);
                    cell.setFgColor(PdfForegroundColor);
                }

                dataRow.add(cell);
            }
            tableData.add(dataRow);
        }

        return tableData;
    }

    /**
     * Every visible widget starts on a new page below the header. A grid becomes a pdfjet table
     * unless ExportGridAsImage is set. Anything else is placed as its screenshot. Any exception
     * closes the PDF and is rethrown unchecked.
     */
    public static void exportPage(PDF pdf, ExportInfo exportInfo, WidgetExportInfo widgetInfo, WidgetViewGroup viewToExport, float lastYCord)
    {
        try {
            if(!widgetInfo.Visible){
                return;
            }
            // The original content top is kept for a description that has to move to a fresh page.
            float lastYCordOrig = lastYCord;
              // Creates the list when exportPage is used before genPdfWithPDFJet has set one up.
              if (PdfPages == null)
            {
                PdfPages = new ArrayList<Page>();
            }
            Page page = new Page(pdf, exportInfo.PageOrientation, false);
            PdfPages.add(page);

            TextLine titleText = new TextLine(PdfVisualizationTitleFont, PdfTitleCaps?widgetInfo.Title.toUpperCase():widgetInfo.Title);
            lastYCord += PdfPageMargin + titleText.getHeight() / 2;
            titleText.setLocation(PdfPageMargin, lastYCord);
            titleText.drawOn(page);

            // Draw widget data. Try to export grid as table and if needed export as the page as image
            if (!widgetInfo.ExportGridAsImage && (viewToExport._visualization instanceof GridVisualization))
            {
                lastYCord += PdfPageMargin;

                // normal grid to pdf table export
                // get data in grid model, then prepare cell table model representation
                List<List<Cell>> tableData = getPdfTableData(viewToExport._visualization.getData(), exportInfo.MaxColumnNumber, exportInfo.MaxRowNumber);

                Table gridTable = new Table();
                // The first row of tableData is treated as the header row.
                gridTable.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);

                // Cell borders use the same color as the header background.
                gridTable.setCellBordersColor(PdfBackgroundColor);
                gridTable.autoAdjustColumnWidths();
                gridTable.rightAlignNumbers();
                gridTable.wrapAroundCellText();
                gridTable.setCellBordersWidth(0.2f);
                float tableWidth = gridTable.getWidth();
                // When the auto-sized table is wider than the drawable area, every column gets an
                // equal share truncated to an int, and text wraps to fit. With PdfPageWidth 575
                // and 4 columns, each becomes 143.
                if (tableWidth > PdfPageWidth)
                {
                    List<Cell> row = tableData.get(0);

                    int columnWidth = (int)(PdfPageWidth / (float)row.size());
                    for (int i = 0; i < row.size(); i++)
                    {
                        gridTable.setColumnWidth(i, columnWidth);
                    }
                    gridTable.wrapAroundCellText();
                    tableWidth = gridTable.getWidth();
                }
                gridTable.setLocation(Math.max(PdfPageMargin, (PdfPageWidth - tableWidth) / 2), lastYCord);
                // The bottom margin keeps rows clear of the footer area.
                gridTable.setBottomMargin(FooterTitleText.getHeight() + PdfPageMargin);
                boolean firstTime = true;

                // Each pass draws as many rows as fit on the current page. While data remains, a
                // new page is added and the table continues at the same y as on the first page.
                while (true) {

                    Point endPoint = gridTable.drawOn(page);
                    if (!gridTable.hasMoreData()) {
                        //get the last y cord
                        lastYCord = endPoint.getY() + PdfPageMargin;
                        gridTable.resetRenderedPagesCount();
                        break;
                    }
                    page = new Page(pdf, exportInfo.PageOrientation, false);
                    PdfPages.add(page);
                    firstTime = false;
                    gridTable.setLocation(Math.max(PdfPageMargin, (PdfPageWidth - tableWidth) / 2), lastYCord);
                }
            }
            else
            {
                lastYCord += PdfPageMargin;

                Image widgetImage = new Image(pdf, BitmapToInputStream(widgetInfo.Screenshot), 1);

                float imgW = widgetImage.getWidth();
                float imgH = widgetImage.getHeight();

                // Height left for the image between its top and the footer, less one margin.
                float leftHeightForImage = PdfPageHeight - lastYCord - PdfPageMargin - FooterTitleText.getHeight();
                // The scale is the smaller of the width and height ratios, capped at 1, so the
                // image is never enlarged. A 1184 px image on a 592-point width gives 0.5,
                // and a 300 px image gives 1.
                widgetImage.scaleBy(Math.min(1f, Math.min(PdfPageWidth / imgW, leftHeightForImage / imgH)));
                widgetImage.setLocation(Math.max(PdfPageMargin, (PdfPageWidth - widgetImage.getWidth()) / 2), lastYCord);
                widgetImage.drawOn(page);


                // Moves the fill mark below the image for the description check.
                lastYCord += widgetImage.getHeight() + PdfPageMargin;

            }


            // Draw widget description text
            if (!StringUtils.isNullOrEmpty(widgetInfo.Description))
            {
                TextLine descTextL = new TextLine(PdfDescriptionFont, widgetInfo.Description);
                Paragraph paragraph = new Paragraph().add(descTextL);
                List<Paragraph> text = new ArrayList<Paragraph>();
                text.add(paragraph);
                Text descriptionText =  new  Text(text);
                descriptionText.setParagraphLeading(0);
                descriptionText.setWidth(PdfPageWidth);
                descriptionText.setLocation(PdfPageMargin, 0);
                // The description is measured without drawing at y 0, so xy[1] is its height.
                float[] xy = descriptionText.drawOn(page, false);

                float leftPageHeight = PdfPageHeight - lastYCord - PdfPageMargin - FooterTitleText.getHeight();
                // If that height fits between the fill mark and the footer, the text goes right
                // below the content. Otherwise a new page is added and the text starts just below
                // the header, at the original top plus a margin.
                if (leftPageHeight >= xy[1])
                {
                    descriptionText.setLocation(PdfPageMargin, lastYCord);
                }
                else
                {
                    page = new Page(pdf, exportInfo.PageOrientation, false);
                    PdfPages.add(page);
                    descriptionText.setLocation(PdfPageMargin, PdfPageMargin + lastYCordOrig);
                }

                descriptionText.drawOn(page);
            }

        }
        catch (Exception e)
        {

            // A failure while closing is ignored so the original exception is the one wrapped, and
            // genPdfWithPDFJet's catch then receives it.
            try
            {
                pdf.close();
            }
            catch (java.lang.Exception f)
            {
            }
            throw new RuntimeException(e);
        }
    }

}
