/*
 * Keeps one shared catalogue of visualization choices, built when the class is initialized. The
 * constructor fills a map from a name to its VisualizationItem. It then builds six public lists
 * that group the same item objects by kind. Lookups go either by map name or by type name plus
 * subtype, and both return the catalogue's own objects.
 */
package com.lorvotor.reportplus.DashboardModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class VisualizationItemStore
{
    /**
     * Created during class initialization and assigned nowhere else, so getInstance always returns
     * this one object.
     */
    private static VisualizationItemStore ourInstance = new VisualizationItemStore();

    /**
     * Maps a lookup name to its item. "JSExtension" and "SingleRow" are stored under those names
     * while their items carry the keys "JS_EXTENSION" and "SINGLE_ROW".
     * getVisualizationItem(String) must therefore be given the map name.
     */
    HashMap<String, VisualizationItem> _privateItems = new HashMap<String, VisualizationItem>();

    /**
     * The lists hold the very objects stored in _privateItems, so an item changed through a list
     * is changed in the map too.
     */
    public ArrayList<VisualizationItem> gaugeTypes;
    public ArrayList<VisualizationItem> categoryTypes;
    public ArrayList<VisualizationItem> pieTypes;
    public ArrayList<VisualizationItem> financialTypes;
    public ArrayList<VisualizationItem> scatterTypes;
    public ArrayList<VisualizationItem> uniqueTypes;

    public static VisualizationItemStore getInstance() {
        return ourInstance;
    }

    private VisualizationItemStore() {
        // Chart subtypes are DashboardChartType ordinals, so reordering that enum changes the
        // subType stored here and what the type-and-subtype lookup matches.
        _privateItems.put("Line", new VisualizationItem("Line","CHART",DashboardChartType.LINE.ordinal(), "LineChartVisualization"));
        _privateItems.put("Area", new VisualizationItem("Area","CHART", DashboardChartType.AREA.ordinal(), "AreaChartVisualization"));
        _privateItems.put("Spline", new VisualizationItem("Spline","CHART",DashboardChartType.SPLINE.ordinal(), "SplineChartVisualization"));
        _privateItems.put("SplineArea", new VisualizationItem("SplineArea","CHART",DashboardChartType.SPLINE_AREA.ordinal(), "SplineAreaChartVisualization"));
        _privateItems.put("StepLine", new VisualizationItem("StepLine","CHART",DashboardChartType.STEP_LINE.ordinal(), "StepLineChartVisualization"));
        _privateItems.put("StepArea", new VisualizationItem("StepArea","CHART",DashboardChartType.STEP_AREA.ordinal(), "StepAreaChartVisualization"));
        _privateItems.put("Column", new VisualizationItem("Column","CHART", DashboardChartType.COLUMN.ordinal(), "ColumnChartVisualization"));
        _privateItems.put("Bar", new VisualizationItem("Bar","CHART",DashboardChartType.BAR.ordinal(), "BarChartVisualization"));
        _privateItems.put("RadialLines", new VisualizationItem("RadialLines","CHART",DashboardChartType.RADIAL_LINES.ordinal(), "RadialLinesChartVisualization"));
        _privateItems.put("StackedBar", new VisualizationItem("StackedBar","CHART",DashboardChartType.STACKED_BAR.ordinal(), "StackedBarChartVisualization"));
        _privateItems.put("StackedArea", new VisualizationItem("StackedArea","CHART", DashboardChartType.STACKED_AREA.ordinal(), "StackedAreaChartVisualization"));
        _privateItems.put("StackedColumn", new VisualizationItem("StackedColumn","CHART",DashboardChartType.STACKED_COLUMN.ordinal(), "StackedColumnChartVisualization"));
        _privateItems.put("PolarLines", new VisualizationItem("PolarLines","CHART",DashboardChartType.POLAR_LINES.ordinal(), "PolarLinesChartVisualization"));
        _privateItems.put("Pie", new VisualizationItem("Pie","CHART", DashboardChartType.PIE.ordinal(), "PieChartVisualization"));
        _privateItems.put("Doughnut", new VisualizationItem("Doughnut","CHART",DashboardChartType.DOUGHNUT.ordinal(), "DoughnutChartVisualization"));
        _privateItems.put("Funnel", new VisualizationItem("Funnel","CHART",DashboardChartType.FUNNEL.ordinal(), "FunnelChartVisualization"));
        _privateItems.put("OHLC", new VisualizationItem("OHLC","CHART", DashboardChartType.OHLC.ordinal(), "OhlcChartVisualization"));
        _privateItems.put("Candlestick", new VisualizationItem("Candlestick","CHART",DashboardChartType.CANDLESTICK.ordinal(), "CandleStickChartVisualization"));
        _privateItems.put("Scatter", new VisualizationItem("Scatter","CHART",DashboardChartType.SCATTER.ordinal(), "ScatterChartVisualization"));
        _privateItems.put("PolarScatter", new VisualizationItem("PolarScatter","CHART",DashboardChartType.POLAR_SCATTER.ordinal(), "polarScatterPath"));
        _privateItems.put("Bubble", new VisualizationItem("Bubble","CHART", DashboardChartType.BUBBLE.ordinal(), "BubbleChartVisualization"));
        _privateItems.put("Composite", new VisualizationItem("Composite","CHART",DashboardChartType.COMPOSITE.ordinal(), "CompositeChartVisualization"));
        // Gauge subtypes are DashboardGaugeViewType ordinals. They can equal chart ordinals, but
        // the "GAUGE" type name keeps the two apart in lookups.
        _privateItems.put("Circular", new VisualizationItem("Circular","GAUGE",DashboardGaugeViewType.CIRCULAR.ordinal(), "CircularGaugeVisualization"));
        _privateItems.put("Linear", new VisualizationItem("Linear","GAUGE",DashboardGaugeViewType.LINEAR.ordinal(), "LinearGaugeVisualization"));
        _privateItems.put("BulletGraph", new VisualizationItem("BulletGraph","GAUGE", DashboardGaugeViewType.BULLET_GRAPH.ordinal(), "BulletGraphVisualization"));
        _privateItems.put("SingleValue", new VisualizationItem("SingleValue","GAUGE",DashboardGaugeViewType.SINGLE_VALUE.ordinal(), "TextGaugeVisualization"));
        // Items without a subtype store -1. ("GRID", -1) finds Grid, while ("GRID", 0) returns
        // null because -1 does not equal 0.
        _privateItems.put("Grid", new VisualizationItem("Grid","GRID", -1, "GridVisualization"));
        _privateItems.put("Image", new VisualizationItem("Image","IMAGE", -1, "ResourceVisualization"));
        _privateItems.put("JSExtension", new VisualizationItem("JS_EXTENSION","JS_EXTENSION", -1, "CustomVisualization"));
        _privateItems.put("SingleRow", new VisualizationItem("SINGLE_ROW","SINGLE_ROW", -1, "SingleRowVisualization"));
        _privateItems.put("Map", new VisualizationItem("Map","MAP", -1,  "MapVisualization"));
        _privateItems.put("HeatMap", new VisualizationItem("HeatMap","HEAT_MAP", -1, "HeatMapVisualization"));
        _privateItems.put("TreeMap", new VisualizationItem("TreeMap","TREE_MAP", -1, "TreeMapVisualization"));

        // The lists are filled from map lookups, so a name here that differs from the one used in
        // put would add null to the list.
        gaugeTypes = new ArrayList<>(Arrays.asList(
                _privateItems.get("Circular"),
                _privateItems.get("Linear"),
                _privateItems.get("BulletGraph"),
                _privateItems.get("SingleValue")
        ));

        categoryTypes = new ArrayList<>(Arrays.asList(
                _privateItems.get("Line"),
                _privateItems.get("Area"),
                _privateItems.get("Spline"),
                _privateItems.get("SplineArea"),
                _privateItems.get("StepLine"),
                _privateItems.get("StepArea"),
                _privateItems.get("Column"),
                _privateItems.get("Bar"),
                _privateItems.get("RadialLines"),
                _privateItems.get("StackedArea"),
                _privateItems.get("StackedColumn"),
                _privateItems.get("StackedBar")
        ));

        pieTypes = new ArrayList<>(Arrays.asList(
                _privateItems.get("Pie"),
                _privateItems.get("Doughnut"),
                _privateItems.get("Funnel")
        ));

        financialTypes = new ArrayList<>(Arrays.asList(
                _privateItems.get("OHLC"),
                _privateItems.get("Candlestick")
        ));

        // PolarScatter is in the map but in none of the six lists, so it can be reached only
        // through the lookups.
        scatterTypes = new ArrayList<>(Arrays.asList(
                _privateItems.get("Scatter"),
                _privateItems.get("PolarLines")
        ));

        // Bubble and Composite are "CHART" items but are grouped here with the types that have no
        // subtype.
        uniqueTypes = new ArrayList<>(Arrays.asList(
                _privateItems.get("Grid"),
                _privateItems.get("Image"),
                _privateItems.get("JSExtension"),
                _privateItems.get("SingleRow"),
                _privateItems.get("Map"),
                _privateItems.get("HeatMap"),
                _privateItems.get("TreeMap"),
                _privateItems.get("Bubble"),
                _privateItems.get("Composite")
        ));
    }

    /**
     * Direct map lookup by the name used in the constructor; an unknown name or null returns null.
     */
    public VisualizationItem getVisualizationItem(String key)
    {
        return _privateItems.get(key);
    }

    /**
     * Scans every item and returns the first one whose type name matches and whose subtype
     * matches. HashMap has no fixed iteration order, so when several items match, as with
     * ("CHART", -1) and its 22 chart items, which one comes back is not defined. ("CHART",
     * DashboardChartType.PIE.ordinal()) returns Pie, because each chart item uses a different
     * constant.
     */
    public VisualizationItem getVisualizationItem(String vType, int subType)
    {
        for (Iterator<VisualizationItem> it = _privateItems.values().iterator(); it.hasNext();)
        {
            VisualizationItem vi = it.next();

            // A negative subType matches any subtype of the given visualization type.
            if (vi.visualizationType.equals(vType) && (subType < 0 || vi.subType == subType))
                return vi;
        }

        // Reached when no item matches both type name and subtype. A null vType also ends here,
        // since equals(null) is false.
        return null;
    }
}
