package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPPoint;

import java.util.ArrayList;

/**
 * Pie charts are a very simple way to visualize values that represent percentages of a whole. They are useful when the items should not be used together to calculate values that are not part of the list. As an example, it would not be meaningful to include the typical Quarterly Results for a company in a pie chart.
 */
public class PieChart extends SliceChartBase {
    /**
     * Each setter writes into the current snapshot, which the matching getter reads back, and
     * returns its argument unchanged.
     */
    public PieChartLabelLocation setLabelLocation(PieChartLabelLocation value) {
        ((PieChartSnapshot)_lastSnapshot).labelLocation = value;
        return value;
    }

    /**
     * The gets and sets the location where the labels should be placed.
     */
    public PieChartLabelLocation getLabelLocation() {
        return ((PieChartSnapshot)_lastSnapshot).labelLocation;        
    }

    public float setAngleOffset(float value) {
        ((PieChartSnapshot)_lastSnapshot).angleOffset = value;
        return value;
    }

    /**
     * The gets and sets the degrees to offset the first slice of the pie chart.
     */
    public float getAngleOffset() {
        return ((PieChartSnapshot)_lastSnapshot).angleOffset;        
    }

    public ExplodedDisplayStyle setExplodedSliceDisplayStyle(ExplodedDisplayStyle value) {
        ((PieChartSnapshot)_lastSnapshot).explodedDisplayStyle = value;
        return value;
    }

    /**
     * The gets and sets how exploded slices should be displayed when exploded.
     */
    public ExplodedDisplayStyle getExplodedSliceDisplayStyle() {
        return ((PieChartSnapshot)_lastSnapshot).explodedDisplayStyle;        
    }

    public float setExplosionExtent(float value) {
        ((PieChartSnapshot)_lastSnapshot).explosionExtent = value;
        return value;
    }

    /**
     * The gets and sets how far out slices should be displayed when exploded.
     */
    public float getExplosionExtent() {
        return ((PieChartSnapshot)_lastSnapshot).explosionExtent;        
    }

    public float setExplosionAnimationDuartion(float value) {
        ((PieChartSnapshot)_lastSnapshot).explosionAnimationDuration = value;
        return value;
    }

    /**
     * The gets and sets the duration of the animation used when you tap a slice to explode and unexplode.
     */
    public float getExplosionAnimationDuartion() {
        return ((PieChartSnapshot)_lastSnapshot).explosionAnimationDuration;        
    }

    public float setInnerExtent(float value) {
        ((PieChartSnapshot)_lastSnapshot).innerExtent = value;
        return value;
    }

    /**
     * The gets and sets the percentage to indent the outside edge of the series. This value must be between 0.0 and 1.0.
     */
    public float getInnerExtent() {
        return ((PieChartSnapshot)_lastSnapshot).innerExtent;        
    }

    public float setRadiusFactor(float value) {
        ((PieChartSnapshot)_lastSnapshot).radiusFactor = value;
        return value;
    }

    /**
     * The gets and sets a percentage value from 0.0 to 1.0 that is used to multiply the length of the radius of the chart. This affects the amount that labels, explosions and other special marks will extend beyond the outer edge of the slices of the pie chart.
     */
    public float getRadiusFactor() {
        return ((PieChartSnapshot)_lastSnapshot).radiusFactor;        
    }

    @Override
    protected void setup() {
        // After the base setup, the layers are added in this order: slices, labels, legend.
        super.setup();
        canvas.getLayers().add(new PieChartLayer());
        canvas.getLayers().add(new PieChartLabelLayer());
        canvas.getLayers().add(new SliceLegendLayer());
    }

    /**
     * The setters and getters cast _lastSnapshot to PieChartSnapshot, so this chart must always
     * create that snapshot type.
     */
    protected SnapshotBase createNewSnapshot(boolean setDefaults) {
        return new PieChartSnapshot(setDefaults);
    }

