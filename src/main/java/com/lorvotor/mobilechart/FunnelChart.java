/*
 * Builds a funnel chart on the shared slice-chart machinery: setup adds a shape layer, a label
 * layer and a legend layer to the canvas. Every property and data call reads or writes the current
 * snapshot, _lastSnapshot, cast to FunnelChartSnapshot. The transition hooks prepare the old
 * snapshot so animated changes start from matching visible slices and zero widths. getItemsAtPoint
 * hit-tests the visible slices to build tooltip items.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;

import java.util.ArrayList;

public class FunnelChart extends SliceChartBase {
    /**
     * The setter returns the value it stored; like the getter, it casts _lastSnapshot to
     * FunnelChartSnapshot, the type createNewSnapshot builds.
     */
    public FunnelChartLabelLocation setLabelLocation(FunnelChartLabelLocation value) {
        ((FunnelChartSnapshot) _lastSnapshot).labelLocation = value;
        return value;
    }

    public FunnelChartLabelLocation getLabelLocation() {
        return ((FunnelChartSnapshot) _lastSnapshot).labelLocation;
    }

    public FunnelChartDisplayMode setDisplayMode(FunnelChartDisplayMode value) {
        ((FunnelChartSnapshot) _lastSnapshot).displayMode = value;
        return value;
    }

    public FunnelChartDisplayMode getDisplayMode() {
        return ((FunnelChartSnapshot) _lastSnapshot).displayMode;
    }

    protected void setup() {
        super.setup();
        this.canvas.getLayers().add(new FunnelChartLayer());
        this.canvas.getLayers().add(new FunnelChartLabelLayer());
        this.canvas.getLayers().add(new SliceLegendLayer());
    }

    protected SnapshotBase createNewSnapshot(boolean setDefaults) {
        return new FunnelChartSnapshot(setDefaults);
    }

    public void setData(ArrayList values, String valueMemberPath, String labelMemberPath) {
        FunnelChartSnapshot snapshot = (FunnelChartSnapshot) this._lastSnapshot;
        // Only the value and label member paths are passed, and the snapshot's
        // treatNullValuesAsZeroes decides how null values are handled. Of the result, only
        // value1's values, the labels and the longest label are kept; the parsed min, max and
        // total are dropped here.
        DataInfo parsedData = NativeUtility.utility().setData(values, valueMemberPath, null, null, null, null, labelMemberPath, null, null, this._lastSnapshot.treatNullValuesAsZeroes, null);
        snapshot.values = parsedData.value1.values;
        snapshot.labels = parsedData.labels;
        snapshot.longestLabel = parsedData.longestLabel;
    }

    public void clearData() {
        super.clearData();
        ((FunnelChartSnapshot) this._lastSnapshot).centerX = 0;
    }

    /**
     * Gives the old snapshot the transition snapshot's visible-slice order and count. Each old
     * visible slice then takes the visibleIndex of the new slice at the same position; e.g. with
     * visibleSlices {2, 0}, old slice 2 takes new slice 2's index and old slice 0 takes new slice
     * 0's. The old slices list must hold every index named in that order.
     */
    public void initializeSnapshotTransition(SnapshotBase oldSnapshot, SnapshotBase transitionSnapshot) {
        super.initializeSnapshotTransition(oldSnapshot, transitionSnapshot);

        FunnelChartSnapshot oldFunnelChartSnapshot = (FunnelChartSnapshot) oldSnapshot;
        FunnelChartSnapshot transitionFunnelChartSnapshot = (FunnelChartSnapshot) transitionSnapshot;

        oldFunnelChartSnapshot.visibleSlices = ArrayUtility.copyIntArray(transitionFunnelChartSnapshot.visibleSlices);
        oldFunnelChartSnapshot.visibleSliceCount = transitionFunnelChartSnapshot.visibleSliceCount;

        for (int i = 0; i < oldFunnelChartSnapshot.visibleSlices.length; ++i) {
            FunnelChartSlice oldVisibleSlice = (FunnelChartSlice) oldFunnelChartSnapshot.slices.get(oldFunnelChartSnapshot.visibleSlices[i]);
            FunnelChartSlice transitionVisibleSlice = (FunnelChartSlice) transitionFunnelChartSnapshot.slices.get(transitionFunnelChartSnapshot.visibleSlices[i]);
            oldVisibleSlice.visibleIndex = transitionVisibleSlice.visibleIndex;
        }

        // The others slice is optional and is matched only when the transition snapshot has one,
        // in which case the old snapshot needs one as well.
        if (transitionFunnelChartSnapshot.othersSlice != null) {
            ((FunnelChartSlice) oldFunnelChartSnapshot.othersSlice).visibleIndex = ((FunnelChartSlice) transitionFunnelChartSnapshot.othersSlice).visibleIndex;
        }
    }

    /**
     * Zeroing the old widths makes each slice animate by growing from zero width, since
     * FunnelChartSlice.transition interpolates both widths between the two slices.
     */
    protected void initializeSliceTransition(SliceBase oldSlice, SliceBase transitionSlice) {
        super.initializeSliceTransition(oldSlice, transitionSlice);

        ((FunnelChartSlice) oldSlice).topWidth = 0;
        ((FunnelChartSlice) oldSlice).bottomWidth = 0;
    }

    public ArrayList getItemsAtPoint(float xPos, float yPos) {
        FunnelChartSnapshot snapshot = (FunnelChartSnapshot) this._lastSnapshot;
        ArrayList results = new ArrayList();
        // Only visible slices are tested, in visible order, and every one containing the point
        // adds an item, so a point on a shared edge can yield two.
        for (int i = 0; i < snapshot.visibleSliceCount; ++i) {
            FunnelChartSlice slice = (FunnelChartSlice) snapshot.resolveVisibleSliceAtIndex(i);
            if (slice.containsPoint(snapshot, xPos, yPos)) {
                TooltipItem item = new TooltipItem();
                item.color = slice.fillColor;
                item.index = slice.index;
                item.value = slice.value;
                item.valueLabel = slice.label;
                item.valueFormatted = ChartsUtility.labelForValue(slice.value, snapshot.valueFormatUseMKFormatting, snapshot.valueFormatNegativeMode, snapshot.valueFormatType, snapshot.valueFormatFractionDigits, snapshot.valueFormattingShowGroupingSeparator, snapshot.valueFormatCurrencySymbol);
                // The legend text is looked up by visible position i, not by slice.index.
                item.legendText = snapshot.getLabelForLegend(0, i);
                // A funnel has a single series, so the key is empty and the type is always FUNNEL.
                item.seriesKey = "";
                item.seriesType = CombinedDataItemType.FUNNEL;
                item.percentage = slice.percentageFormatted;
                results.add(item);
            }
        }
        return results;
    }
}
