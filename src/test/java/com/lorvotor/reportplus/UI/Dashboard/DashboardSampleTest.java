/*
 * Runs the app from its launcher, through the home screen, into the bundled sample dashboards
 * under Robolectric with native graphics on a 1024 by 768 dp landscape screen. setUp forces a
 * first run so the home screen imports the samples, then opens Sales Overview through the home
 * screen's own navigation and waits until every widget has data. Tests act on the real views and
 * wait either with waitFor or with loaded(), which polls until no widget is LOADING and returns
 * each widget's data in widget order. Tests that rewrite files in the app's files directory
 * restore them or reset the engine's cache in finally, because both outlive a single test.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import static com.lorvotor.reportplus.UiTestHelper.findAll;
import static com.lorvotor.reportplus.UiTestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvotor.controls.FlowLayoutDataSource;
import com.lorvotor.controls.FlowLayoutDefinition;
import com.lorvotor.controls.FlowLayoutDirection;
import com.lorvotor.controls.FlowLayoutManager;
import com.lorvotor.controls.ITableManager;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.reportplus.App.AppVersion;
import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorActivity;
import com.lorvotor.reportplus.App.DashboardSelector.DashboardSelectorHomeViewGroup;
import com.lorvotor.reportplus.App.MainActivity;
import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.DashboardModel.Dashboard;
import com.lorvotor.reportplus.DashboardModel.DashboardActionTargetType;
import com.lorvotor.reportplus.DashboardModel.DashboardFontSizeType;
import com.lorvotor.reportplus.DashboardModel.DataSourceBasedGlobalFilter;
import com.lorvotor.reportplus.DashboardModel.FilterValue;
import com.lorvotor.reportplus.DashboardModel.GridVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.TabularDataSpec;
import com.lorvotor.reportplus.DashboardModel.VisualizationColumnStyle;
import com.lorvotor.reportplus.DashboardModel.Xml.Deserializer;
import com.lorvotor.reportplus.DashboardModel.XmlaHierarchy;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.DashboardDataManager;
import com.lorvotor.reportplus.DataLayer.Engine.Impl.ServiceResolver;
import com.lorvotor.reportplus.Export.PdfViewShareViewGroup;
import com.lorvotor.reportplus.MuPdfUtils.MuPDFReaderView;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Controls.ActionView;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Filtering.CardViewGroup;
import com.lorvotor.reportplus.UI.Filtering.ChildCardView;
import com.lorvotor.reportplus.UI.Filtering.DataCardBase;
import com.lorvotor.reportplus.UI.Filtering.FiltersView;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.FilterModel;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.HierarchicalFilterValue;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.QuickFilterCard;
import com.lorvotor.reportplus.UI.Filtering.QuickFilters.QuickFiltersView;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewCategoryChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Chart.NewSeries.NewPieChartVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Gauge.GaugeBulletGraphVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Grid.GridVisualization;
import com.lorvotor.reportplus.UI.Visualizations.Grid.GridVisualizationCell;
import com.lorvotor.reportplus.UI.Visualizations.MapVisualization;
import com.lorvotor.reportplus.UI.Visualizations.SingleRow.SingleRowVisualization;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The bundled sample dashboards, imported by the home screen on the first run and opened from it:
 * every widget kind with its data, quick and global filters, maximize, theme, a row action, PDF
 * export and e-mail. A dashboard of its own shows a web page and a PDF file in image widgets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land")
public class DashboardSampleTest {

    /**
     * The home screen; openFromHome asks it to open each dashboard, so every test keeps it.
     */
    private DashboardSelectorActivity home;
    private DashboardActivity activity;
    /**
     * Reassigned by tests that open another dashboard, and the helpers below always act on its
     * current value.
     */
    private DashboardViewGroup dashboardView;

    @Before
    public void setUp() throws Exception {
        // The start: the splash registers the data providers, then the home screen opens. It is a
        // first run, with no app version saved, so the home screen imports the samples.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A version number of -1 makes the start count as a first run, which imports the samples.
        AppVersion.GetCurrent().versionNumber = -1;
        // One second of main-looper time lets the splash finish and start the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The home screen is built from the intent the splash started, so it gets the same extras.
        home = Robolectric.buildActivity(DashboardSelectorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The import runs in the background; both sample dashboards must be in the database before
        // one can be opened by name.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dashboardNamed("Region Details") != null && dashboardNamed("Sales Overview") != null;
            }
        });
        activity = openFromHome("Sales Overview");
        dashboardView = (DashboardViewGroup) activity.findViewById(R.id.dashboardRoot);
        // Waits only until every widget has its first data, not for later reloads.
        waitForWidgets(dashboardView);
    }

    @After
    public void tearDown() {
        // Dialogs and popups are kept in static stacks; one left open would take the next test's
        // back press.
        DialogManager._dialog = null;
        PopupHelper.closeAppPopups();
    }

    @Test
    public void everyWidgetKindReceivesAndDrawsItsData() throws Exception {
        // Revenue by Region has one row per region (4) and draws a single series.
        NewCategoryChartVisualization chart = visualization("Revenue by Region", NewCategoryChartVisualization.class);
        assertEquals(4, chart.getData().getRowCount());
        assertEquals(1, chart._chart.getSeriesCount());

        NewPieChartVisualization pie = visualization("Revenue by Product", NewPieChartVisualization.class);
        // One slice per product, 3 in all.
        assertEquals(3, pie._chartData.size());
        double laptops = 0;
        for (int i = 0; i < 3; i++) {
            if ("Laptops".equals(pie._chartData.get(i).label)) {
                laptops = pie._chartData.get(i).value;
            }
        }
        // The Laptops slice is the sum of the four regions' laptop revenue: 42000 + 28000 + 51000
        // + 33500 = 154500.
        assertEquals(42000 + 28000 + 51000 + 33500, laptops, 0.001);

        GaugeBulletGraphVisualization gauge = visualization("Revenue vs Target", GaugeBulletGraphVisualization.class);
        // The "all" test message returns one JSON entry per gauge drawn, 4 here.
        JSONObject gauges = new JSONObject(gauge.sendTestMessage("all"));
        assertEquals(4, gauges.length());

        SingleRowVisualization kpi = visualization("Totals", SingleRowVisualization.class);
        // The request is "row (0)" with a space, but the reply is keyed "row(0)" without one.
        JSONObject revenue = new JSONObject(kpi.sendTestMessage("row (0)")).getJSONObject("row(0)").getJSONObject("valueColumn");
        assertEquals("Revenue", revenue.getString("titleText"));

        GridVisualization grid = visualization("Sales", GridVisualization.class);
        // The grid holds all 12 sales rows unsummarized.
        assertEquals(12, grid.getData().getRowCount());
        assertTrue(new JSONObject(grid.sendTestMessage("all")).length() > 0);

        // The whole dashboard draws, every widget with its data.
        Bitmap screen = draw(dashboardView);
        DashboardTheme theme = DashboardTheme.loadTheme("The Blues");
        // The columns are drawn in the theme's first palette colour, the bullets in their band's.
        assertTrue(pixels(screen, dashboardView, chart, ((SolidColorBrush) theme.palette.getBrushes().get(0)).getColor()) > 1000);
        // Bullet bars in the theme's green show that the gauge drew with its data.
        assertTrue(pixels(screen, dashboardView, gauge, theme.cfGreenColor) > 100);
    }

    @Test
    public void refreshRereadsTheWidgetsChangedFile() throws Exception {
        // Region Details is opened on top of Sales Overview; its three widgets read Orders.csv.
        DashboardViewGroup details = (DashboardViewGroup) openFromHome("Region Details").findViewById(R.id.dashboardRoot);
        waitForWidgets(details);

        // A second South office is added to the CSV that all three widgets read; refresh skips the
        // caches and rereads it.
        String csv = new String(activity.getAssets().open("Samples/Excel Files/Orders.csv").readAllBytes(), "UTF-8");
        // The added row has columns Region, Manager, Orders, Revenue, Latitude and Longitude, with
        // 101 orders for South.
        FileManager.saveLocalDatabaseFile("Orders.csv", new ByteArrayInputStream((csv + "South,Eve Novak,101,66100,32.78,-96.80\n").getBytes("UTF-8")));
        try {
            // Refresh skips the caches and rereads the changed file.
            details._refreshButton.performClick();
            // The data arrays follow widget order, so data[1] is the per-region summary.
            ITabularData[] data = loaded(details);
            // Four offices plus the new one.
            assertEquals(5, data[0].getRowCount());
            // revenueOf reads column 1, which in this widget holds orders: 221 is the South total
            // once the 101 added orders are included (221 - 101 = 120 from the sample).
            assertEquals(221, revenueOf(data[1], "South"), 0.001);
            assertEquals(5, data[2].getRowCount());

            // Filtered to South, the widgets read the rebuilt cache, which holds each row once.
            FiltersView filters = findAll(details, FiltersView.class).get(0);
            tap(filters, "Region");
            tap(filters, "South");
            data = loaded(details);
            // South now has two offices, the sample's and the added one.
            assertEquals(2, data[0].getRowCount());
            assertEquals(221, revenueOf(data[1], "South"), 0.001);
            assertEquals(2, data[2].getRowCount());
        } finally {
            // Resetting the cache drops the rows built from the changed file.
            resetDataCache();
        }
    }

    /**
     * The engine keeps its cache in the data directory of the first test that loaded data; it is
     * reset so that later tests read the sample files again.
     */
    private static void resetDataCache() throws Exception {
        // The resolver's table manager holds the context whose directory the cache uses;
        // reflection reads its "context" field so the same cache is reset.
        DashboardDataManager.resetCache((Context) field(new ServiceResolver(null, null).resolve(ITableManager.class), "context"));
    }

    @Test
    public void mapPlacesAPinForEveryOffice() throws Exception {
        DashboardViewGroup details = (DashboardViewGroup) openFromHome("Region Details").findViewById(R.id.dashboardRoot);
        waitForWidgets(details);
        // The map is the third widget of Region Details.
        final MapVisualization map = (MapVisualization) details._widgets.get(2)._visualization;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls until the map reports four visible pins, one per sample office.
                return new JSONObject(map.sendTestMessage("visible_pin_count")).getInt("visible_pin_count") == 4;
            }
        });
        // The stand-in map draws each pin in the theme's green.
        assertTrue(pixels(draw(details), details, map, DashboardTheme.loadTheme("Sky").cfGreenColor) > 4 * 50);
        // Moving to a pin by its manager's name succeeds only if that pin exists.
        JSONObject pin = new JSONObject(map.sendTestMessage("move_to_pin_title Chen"));
        assertTrue(pin.getBoolean("success"));
    }

    @Test
    public void quickFilterNarrowsTheChartToTheChosenValues() throws Exception {
        QuickFiltersView quickFilters = openQuickFilters("Revenue by Region", "Product");
        // Deselect All clears every product so that only Laptops stays selected.
        tap(quickFilters, activity.getString(R.string.quickFilters_deselectAll));
        tap(quickFilters, "Laptops");

        // Every region stays, each with its laptop revenue alone.
        ITabularData regions = apply(quickFilters);
        assertEquals(4, regions.getRowCount());
        // North's laptop revenue alone is 42000, and East's below is 51000.
        assertEquals(42000, revenueOf(regions, "North"), 0.001);
        assertEquals(51000, revenueOf(regions, "East"), 0.001);
    }

    @Test
    public void yearChartDrillsIntoAYearsMonthsAndBackUp() throws Exception {
        WidgetViewGroup widget = widget("Revenue by Year");
        // Two rows before drilling, one per year.
        assertEquals(2, widget._visualization.getData().getRowCount());

        // The drill-down state a dashboard keeps for the date row: into 2025, by month.
        List<String> drilled = new ArrayList<>();
        ((TabularDataSpec) widget._item.dataSpec).summarizationSpec.rows.get(0).drillDownElements = drilled;
        // Drill into 2025 at the year level; the next load groups that year by month.
        drilled.add("Date.YearLevel.2025");
        // false passes the load's flag as false; the result is read back through loaded() below.
        widget.load(false);
        ITabularData months = loaded(dashboardView)[dashboardView._widgets.indexOf(widget)];
        // 2025 has 6 months with sales.
        assertEquals(6, months.getRowCount());
        // April's two sales: 27500 + 15200 = 42700.
        assertEquals(27500 + 15200, revenueOf(months, "Apr-2025"), 0.001);

        // With no drill-down elements the widget returns to one row per year.
        drilled.clear();
        widget.load(false);
        ITabularData years = loaded(dashboardView)[dashboardView._widgets.indexOf(widget)];
        assertEquals(2, years.getRowCount());
        // The 2024 total: 42000 + 31000 + 12500 + 28000 + 36500 = 150000.
        assertEquals(42000 + 31000 + 12500 + 28000 + 36500, revenueOf(years, "2024"), 0.001);
    }

    @Test
    public void deselectingAMemberOfASelectedHierarchyMemberFiltersOnlyItOut() {
        // A cube hierarchy's card: Americas is selected, then USA under it is deselected.
        XmlaHierarchy geo = new XmlaHierarchy();
        // Only the unique name is set; the card is built from the members given below rather than
        // from a cube.
        geo.uniqueName = "[Geo].[Country]";
        FilterModel model = new FilterModel(geo);
        // Americas has two loaded children, USA and Canada, so no request is made for them.
        QuickFilterCard card = new QuickFilterCard(activity, 1, model, new ArrayList<>(Arrays.asList(member("Americas", member("USA"), member("Canada")))),
                new HashMap<String, List<List<FilterValue>>>(), null, null);
        // The hierarchy's members start at child index 1 of the card.
        DataCardBase americas = card.getChild(1);
        // Toggling Americas selects it together with its children.
        americas.toggleChildSelection();
        americas.getChild(2);
        // USA is then deselected while its parent is selected.
        americas.getChild(1).toggleChildSelection();
        // The filter then holds Canada alone: the selected parent is replaced by its children that
        // are still selected.
        assertEquals(1, model.getFilter().selectedValues.size());
        assertEquals("Canada", model.getFilter().selectedValues.get(0).name);
    }

    @Test
    public void numberRuleKeepsTheRowsAboveTheValue() throws Exception {
        QuickFiltersView quickFilters = openQuickFilters("Revenue by Year", "Revenue");
        ChildCardView above = card(quickFilters, activity.getString(R.string.quickFilters_FILTER_ABOVE_VALUE));
        // The rule's text field gets the bound 30000 before the rule is tapped.
        findAll(above, EditText.class).get(0).setText("30000");
        tap(quickFilters, above.dataCard.text);
        ITabularData years = apply(quickFilters);
        // 2024 rows above 30000 are 42000, 31000 and 36500, giving 109500; the 12500 and 28000
        // rows are dropped.
        assertEquals(42000 + 31000 + 36500, revenueOf(years, "2024"), 0.001);
        // 2025 keeps 51000 + 33500 = 84500; the 9800, 27500 and 15200 rows are dropped.
        assertEquals(51000 + 33500, revenueOf(years, "2025"), 0.001);
    }

    @Test
    public void customDateRangeKeepsTheRowsInsideIt() throws Exception {
        QuickFiltersView quickFilters = openQuickFilters("Revenue by Year", "Date");
        tap(quickFilters, activity.getString(R.string.quickFilters_CUSTOM_RANGE));
        // The range editor: a from and a to button, each opening a date picker.
        List<Button> bounds = findAll(quickFilters._childContainer.currentViews.get(0), Button.class);
        // Calendar months are zero-based, so the constants are passed rather than the month
        // numbers.
        pickDate(bounds.get(0), 2025, Calendar.JANUARY, 1);
        pickDate(bounds.get(1), 2025, Calendar.JUNE, 30);
        ITabularData years = apply(quickFilters);
        // A range inside one year leaves one year row.
        assertEquals(1, years.getRowCount());
        // The 2025 rows inside the range: 9800 + 51000 + 27500 + 15200 + 33500 = 137000.
        assertEquals(9800 + 51000 + 27500 + 15200 + 33500, revenueOf(years, "2025"), 0.001);
    }

    @Test
    public void dateRuleKeepsTheLastWeeksRows() throws Exception {
        // West's tablets are booked again yesterday (the last row's date, 15 Nov 2025, in the
        // workbook's day count); the cache is reset, as from the settings, and the dashboard
        // refreshed. A refresh alone keeps a workbook read in the last 30 seconds.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // An .xlsx file is a zip; every entry is copied into a new zip, and the one cell value is
        // replaced wherever it appears.
        ZipInputStream workbook = new ZipInputStream(activity.getAssets().open("Samples/Excel Files/Sales.xlsx"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream changed = new ZipOutputStream(bytes);
        for (ZipEntry entry = workbook.getNextEntry(); entry != null; entry = workbook.getNextEntry()) {
            String content = new String(workbook.readAllBytes(), "UTF-8");
            changed.putNextEntry(new ZipEntry(entry.getName()));
            // The new value is the workbook's serial day number for yesterday, counted in days
            // from the base date given in the code.
            changed.write(content.replace("<v>45976</v>", "<v>" + ChronoUnit.DAYS.between(LocalDate.of(1899, 12, 30), yesterday) + "</v>").getBytes("UTF-8"));
        }
        changed.close();
        // The rewritten workbook replaces the sample copy in the app's files directory.
        FileManager.saveLocalDatabaseFile("Sales.xlsx", new ByteArrayInputStream(bytes.toByteArray()));
        try {
            resetDataCache();
            dashboardView._refreshButton.performClick();
            // Waits for the reload after the reset, so the quick filter sees the changed workbook.
            loaded(dashboardView);

            QuickFiltersView quickFilters = openQuickFilters("Revenue by Year", "Date");
            // Last Week keeps rows dated within the last seven days, and only the rewritten row is
            // within them.
            tap(quickFilters, activity.getString(R.string.quickFilters_LAST_WEEK));
            ITabularData years = apply(quickFilters);
            assertEquals(1, years.getRowCount());
            // 11900 is the moved row's revenue, grouped under yesterday's year.
            assertEquals(11900, revenueOf(years, String.valueOf(yesterday.getYear())), 0.001);
        } finally {
            resetDataCache();
        }
    }

    @Test
    public void fullScreenHidesTheBarsUntilClosed() throws Exception {
        // The layout height before full screen, compared against after each change.
        int height = dashboardView._flowLayoutView.getHeight();
        dashboardView._fullScreenButton.performClick();
        idle();
        // The nav bar slid above the top edge, and the full-screen title bar sits at the top.
        assertTrue(dashboardView._navBar.getBottom() <= 0);
        assertEquals(0, dashboardView._fullScreentitleBar.getTop());
        // The layout gains the space the bars gave up.
        assertTrue(dashboardView._flowLayoutView.getHeight() > height);

        dashboardView._closeButton.performClick();
        idle();
        // Closing brings the nav bar back, pushes the title bar off screen and restores the first
        // height exactly.
        assertEquals(0, dashboardView._navBar.getTop());
        assertTrue(dashboardView._fullScreentitleBar.getBottom() <= 0);
        assertEquals(height, dashboardView._flowLayoutView.getHeight());
    }

    @Test
    public void cancelledLoadKeepsItsDataUntilReloaded() throws Exception {
        // The last widget's load is the last one the refresh starts, so the tap may come before
        // its request has begun.
        WidgetViewGroup widget = widget("Revenue by Year");
        // The data shown before the refresh, expected to survive the cancellation as the same
        // object.
        ITabularData before = widget._visualization.getData();
        dashboardView._refreshButton.performClick();
        // The loading overlay's catcher cancels this widget's load.
        widget._loadingViewGroup._smallEventCatcher.performClick();

        // The other widgets reload, and the cancelled request has had as long; it delivers
        // nothing, and the widget offers a reload.
        loaded(dashboardView);
        // A wall-clock pause, not looper time, so a background request that ignored the cancel
        // would have time to deliver.
        Thread.sleep(500);
        idle();
        // CANCELLED rather than LOADED, so nothing was delivered.
        assertEquals(WidgetViewGroup.DataLoading.CANCELLED, widget._dataStatus);
        assertSame(before, widget._visualization.getData());
        // The reload overlay is attached to the widget.
        assertSame(widget, widget._reloadingViewGroup.getParent());

        // Tapping the reload overlay starts a new load.
        widget._reloadingViewGroup._smallEventCatcher.performClick();
        ITabularData after = loaded(dashboardView)[dashboardView._widgets.indexOf(widget)];
        assertEquals(WidgetViewGroup.DataLoading.LOADED, widget._dataStatus);
        // A new data object, so the widget really reloaded rather than keeping the old data.
        assertNotSame(before, after);
        assertEquals(2, after.getRowCount());
        // Once loaded, the reload overlay is detached again.
        assertNull(widget._reloadingViewGroup.getParent());
    }

    @Test
    public void globalFilterReloadsTheWidgetsBoundToIt() throws Exception {
        final FiltersView filters = findAll(dashboardView, FiltersView.class).get(0);
        // The Region card appears only after the filter's values have loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card(filters, "Region") != null;
            }
        });
        tap(filters, "Region");
        tap(filters, "East");

        final NewCategoryChartVisualization chart = visualization("Revenue by Region", NewCategoryChartVisualization.class);
        final GridVisualization grid = visualization("Sales", GridVisualization.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Filtered to East, the chart keeps one region and the grid East's 3 product rows.
                return chart.getData().getRowCount() == 1 && grid.getData().getRowCount() == 3;
            }
        });
        assertEquals("East", DataManagerHelper.getCellStringValue(chart.getData(), 0, chart.labelColumn));
        // Changing a global filter marks the dashboard as modified.
        assertTrue(dashboard().isDirty);
    }

    @Test
    public void tappingAWidgetMaximizesItAndBackRestoresTheDashboard() throws Exception {
        WidgetViewGroup widget = widget("Revenue vs Target");
        // Tapping the widget's hit target maximizes it.
        widget._hitTargetView.performClick();
        idle();
        assertTrue(dashboardView.isExpanded());
        for (WidgetViewGroup each : dashboardView._widgets) {
            // Every widget is flagged as expanded, not just the tapped one.
            assertTrue(each._expanded);
        }

        // Back first restores the layout instead of closing the activity.
        activity.onBackPressed();
        idle();
        assertFalse(dashboardView.isExpanded());
        assertFalse(widget._expanded);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void landscapeFlowLayoutFindsTheItemAtEachBlock() {
        // Two one-block items in a viewport two blocks high: the second goes below the first.
        FlowLayoutDefinition layout = FlowLayoutManager.buildFlowLayoutDefinition(new FlowLayoutDataSource() {
            public int numberOfItemsInFlowLayout() { return 2; }
            public int verticalBlocksForItemInFlowLayout(int index) { return 1; }
            public int horizontalBlocksForItemInFlowLayout(int index) { return 1; }
            public int numberOfVerticalBlocksInFlowLayoutViewport() { return 2; }
            public int numberOfHorizontalBlocksInFlowLayoutViewport() { return 3; }
        }, false, FlowLayoutDirection.LANDSCAPE);
        // Block (0, 0) holds item 0 and block (0, 1) holds item 1, below it.
        assertEquals(0, layout.resolveItemAtBlock(0, 0));
        assertEquals(1, layout.resolveItemAtBlock(0, 1));
        // -1 means no item covers block (1, 0).
        assertEquals(-1, layout.resolveItemAtBlock(1, 0));
    }

    @Test
    public void widgetFlipsToItsRawDataAndSwitchesVisualizationType() throws Exception {
        final WidgetViewGroup widget = widget("Revenue by Region");
        // Each flip is given 250 and then idled so the flip completes.
        widget.toggleFlipGrid(250);
        idle();
        assertTrue(widget._gridViewVisible);
        // The raw grid shows the same 4 rows as the chart.
        assertEquals(4, widget._rawGridVisualization.getData().getRowCount());
        widget.toggleFlipGrid(250);
        idle();
        assertFalse(widget._gridViewVisible);

        // Selecting "Pie" rebuilds the visualization asynchronously, so the next lines wait for 4
        // slices, one per region.
        widget.itemSelected("Pie", null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return widget._visualization instanceof NewPieChartVisualization
                        && ((NewPieChartVisualization) widget._visualization)._chartData.size() == 4;
            }
        });
        // Selecting "footer" brings back the column chart.
        widget.itemSelected("footer", null);
        idle();
        assertTrue(widget._visualization instanceof NewCategoryChartVisualization);
    }

    @Test
    public void gridColumnSortsDescending() throws Exception {
        // Revenue is the third column; the highest revenue is East's laptops.
        final GridVisualization grid = visualization("Sales", GridVisualization.class);
        // cellText takes column then row; before sorting, the first row is North.
        assertEquals("North", cellText(grid, 0, 0));
        // Column index 2 is Revenue.
        grid.columnSortingChanged("Descending", 2);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits until the top row is the highest revenue, which is East's.
                return cellText(grid, 0, 0).equals("East");
            }
        });
        // That row's product is Laptops.
        assertEquals("Laptops", cellText(grid, 1, 0));
    }

    @Test
    public void gridRowKeepsItsPaddingAroundTextThatNearlyFillsTheColumn() throws Exception {
        // The first column is made 6 px wider than its first value, so the value wraps in the
        // cell label, which keeps 5 dp of padding on both sides (a dp is a px at this density).
        final GridVisualization grid = visualization("Sales", GridVisualization.class);
        // The text of the first cell, later used to find its label again after the grid rebuilds.
        final String value = cellText(grid, 0, 0);
        TextView label = gridLabel(grid, value);
        // 6 px more than the text needs is less than the 10 px of padding the label keeps, so the
        // text must wrap.
        final int width = (int) Math.ceil(label.getPaint().measureText(value)) + 6;
        VisualizationColumnStyle style = new VisualizationColumnStyle();
        style.columnName = grid.getData().getMetadata().get(0).getColumnLabel();
        // The column is matched by the label of the data's first column.
        style.width = (double) width;
        ((GridVisualizationSettings) widget("Sales")._item.visualizationSettings).visualizationColumns.add(style);
        // Redrawing with the same data applies the new column style.
        grid.handleData(grid.getData());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView label = gridLabel(grid, value);
                // Waits until the cell has the forced width, since the label is rebuilt by
                // handleData.
                return label != null && ((View) label.getParent()).getWidth() == width;
            }
        });
        label = gridLabel(grid, value);
        assertTrue(label.getLineCount() > 1);
        // Rows keep 10 dp of padding above and below their text, at the large font size too.
        assertTrue(label.getLayout().getHeight() + 20 <= ((View) label.getParent()).getHeight());

        final float smallSize = label.getTextSize();
        ((GridVisualizationSettings) widget("Sales")._item.visualizationSettings).fontSize = DashboardFontSizeType.LARGE;
        grid.handleData(grid.getData());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView label = gridLabel(grid, value);
                // Waits until the rebuilt label uses the larger text size before checking the row
                // height.
                return label != null && label.getTextSize() > smallSize;
            }
        });
        label = gridLabel(grid, value);
        assertTrue(label.getLayout().getHeight() + 20 <= ((View) label.getParent()).getHeight());
    }

    /**
     * The label of the grid's data cell that shows the text.
     */
    private static TextView gridLabel(GridVisualization grid, String text) {
        // Returns the first cell whose label shows the text, or null while the grid has not drawn
        // it yet.
        for (GridVisualizationCell cell : findAll(grid, GridVisualizationCell.class)) {
            if (text.equals(cell.textLabel.getText().toString())) {
                return cell.textLabel;
            }
        }
        return null;
    }

    @Test
    public void screenshotIsSharedAsAPngOfTheDashboard() throws Exception {
        // MailScreenshot asks how to share; Continue shares the screenshot without annotations.
        dashboardView.itemSelected("MailScreenshot", null);
        idle();
        dashboardView.itemSelected("Continue", null);
        // The chooser wraps the send intent, which carries the PNG as EXTRA_STREAM.
        Intent send = chooserIntent();
        assertEquals("image/png", send.getType());
        // The PNG shows the widgets: the chart's columns are there in the palette's first colour.
        Bitmap png = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        int column = ((SolidColorBrush) DashboardTheme.loadTheme("The Blues").palette.getBrushes().get(0)).getColor();
        int count = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                if (png.getPixel(x, y) == column) {
                    count++;
                }
            }
        }
        // More than 1000 pixels of the palette's first colour shows the chart's columns in the
        // image.
        assertTrue(count > 1000);
    }

    @Test
    public void annotatedScreenshotIsSharedWithItsDrawing() throws Exception {
        dashboardView.itemSelected("MailScreenshot", null);
        idle();
        dashboardView.itemSelected("Annotate", null);
        // The annotation editor is created later on, so the test waits for it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dashboardView._annotationViewController != null;
            }
        });
        // A rectangle dragged from (20, 20) to (120, 90) on the canvas, then the editor saved.
        View canvas = (View) field(dashboardView._annotationViewController, "_canvasView");
        int stroke = (Integer) field(canvas, "currentStrokeColor");
        // A purely horizontal drag gives a rectangle of no height, which is not kept.
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 150);
        touch(canvas, MotionEvent.ACTION_MOVE, 120, 150);
        touch(canvas, MotionEvent.ACTION_UP, 120, 150);
        assertFalse(dashboardView._annotationViewController.hasAnnotations());
        // A drag from (20, 20) to (120, 90) through (70, 60) makes a 100 by 70 rectangle.
        touch(canvas, MotionEvent.ACTION_DOWN, 20, 20);
        touch(canvas, MotionEvent.ACTION_MOVE, 70, 60);
        touch(canvas, MotionEvent.ACTION_MOVE, 120, 90);
        touch(canvas, MotionEvent.ACTION_UP, 120, 90);
        assertTrue(dashboardView._annotationViewController.hasAnnotations());
        // closeEditor is invoked by reflection with true to save the drawing and continue to
        // sharing.
        Method close = dashboardView._annotationViewController.getClass().getDeclaredMethod("closeEditor", boolean.class);
        close.setAccessible(true);
        close.invoke(dashboardView._annotationViewController, true);

        Intent send = chooserIntent();
        assertEquals("image/png", send.getType());
        Bitmap png = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
        int count = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                // Only the RGB bits are compared (mask 0xFFFFFF), since the alpha of the saved
                // stroke may differ.
                if ((png.getPixel(x, y) & 0xFFFFFF) == (stroke & 0xFFFFFF)) {
                    count++;
                }
            }
        }
        assertTrue("stroke pixels: " + count, count > 100);
    }

    @Test
    public void webPageWidgetStopsLoadingAndShowsItsUrl() throws Exception {
        // The web widget reads an address from Links.csv; the note widget reads text that is not
        // an address from Notes.csv.
        FileManager.saveLocalDatabaseFile("Links.csv", new ByteArrayInputStream("Url\nhttps://example.com/report\n".getBytes("UTF-8")));
        FileManager.saveLocalDatabaseFile("Notes.csv", new ByteArrayInputStream("Url\nsee the attached file\n".getBytes("UTF-8")));
        // Saves and opens the image dashboard, which replaces dashboardView.
        openImageWidgets();
        final WidgetViewGroup web = widget("Web page");
        final WidgetViewGroup note = widget("Note");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both widgets must finish; the note's data arriving is the signal, since its
                // status is checked later.
                return web._dataStatus == WidgetViewGroup.DataLoading.LOADED && note._visualization.getData() != null;
            }
        });
        // The loading overlay is gone once the page has been started.
        assertNull(web._loadingViewGroup.getParent());
        WebView page = findAll(web._visualization, WebView.class).get(0);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The web view was asked to load exactly the address in the CSV.
        assertEquals("https://example.com/report", shadowOf(page).getLastLoadedUrl());
        // A row with no web address keeps the image in front.
        assertEquals(View.VISIBLE, findAll(note._visualization, ImageView.class).get(0).getVisibility());
        // The note keeps its web view invisible behind the image.
        assertEquals(View.INVISIBLE, findAll(note._visualization, WebView.class).get(0).getVisibility());
        // ...and still ends loaded.
        assertEquals(WidgetViewGroup.DataLoading.LOADED, note._dataStatus);
        // The note's loading overlay is removed even though no page loaded.
        assertNull(note._loadingViewGroup.getParent());
    }

    @Test
    public void pdfWidgetDrawsTheFilesPagesAndGoesToTheSecond() throws Exception {
        // Two pages, filled red and blue.
        PDDocument document = new PDDocument();
        for (int i = 0; i < 2; i++) {
            PDPage page = new PDPage(PDRectangle.A6);
            document.addPage(page);
            PDPageContentStream content = new PDPageContentStream(document, page);
            // The fill is (1 - i, 0, i): page 0 is pure red (1, 0, 0), page 1 pure blue (0, 0, 1).
            content.setNonStrokingColor(1 - i, 0, i);
            content.addRect(0, 0, PDRectangle.A6.getWidth(), PDRectangle.A6.getHeight());
            content.fill();
            content.close();
        }
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // The PDF is built in memory and saved as Doc.pdf, the file the Document widget reads.
        document.save(pdf);
        document.close();
        FileManager.saveLocalDatabaseFile("Doc.pdf", new ByteArrayInputStream(pdf.toByteArray()));
        openImageWidgets();
        final MuPDFReaderView reader = findAll(widget("Document"), MuPDFReaderView.class).get(0);
        // The reader reports one position per page.
        assertEquals(2, reader.getCount());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until at least one page view is laid out.
                return reader.getChildCount() > 0;
            }
        });
        assertEquals(Color.RED, shownPage(reader, 0));

        // Jumping to the second page; idling lets it render.
        reader.setSelection(1);
        idle();
        assertEquals(1, reader.getFirstVisiblePosition());
        assertEquals(Color.BLUE, shownPage(reader, 1));
    }

    /**
     * The middle pixel of the page the reader shows at the position.
     */
    private static int shownPage(MuPDFReaderView reader, int position) {
        // Child views are indexed from the first visible position, so the position is turned into
        // a child index first.
        Bitmap page = ((BitmapDrawable) ((ImageView) reader.getChildAt(position - reader.getFirstVisiblePosition())).getDrawable()).getBitmap();
        // The middle pixel avoids any page border.
        return page.getPixel(page.getWidth() / 2, page.getHeight() / 2);
    }

    /**
     * Saves dashboards/image-widgets.xml as an .rplus is saved, and opens it from the home screen.
     */
    private void openImageWidgets() throws Exception {
        // An .rplus file is a zip whose dashboard entry is named DASHBOARD_INFO_FILE_NAME; only
        // that entry is written.
        ByteArrayOutputStream rplus = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(rplus);
        zip.putNextEntry(new ZipEntry(DashboardFileManager.DASHBOARD_INFO_FILE_NAME));
        zip.write(getClass().getResourceAsStream("/dashboards/image-widgets.xml").readAllBytes());
        zip.close();
        // The saved dashboard is added to the home screen's list, so it can be opened by title.
        DashboardFileManager.saveDashboard(activity, new ByteArrayInputStream(rplus.toByteArray()), "", false, true);
        // "Images" is the title inside image-widgets.xml.
        dashboardView = (DashboardViewGroup) openFromHome("Images").findViewById(R.id.dashboardRoot);
    }

    private static Object field(Object owner, String name) throws Exception {
        // Walks up the class chain because the field may be declared in a superclass.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    private static void touch(View canvas, int action, int x, int y) {
        // An event with zero times and no modifiers is enough for the canvas; each event is
        // followed by idling.
        canvas.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    @Test
    public void choosingAThemeRestylesTheDashboard() throws Exception {
        dashboardView._themeButton.performClick();
        idle();
        // The theme picker opens in a popup window, the latest one the application shows.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ThemeSelectorViewGroup.ThemeSelectorCell sky = null;
        for (ThemeSelectorViewGroup.ThemeSelectorCell cell : findAll(popup, ThemeSelectorViewGroup.ThemeSelectorCell.class)) {
            // The cell whose theme is Sky; cells without a theme are skipped.
            if (cell._theme != null && cell._theme.name.equals("Sky")) {
                sky = cell;
            }
        }
        sky._eventCatcher.performClick();
        idle();

        DashboardTheme theme = DashboardTheme.loadTheme("Sky");
        assertEquals("Sky", dashboard().themeName);
        // The dashboard background takes the theme's colour, and the grid keeps a reference to the
        // new theme.
        assertEquals(theme.dashboardBackgroundColor, ((ColorDrawable) dashboardView.getBackground()).getColor());
        assertEquals(theme, visualization("Sales", GridVisualization.class).currentTheme);
    }

    @Test
    public void urlActionOpensTheBrowserWithTheRowsValues() throws Exception {
        NewCategoryChartVisualization chart = visualization("Revenue by Region", NewCategoryChartVisualization.class);
        // The column label of the chart's category column, used as the placeholder in the URL.
        String label = chart.getData().getMetadata().get(chart.labelColumn).getColumnLabel();
        String region = DataManagerHelper.getCellStringValue(chart.getData(), 1, chart.labelColumn);
        Action action = new Action();
        action.type = DashboardActionTargetType.OPEN_URL;
        action.title = "Orders";
        // [Label] is replaced with that column's value in the current row, and the address has no
        // scheme.
        action.url = "example.com/orders?region=[" + label + "]";
        // The action acts on the row at index 1.
        chart.currentRow = 1;
        chart.actionSelected(action);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/orders?region=" + region, intent.getDataString());

        // Actions set again replace the rows the popup showed before.
        chart.popupContainer.setActions(Arrays.asList(action), chart);
        assertEquals(1, findAll(chart.popupContainer, ActionView.class).size());
    }

    @Test
    public void rowActionOpensTheLinkedDashboardFilteredToTheRow() throws Exception {
        DashboardTableObject linked = dashboardNamed("Region Details");
        // Gives Region Details the remote id that the chart's first action is expected to find.
        linked.remoteId = "sample-region-details";
        DashboardsSQLiteHelper.Dashboards(false).update(linked);

        NewCategoryChartVisualization chart = visualization("Revenue by Region", NewCategoryChartVisualization.class);
        // The region of row 2, the row the action runs for.
        String region = DataManagerHelper.getCellStringValue(chart.getData(), 2, chart.labelColumn);
        chart.currentRow = 2;
        chart.actionSelected(widget("Revenue by Region")._item.actionsModel.actions.get(0));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The linked dashboard is opened by its database id, passed as "guid".
        assertEquals(linked.id, intent.getStringExtra("guid"));
        DashboardActivity details = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        final DashboardViewGroup detailsView = (DashboardViewGroup) details.findViewById(R.id.dashboardRoot);
        waitForWidgets(detailsView);

        DataSourceBasedGlobalFilter filter = (DataSourceBasedGlobalFilter) detailsView._dashboard.globalFilters.get(0);
        // The linked dashboard opens with its global filter set to the row's region alone.
        assertEquals(1, filter.selectedItems.size());
        assertEquals(region, filter.selectedItems.get(0).fieldValues.get("Region"));
        final ITabularData[] orders = new ITabularData[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                orders[0] = detailsView._widgets.get(0)._visualization.getData();
                // Polls until the filtered orders widget shows that region's single office.
                return orders[0].getRowCount() == 1;
            }
        });
        assertEquals(region, DataManagerHelper.getCellStringValue(orders[0], 0, 0));
    }

    @Test
    public void pdfExportHoldsTheTitleAndEveryWidget() throws Exception {
        openExportDialog();
        File pdf = export();
        PDDocument document = Loader.loadPDF(pdf);
        String text = new PDFTextStripper().getText(document);
        // The export spans at least two pages.
        assertTrue(document.getNumberOfPages() >= 2);
        document.close();
        assertTrue(text, text.contains("SALES OVERVIEW"));
        // Titles are printed in capitals; the grid's rows are written out as a table.
        for (WidgetViewGroup widget : dashboardView._widgets) {
            // Each widget's title appears in upper case.
            assertTrue(widget._item.title, text.contains(widget._item.title.toUpperCase()));
        }
        // A grid row is written as text with the revenue to two decimals.
        assertTrue(text, text.contains("North Laptops 42000.00"));
    }

    @Test
    public void pdfExportTakesThePageSizeAndAuthorFromItsSettings() throws Exception {
        openExportDialog();
        // The first option row opens the export settings.
        findAll(DialogManager._dialog, SettingsDialogOptionViewGroup.class).get(0)._labelView.performClick();
        idle();
        findAll(DialogManager._dialog, EditText.class).get(0).setText("Ann Author");
        Spinner pageSize = findAll(DialogManager._dialog, Spinner.class).get(0);
        String legalLandscape = activity.getString(R.string.pdfExportDialogViewGroup_settings_pageLegalLandscapeLabel);
        for (int i = 0; i < pageSize.getCount(); i++) {
            if (legalLandscape.equals(pageSize.getItemAtPosition(i))) {
                pageSize.setSelection(i);
            }
        }
        // Back closes the settings and returns to the export page.
        button(DialogManager._dialog, activity.getString(R.string.dialogMgr_back)).performClick();
        idle();

        PDDocument document = Loader.loadPDF(export());
        PDRectangle page = document.getPage(0).getMediaBox();
        String text = new PDFTextStripper().getText(document);
        document.close();
        // US Legal landscape in points: 14 in by 8.5 in at 72 points per inch gives 1008 by 612.
        assertEquals(1008, page.getWidth(), 1);
        assertEquals(612, page.getHeight(), 1);
        assertTrue(text, text.contains("Ann Author"));
    }

    @Test
    public void pdfExportWritesEveryRowOfAGridOverSeveralPages() throws Exception {
        // Same header as the sample CSV; 150 North offices whose manager names are numbered with
        // three digits.
        StringBuilder csv = new StringBuilder("Region,Manager,Orders,Revenue,Latitude,Longitude\n");
        for (int i = 1; i <= 150; i++) {
            csv.append(String.format("North,Manager %03d,%d,1000,41.88,-87.63\n", i, i));
        }
        FileManager.saveLocalDatabaseFile("Orders.csv", new ByteArrayInputStream(csv.toString().getBytes("UTF-8")));
        // The reset makes the widgets read the new file instead of cached rows.
        resetDataCache();
        File pdf = null;
        try {
            // Region Details shows the orders grid that must spill over several pages.
            activity = openFromHome("Region Details");
            dashboardView = (DashboardViewGroup) activity.findViewById(R.id.dashboardRoot);
            waitForWidgets(dashboardView);
            openExportDialog();
            pdf = export();
            PDDocument document = Loader.loadPDF(pdf);
            String text = new PDFTextStripper().getText(document);
            document.close();
            for (int i = 1; i <= 150; i++) {
                // Every manager from 001 to 150 must appear, so no grid row is cut off at a page
                // end.
                assertTrue(text, text.contains(String.format("Manager %03d", i)));
            }
        } finally {
            // The files directory outlives the test: the sample file comes back and the PDF goes.
            FileManager.saveLocalDatabaseFile("Orders.csv", activity.getAssets().open("Samples/Excel Files/Orders.csv"));
            if (pdf != null) {
                pdf.delete();
            }
            resetDataCache();
        }
    }

    @Test
    public void emailIntentCarriesAnRplusThatUnzipsToTheDashboard() throws Exception {
        dashboardView.itemSelected("MailDashboard", null);
        idle();
        View alert = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's No button, whose text is shown in upper case.
        button(alert, activity.getString(R.string.No).toUpperCase()).performClick();
        Intent send = chooserIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri attachment = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is an .rplus file.
        assertTrue(attachment.getLastPathSegment().endsWith(".rplus"));

        ZipInputStream zip = new ZipInputStream(activity.getContentResolver().openInputStream(attachment));
        Dashboard dashboard = null;
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            if (entry.getName().equals(DashboardFileManager.DASHBOARD_INFO_FILE_NAME)) {
                // The dashboard entry is read through the migration XSL shipped in the assets, as
                // the app reads dashboards.
                dashboard = new Deserializer(new InputStreamReader(activity.getAssets().open("DashboardMigration.xsl"), "UTF-8"))
                        .deserialize(new InputStreamReader(zip, "UTF-8"));
            }
        }
        assertNotNull(dashboard);
        assertEquals("Sales Overview", dashboard.title);
        // The six widgets of Sales Overview.
        assertEquals(6, dashboard.widgets.size());
    }

    /**
     * Opens the widget's quick filters and the field's card in them.
     */
    private QuickFiltersView openQuickFilters(String title, final String field) throws Exception {
        WidgetViewGroup widget = widget(title);
        // The dialog's view is built later on, so the wait below covers both its main card and the
        // field's card.
        widget.openQuickFiltersDialog();
        final QuickFiltersView quickFilters = widget._quickFiltersView;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return quickFilters.mainCard != null && card(quickFilters, field) != null;
            }
        });
        // Tapping the field opens its card, which the caller then works with.
        tap(quickFilters, field);
        return quickFilters;
    }

    /**
     * Presses Apply and returns the widget's data once it is reloaded.
     */
    private ITabularData apply(QuickFiltersView quickFilters) throws Exception {
        int index = 0;
        // The widget whose quick filters these are gives the index into loaded()'s array.
        while (dashboardView._widgets.get(index)._quickFiltersView != quickFilters) {
            index++;
        }
        // The Apply button's text is shown in upper case.
        button(quickFilters, activity.getString(R.string.quickFilters_Apply).toUpperCase()).performClick();
        return loaded(dashboardView)[index];
    }

    private static void pickDate(Button bound, int year, int month, int day) {
        bound.performClick();
        // The click opens a DatePickerDialog, the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button confirms the date.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String cellText(GridVisualization grid, int column, int row) throws Exception {
        String key = "cell(" + column + "," + row + ")";
        // The request is "cell (c,r)" with a space, while the reply is keyed "cell(c,r)" without
        // it.
        return new JSONObject(grid.sendTestMessage("cell (" + column + "," + row + ")")).getJSONObject(key).getString("text");
    }

    private void openExportDialog() throws Exception {
        dashboardView.itemSelected("ExportPDF", null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog is built on the main looper, so each poll first runs 200 ms of it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // Ready once the dialog shows its Export button.
                return DialogManager._dialog != null && button(DialogManager._dialog, activity.getString(R.string.exportImgLabel)) != null;
            }
        });
    }

    /**
     * Presses Export and waits for the share view, which comes once the PDF is written.
     */
    private File export() throws Exception {
        button(DialogManager._dialog, activity.getString(R.string.exportImgLabel)).performClick();
        final File[] pdf = new File[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A .pdf in the temp directory is taken only once the dialog shows the share view.
                for (File file : new File(FileManager.resolveTempDirectoryPath()).listFiles()) {
                    if (file.getName().endsWith(".pdf") && !findAll(DialogManager._dialog, PdfViewShareViewGroup.class).isEmpty()) {
                        pdf[0] = file;
                    }
                }
                return pdf[0] != null;
            }
        });
        return pdf[0];
    }

    /**
     * The intent inside the share chooser that the dashboard starts.
     */
    private Intent chooserIntent() throws Exception {
        final Intent[] chooser = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chooser is started from queued main-looper work, so each poll first runs 200
                // ms of it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // Drains every started-for-result intent and keeps the last chooser among them.
                for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult(); started != null;
                        started = shadowOf(activity).getNextStartedActivityForResult()) {
                    if (Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                        chooser[0] = started.intent;
                    }
                }
                return chooser[0] != null;
            }
        });
        // The send intent is carried inside the chooser as EXTRA_INTENT.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private Dashboard dashboard() {
        return dashboardView._dashboard;
    }

    /**
     * The revenue in the row whose label, as the widget shows it, is the given one.
     */
    private static double revenueOf(ITabularData data, String label) {
        for (int row = 0; row < data.getRowCount(); row++) {
            // Matches the label as the widget formats it, for example "Apr-2025", so dates match
            // their shown form.
            if (label.equals(DataManagerHelper.getCellFormattedValue(data, row, 0, null))) {
                // Column 1 holds the summed value, whatever that widget measures.
                return DataManagerHelper.getCellNumberValue(data, row, 1);
            }
        }
        // NaN never equals an expected number, so an absent label fails the assertion.
        return Double.NaN;
    }

    /**
     * A hierarchy member with its loaded child members.
     */
    private static HierarchicalFilterValue member(String name, HierarchicalFilterValue... members) {
        HierarchicalFilterValue member = new HierarchicalFilterValue();
        member.name = name;
        member.value = name;
        // requestData false means the children given here are used and not fetched.
        member.requestData = false;
        member.values = new ArrayList<>(Arrays.asList(members));
        return member;
    }

    private static ChildCardView card(CardViewGroup group, String text) {
        for (ChildCardView view : group._childContainer.currentViews) {
            // Only direct children of the group's own card match, so the same text deeper in the
            // tree is skipped.
            if (text.equals(view.dataCard.text) && view.dataCard.parent == group._dataCard) {
                return view;
            }
        }
        return null;
    }

    private static void tap(CardViewGroup group, String text) {
        ChildCardView view = card(group, text);
        // The text is the assertion message, naming the card that was not found.
        assertNotNull(text, view);
        view.performClick();
        idle();
    }

    private static Bitmap draw(View root) {
        // The bitmap is the root's laid-out size, so the root must have been measured.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    /**
     * How many pixels of the view's area in the drawing of root have the colour.
     */
    private static int pixels(Bitmap screen, View root, View view, int color) {
        int[] at = new int[2], origin = new int[2];
        // Window positions of view and root; their difference places the view inside root's
        // bitmap.
        view.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        int count = 0;
        for (int x = at[0] - origin[0]; x < at[0] - origin[0] + view.getWidth(); x++) {
            for (int y = at[1] - origin[1]; y < at[1] - origin[1] + view.getHeight(); y++) {
                // Exact ARGB comparison, so anti-aliased edge pixels are not counted.
                if (screen.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Button button(View root, String text) {
        for (Button button : findAll(root, Button.class)) {
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        return null;
    }

    private static void idle() {
        // One second of looper time covers the animations and posted work these tests trigger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private WidgetViewGroup widget(String title) {
        for (WidgetViewGroup widget : dashboardView._widgets) {
            if (widget._item.title.equals(title)) {
                return widget;
            }
        }
        // Fails the test naming the missing title instead of returning null.
        throw new AssertionError("no widget " + title);
    }

    private <T extends VisualizationBase> T visualization(String title, Class<T> type) {
        // A widget showing another visualization type fails here with a ClassCastException.
        return type.cast(widget(title)._visualization);
    }

    private static DashboardTableObject dashboardNamed(String title) {
        // Titles are searched in the dashboards table; the first match is returned, or null until
        // the import has stored it.
        for (DashboardTableObject dashboard : DashboardsSQLiteHelper.Dashboards(false).getAll()) {
            if (title.equals(dashboard.title)) {
                return dashboard;
            }
        }
        return null;
    }

    private DashboardActivity openFromHome(String title) {
        DashboardSelectorHomeViewGroup homeView = (DashboardSelectorHomeViewGroup) home.findViewById(R.id.dashboardSelector);
        // The home screen's own navigation, given no source view.
        homeView.navigateToDashboard(null, dashboardNamed(title));
        // The home screen opens a dashboard for a result, which tells it whether to redraw the cell.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // Built from the home screen's intent so the dashboard gets the same extras it would get
        // in the app.
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    private static void waitForWidgets(final DashboardViewGroup view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (WidgetViewGroup widget : view._widgets) {
                    // A widget with no data yet keeps the wait going; later reloads are not
                    // awaited.
                    if (widget._visualization.getData() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Waits until no widget of the dashboard is loading, and returns the widgets' data.
     */
    private static ITabularData[] loaded(final DashboardViewGroup view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (WidgetViewGroup widget : view._widgets) {
                    // Any widget still LOADING keeps the wait going; CANCELLED and LOADED both end
                    // it.
                    if (widget._dataStatus == WidgetViewGroup.DataLoading.LOADING) {
                        return false;
                    }
                }
                return true;
            }
        });
        ITabularData[] data = new ITabularData[view._widgets.size()];
        for (int i = 0; i < data.length; i++) {
            // Read only after every load has ended, one entry per widget in widget order.
            data[i] = view._widgets.get(i)._visualization.getData();
        }
        return data;
    }
}