    /**
     * Builds one tooltip item for every visible slice that contains the point. The list is empty
     * when nothing is hit and can hold more than one item.
     */
    public ArrayList getItemsAtPoint(float x, float y) {
        PieChartSnapshot snapshot = (PieChartSnapshot)_lastSnapshot;
        ArrayList items = new ArrayList();
        
        for (int i = 0; i < snapshot.visibleSliceCount; i++) {
            PieChartSlice slice = (PieChartSlice) snapshot.resolveVisibleSliceAtIndex(i);

            if (slice.containsPoint(snapshot, x, y)) {
                TooltipItem item = new TooltipItem();
                item.color = slice.fillColor;
                item.index = slice.index;
                item.innerExtent = slice.innerExtent;
                item.outerExtent = slice.outerExtent;
                item.startAngle = slice.startAngle;
                item.endAngle = slice.endAngle;
                item.value = slice.value;
                item.valueLabel = slice.label;
                item.valueFormatted = ChartsUtility.labelForValue(slice.value, snapshot.valueFormatUseMKFormatting, snapshot.valueFormatNegativeMode, snapshot.valueFormatType, snapshot.valueFormatFractionDigits, snapshot.valueFormattingShowGroupingSeparator, snapshot.valueFormatCurrencySymbol);
                // Legend text is looked up by visible position i, while item.index holds the
                // slice's own index.
                item.legendText = snapshot.getLabelForLegend(0, i);
                item.seriesKey = "";
                item.seriesType = CombinedDataItemType.PIE;
                item.percentage = slice.percentageFormatted;

                items.add(item);
            }
        }
        return items;
    }

    /**
     * Prepares the source snapshot so that every slice, and any Others slice, in the target has a
     * counterpart to animate from.
     */
    public void initializeSnapshotTransition(SnapshotBase fromSnapshot, SnapshotBase toSnapshot) {
        super.initializeSnapshotTransition(fromSnapshot, toSnapshot);
        
        // new slices start out collapsed, with outerExtent equal to innerExtent
        PieChartSnapshot to = (PieChartSnapshot) toSnapshot;
        PieChartSnapshot from = (PieChartSnapshot) fromSnapshot;
        int fCount = from.visibleSliceCount;
        int tCount = to.visibleSliceCount;
        int visibleSliceIndex;
        // When animating from an empty chart, the source becomes a copy of the current snapshot
        // with every slice collapsed, so the slices grow outward from their inner edge.
        if (fCount == 0 && tCount > 0) {
            this._lastSnapshot.copyTo(from);
            for (visibleSliceIndex = 0; visibleSliceIndex < tCount; visibleSliceIndex++) {
                PieChartSlice slice = (PieChartSlice) from.resolveVisibleSliceAtIndex(visibleSliceIndex);
                slice.outerExtent = slice.innerExtent;
            }
        }
        
        // Sets the source index array to exactly the target length. Extra source entries are
        // dropped and missing ones are taken from the target. For example, source [2,0] and target
        // [0,1,2] give [2,0,2].
        fCount = from.visibleSlices.length;
        tCount = to.visibleSlices.length;
        if (fCount != tCount) {
            int maxLength = tCount;
            int[] temp = new int[maxLength];
            // resize to the target length, padding from the target snapshot
            // where the source is shorter
            for (int i = 0; i < maxLength; i++) {
                temp[i] = i < fCount ? from.visibleSlices[i] : to.visibleSlices[i];
            }
            from.visibleSlices = temp;
        }
        
        // An Others slice that appears grows from a collapsed copy of itself. One that disappears
        // shrinks into a collapsed copy.
        if (to.othersSlice != null && from.othersSlice == null) {
            PieChartSlice slice = (PieChartSlice) from.createSlice();
            to.othersSlice.copyTo(slice);
            slice.outerExtent = slice.innerExtent;
            from.othersSlice = slice;
        }
        if (to.othersSlice == null && from.othersSlice != null) {
            PieChartSlice slice = (PieChartSlice) to.createSlice();
            from.othersSlice.copyTo(slice);
            slice.outerExtent = slice.innerExtent;
            to.othersSlice = slice;
        }
        
        // Both snapshots now cover the same number of visible slices during the transition.
        from.visibleSliceCount = to.visibleSliceCount;
    }
    
    /**
     * Taps do nothing unless interaction is enabled. The slices under the point are collected
     * before the animation starts, and each one is passed to explodeSliceAt inside a single
     * animation that runs for the explosion duration.
     */
    public void onTap(CPPoint location) {  
        if (this._lastSnapshot.userInteractionEnabled) {
            final ArrayList items = getItemsAtPoint(location.x, location.y);
            PieChartSnapshot snapshot = (PieChartSnapshot)_lastSnapshot;
            animate(new ChartAnimationBlock() { public void invoke() {
                for (int i = 0; i < items.size(); i++) {
                    TooltipItem item = (TooltipItem)items.get(i);
                    PieChart.this.explodeSliceAt(item.index);
                }
            }}, snapshot.explosionAnimationDuration);
        }
    }
}
