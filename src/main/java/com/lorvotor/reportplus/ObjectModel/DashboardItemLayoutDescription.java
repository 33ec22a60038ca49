/*
 * Builds a layout summary of one dashboard item and gives it sample chart data.
 * loadFromDashboardItem copies the grid position, title, chart metadata and gauge metadata from a
 * DashboardItem. ensureData then lazily fills random series and equal pie slices, which the
 * getters return. Call ensureData before getSeriesDataAtIndex or getPieDataSet, because both lists
 * stay null until it runs.
 */
package com.lorvotor.reportplus.ObjectModel;

import com.lorvotor.reportplus.ObjectModel.DashboardModels.ChartSettings;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardBase;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DashboardItem;
import com.lorvotor.reportplus.ObjectModel.DashboardModels.DataModelEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DashboardItemLayoutDescription extends DashboardBase {
    public int row;
    public int column;
    public int columnSpan;
    public int rowSpan;
    public String title;
    public boolean titleVisible = true;
    public String type; // widget type
    public DataModelEnums.ChartTypeEnum chartTypeEnum;
    public DataModelEnums.GaugeTypeEnum gaugeType;
    public int seriesCount;
    public int brushOffset;
    public int numberOfPoints;
    private List<List<Float>> _seriesDataSet;
    private List<Float> _pieDataSet;
    /**
     * Points per generated series. It is static and not final, so changing it affects every later
     * ensureData call on any instance.
     */
    public static int DashboardItemDynamicIconMaxDataPoints = 15;


    /**
     * Runs at most once per instance, because the series null check guards both lists. It uses
     * numberOfPoints as it stands at that moment, so later changes to it do not resize the pie
     * set.
     */
    public void ensureData() {

        if (_seriesDataSet == null) {
            _seriesDataSet = generateSeriesData(8);
            _pieDataSet = generateRandomPieData(numberOfPoints);
        }
    }

    /**
     * After ensureData, valid indexes are 0 to 7.
     */
    public List<Float> getSeriesDataAtIndex(int index) {
        return _seriesDataSet.get(index);
    }

    public List<Float> getPieDataSet() {
        return _pieDataSet;
    }

    /**
     * Each call creates a new Random. The bound is max truncated to int and made positive, so 100
     * yields 0 to 99. A bound that truncates to 0 makes nextInt throw IllegalArgumentException.
     */
    private int random(float max) {
        Random rand = new Random();

        return rand.nextInt((int)(max < 0? Math.abs(max):max));
    }

    private List<Float> generateRandomPieData(int slices) {
        int i;
        // Makes at least three equal slices, each worth 1/count: numberOfPoints 0 gives three
        // slices of about 0.333, and 4 gives four slices of 0.25.
        int count = Math.max(slices, 3);
        List<Float> data = new ArrayList<Float>();
        float val = (100f / count) / 100f;
        for (i = 0; i < count; i++) {
            data.add(val);
        }
        return data;
    }

    private List<List<Float>> generateSeriesData(int numberOfSeries) {
        int i;
        List<List<Float>> dataSets = new ArrayList<List<Float>>();
        int dataPoints = DashboardItemDynamicIconMaxDataPoints;
        for (i = 0; i < numberOfSeries; i++) {
            dataSets.add(generateRandomData(dataPoints, 25, 100));
        }
        return dataSets;
    }

    private List<Float> generateRandomData(int count, float min, float max) {
        int i;
        List<Float> data = new ArrayList<Float>();
        for (i = 0; i < count; i++) {
            // With min 25 and max 100, a draw below 25 is raised by 25 (10 becomes 35). Results
            // therefore span 25 to 99, and values from 25 to 49 come up about twice as often as
            // the rest. The clamp to min applies only when the shifted value would reach max.
            float val = this.random(max);
            if (val < min) {
                if ((val + min) < max) {
                    val = (val + min);
                } else {
                    val = min;
                }
            }

            // Stored as a fraction, so 35 becomes 0.35.
            data.add(val / 100);
        }
        return data;
    }

    /**
     * Reverses the gauge mapping in loadFromDashboardItem; a null gaugeType falls through to
     * BULLET_GRAPH.
     */
    public DataModelEnums.GaugeViewTypeEnum resolveGaugeType() {
        if (gaugeType == DataModelEnums.GaugeTypeEnum.LINEAR_GAUGE) {
            return DataModelEnums.GaugeViewTypeEnum.ALL_VALUES;
        } else if (gaugeType == DataModelEnums.GaugeTypeEnum.CIRCULAR_GAUGE) {
            return DataModelEnums.GaugeViewTypeEnum.FIRST_VALUE;
        } else if (gaugeType == DataModelEnums.GaugeTypeEnum.SINGLE_VALUE) {
            return DataModelEnums.GaugeViewTypeEnum.AVERAGE;
        } else { // default is BULLET_GRAPH
            return DataModelEnums.GaugeViewTypeEnum.BULLET_GRAPH;
        }
    }

    public static DashboardItemLayoutDescription loadFromDashboardItem(DashboardItem item) {
        DashboardItemLayoutDescription il = new DashboardItemLayoutDescription();
        // set layout meta data
        il.row = item.row;
        il.column = item.column;
        il.columnSpan = item.columnSpan;
        il.rowSpan = item.rowSpan;
        il.title = item.title;
        // now item meta data
        il.seriesCount = 1;
        il.brushOffset = -1;
        il.numberOfPoints = 0;
        il.titleVisible = item.isTitleVisible;

        if (item.reportDashboardItemModel != null) {
            il.type = item.reportDashboardItemModel.visualizationType;
            // chart
            ChartSettings chartSettings = item.reportDashboardItemModel.chartSettings;
            if (chartSettings != null) {
                // set data
                il.chartTypeEnum = chartSettings.chartTypeEnum;
                il.seriesCount = chartSettings.totalSeriesRendered;
                il.brushOffset = chartSettings.brushOffsetIndex;
                il.numberOfPoints = chartSettings.numberOfPoints;
            }
            // gaugeType stays null when there is no gauge config or its view type matches none of
            // the four branches, and resolveGaugeType then reads that as BULLET_GRAPH.
            if (item.reportDashboardItemModel.gaugeConfig != null) {
                DataModelEnums.GaugeViewTypeEnum val = item.reportDashboardItemModel.gaugeConfig.gaugeViewTypeEnum;
                if (val == DataModelEnums.GaugeViewTypeEnum.ALL_VALUES) {
                    il.gaugeType = DataModelEnums.GaugeTypeEnum.LINEAR_GAUGE;
                } else if (val == DataModelEnums.GaugeViewTypeEnum.FIRST_VALUE) {
                    il.gaugeType = DataModelEnums.GaugeTypeEnum.CIRCULAR_GAUGE;
                } else if (val == DataModelEnums.GaugeViewTypeEnum.AVERAGE) {
                    il.gaugeType = DataModelEnums.GaugeTypeEnum.SINGLE_VALUE;
                } else if (val == DataModelEnums.GaugeViewTypeEnum.BULLET_GRAPH){
                    il.gaugeType = DataModelEnums.GaugeTypeEnum.BULLET_GRAPH;
                }
            }
        }
        // ensure type to never be null (aka meta data description is correct)
        if (il.type == null) {
            il.type = "";
        }
        return il;
    }
}
