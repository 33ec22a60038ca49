package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

/** 
 * Abstract base class for slice charts.
 */
public abstract class SliceChartBase extends ScrollableView {

    /** 
     * Getter/setter for whether to include values equal to zero in the legend.
     */
    public boolean setIncludeZeroValuesInLegend(boolean value) {
    	((SliceChartSnapshot)_lastSnapshot).includeZeroValuesInLegend = value;
    	// Every accessor here reads or writes _lastSnapshot directly, so it must already be a
    	// SliceChartSnapshot when any of them is called. Setters return the argument unchanged,
    	// not the stored value.
    	return value;
    }
    
    public boolean getIncludeZeroValuesInLegend() {
		return ((SliceChartSnapshot)_lastSnapshot).includeZeroValuesInLegend;
    }

    /** 
     * Getter/setter for the legend location.
     */
    public LegendLocation setLegendLocation(LegendLocation value) {
        ((SliceChartSnapshot)_lastSnapshot).legendLocation = value;
        return value;
    }
    
    public LegendLocation getLegendLocation() {
		return ((SliceChartSnapshot)_lastSnapshot).legendLocation;
    }

    /** 
     * Getter/setter for width of slice outlines.
     */
    public float setOutlineStrokeWidth(float value) {
        ((SliceChartSnapshot)_lastSnapshot).outlineStrokeWidth = value;
        return value;
    }
    
    public float getOutlineStrokeWidth() {
		return ((SliceChartSnapshot)_lastSnapshot).outlineStrokeWidth;
    }

    /** 
     * Getter/setter for outline color of selected slices.
     */
    public int setSelectedSliceOutlineColor(int value) {
        ((SliceChartSnapshot)_lastSnapshot).selectedSliceOutlineColor = ColorUtility.convertToInt(value);
        // Colors are stored in converted form and turned back into native form by the getter, so
        // the getter returns the converted round trip, which is not necessarily the value passed
        // in.
        return value;
    }
    
    public int getSelectedSliceOutlineColor() {
		return ColorUtility.convertToNative(((SliceChartSnapshot)_lastSnapshot).selectedSliceOutlineColor);
    }

    /** 
     * Getter/setter for fill color of selected slices.
     */
    public int setSelectedSliceFillColor(int value) {
        ((SliceChartSnapshot)_lastSnapshot).selectedSliceColor = ColorUtility.convertToInt(value);
        return value;
    }
    
    public int getSelectedSliceFillColor() {
		return ColorUtility.convertToNative(((SliceChartSnapshot)_lastSnapshot).selectedSliceColor);
    }

    /** 
     * Getter/setter for width of slice outlines of selected slices.
     */
    public float setSelectedSliceOutlineWidth(float value) {
        ((SliceChartSnapshot)_lastSnapshot).selectedSliceOutlineStrokeWidth = value;
        return value;
    }
    
    public float getSelectedSliceOutlineWidth() {
		return ((SliceChartSnapshot)_lastSnapshot).selectedSliceOutlineStrokeWidth;
    }

    /** 
     * Getter/setter for the Others slice text.
     */
    public String setOthersSliceText(String value) {
        ((SliceChartSnapshot)_lastSnapshot).othersSliceText = value;
        return value;
    }
    
    public String getOthersSliceText() {
		return ((SliceChartSnapshot)_lastSnapshot).othersSliceText;
    }

    /** 
     * Getter/setter for the Others slice color.
     */
    public int setOthersSliceColor(int value) {
        ((SliceChartSnapshot)_lastSnapshot).othersSliceFillColor = ColorUtility.convertToInt(value);
        return value;
    }
    
    public int getOthersSliceColor() {
		return ColorUtility.convertToNative(((SliceChartSnapshot)_lastSnapshot).othersSliceFillColor);
    }

    /**
     * -2 is the index that the slice methods below treat as the Others slice rather than a
     * position in slices.
     */
    public int getOthersSliceIndex() {
        return SliceChartSnapshot.OthersSliceIndex;
    }

    /** 
     * Getter/setter for the Others slice outline color.
     */
    public int setOthersSliceOutlineColor(int value) {
        ((SliceChartSnapshot)_lastSnapshot).othersSliceOutlineColor = ColorUtility.convertToInt(value);
        return value;
    }
    
    public int getOthersSliceOutlineColor() {
		return ColorUtility.convertToNative(((SliceChartSnapshot)_lastSnapshot).othersSliceOutlineColor);
    }

    /** 
     * Getter/setter for the Others slice outline width.
     */
    public float setOthersSliceOutlineStrokeWidth(float value) {
        ((SliceChartSnapshot)_lastSnapshot).othersSliceOutlineStrokeWidth = value;
        return value;
    }
    
    public float getOthersSliceOutlineStrokeWidth() {
		return ((SliceChartSnapshot)_lastSnapshot).othersSliceOutlineStrokeWidth;
    }

    /** 
     * Getter/setter for the Threshold used to determine what data slices to roll into the 
     * Others slice.
     */
    public float setOthersSliceThreshold(float value) {
        ((SliceChartSnapshot)_lastSnapshot).othersSliceThreshold = value;
        return value;
    }
    
    public float getOthersSliceThreshold() {
		return ((SliceChartSnapshot)_lastSnapshot).othersSliceThreshold;
    }

    /** 
     * Getter/setter for the Threshold type to determine what data slices to roll into the 
     * Others slice.
     */
    public OthersThresholdType setOthersSliceThresholdType(OthersThresholdType value) {
        ((SliceChartSnapshot)_lastSnapshot).othersSliceThresholdType = value;
        return value;
    }
    
    public OthersThresholdType getOthersSliceThresholdType() {
		return ((SliceChartSnapshot)_lastSnapshot).othersSliceThresholdType;
    }

    /** type of label shown in slice chart */
    public SliceLabelType setLabelType(SliceLabelType value) {
        ((SliceChartSnapshot)_lastSnapshot).labelType = value;
        return value;
    }
    
    public SliceLabelType getLabelType() {
		return ((SliceChartSnapshot)_lastSnapshot).labelType;
    }

    /** Formatting type of the values shown in labels. */
    public FormatSettingsNumberType setValueFormatType(FormatSettingsNumberType value) {
        ((SliceChartSnapshot)_lastSnapshot).valueFormatType = value;
        return value;
    }
    
    public FormatSettingsNumberType getValueFormatType() {
		return ((SliceChartSnapshot)_lastSnapshot).valueFormatType;
    }

    /** 
     * Formatting of the values shown in labels: number of decimal places shown in labels.
     */
    public int setValueFormatFractionDigits(int value) {
        ((SliceChartSnapshot)_lastSnapshot).valueFormatFractionDigits = value;
        return value;
    }
    
    public int getValueFormatFractionDigits() {
		return ((SliceChartSnapshot)_lastSnapshot).valueFormatFractionDigits;
    }

    /** Formatting of negative values shown in labels. */
    public FormatSettingsNegativeNumberMode setValueFormatNegativeMode(FormatSettingsNegativeNumberMode value) {
        ((SliceChartSnapshot)_lastSnapshot).valueFormatNegativeMode = value;
        return value;
    }
    
    public FormatSettingsNegativeNumberMode getValueFormatNegativeMode() {
		return ((SliceChartSnapshot)_lastSnapshot).valueFormatNegativeMode;
    }

    /** 
     * Whether to use the K/M symbols in the formatting of values shown in labels.
     */
    public boolean setValueFormatUseMKFormatting(boolean value) {
        ((SliceChartSnapshot)_lastSnapshot).valueFormatUseMKFormatting = value;
        return value;
    }
    
    public boolean getValueFormatUseMKFormatting() {
		return ((SliceChartSnapshot)_lastSnapshot).valueFormatUseMKFormatting;
    }

    /** 
     * Whether to use grouping separators in the formatting of values shown in labels.
     */
    public boolean setValueFormatShowGroupingSeparator(boolean value) {
        ((SliceChartSnapshot)_lastSnapshot).valueFormattingShowGroupingSeparator = value;
        return value;
    }
    
    public boolean getValueFormatShowGroupingSeparator() {
		return ((SliceChartSnapshot)_lastSnapshot).valueFormattingShowGroupingSeparator;
    }

    /** 
     * The Currency symbol to be used in label formatting.
     */
    public String setValueFormatCurrencySymbol(String value) {
        ((SliceChartSnapshot)_lastSnapshot).valueFormatCurrencySymbol = value;
        return value;
    }
    
    public String getValueFormatCurrencySymbol() {
		return ((SliceChartSnapshot)_lastSnapshot).valueFormatCurrencySymbol;
    }

    /** 
     * Whether to apply colors to a slice if it is not visible.
     */
    public boolean setApplyColorsToNonVisibleSlices(boolean value) {
         ((SliceChartSnapshot)_lastSnapshot).applyColorsToNonVisibleSlices = value;
         return value;
    }
    
    public boolean getApplyColorsToNonVisibleSlices() {
		return ((SliceChartSnapshot)_lastSnapshot).applyColorsToNonVisibleSlices;
    }

    @Override
    protected void setup() {
        super.setup();

        // Slice charts turn off the zoom that the base view sets up.
        setZoomType(ZoomType.NONE);
    }

    /** 
     * Sets the colors used for each slice.
     */
    public void setColors(ArrayList colors) {
        // Replaces the whole fill array with one sized to the list, so an empty list leaves no
        // fill colors. Each element must be an Integer: a null element throws on unboxing, and any
        // other type throws ClassCastException.
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        snapshot.fillColors = new int[colors.size()];

        for (int i = 0; i < colors.size(); i++) {
            int color = (int)(Integer)colors.get(i);
            snapshot.fillColors[i] = ColorUtility.convertToInt(color);
        }
    }

    /** 
     * Gets the number of visible slices.
     */
    public int getVisibleSliceCount() {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        return snapshot.visibleSliceCount;
    }

    /** 
     * Gets the state indicating if a slice is selected.
     */
    public boolean isSliceSelected(int index) {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // Asking about the Others slice before one exists returns false instead of failing. Any
        // other index must be within slices, or ArrayList.get throws.
        if (index == SliceChartSnapshot.OthersSliceIndex && snapshot.othersSlice == null)
        {
            // index -2 refers to the "Others" slice, which does not exist here
            return false;
        }
        SliceBase slice = index == SliceChartSnapshot.OthersSliceIndex ?
            snapshot.othersSlice : (SliceBase)snapshot.slices.get(index);
        // Reads the flag on the slice object, not selectedSlices. selectSliceAt and
        // clearSelectedSlices keep the two in step.
        return slice.isSelected;
    }

    /** 
     * Selects a slice.
     */
    public void selectSliceAt(int index) {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // A toggle on an absent Others slice is ignored. Otherwise the selection flips, and
        // selectedSlices is kept in step with isSelected. The arrayContains checks stop duplicates
        // from being added and ignore an index that is already missing.
        if (index != SliceChartSnapshot.OthersSliceIndex || snapshot.othersSlice != null)
        {
            SliceBase slice = index == SliceChartSnapshot.OthersSliceIndex ?
                snapshot.othersSlice : (SliceBase)snapshot.slices.get(index);
    
            // adding or removing index from selected indexes
            if (slice.isSelected)
            {
                // removing it from the selected slices
                int i = ArrayUtility.arrayContains(index, snapshot.selectedSlices);
                if (i != -1)
                {
                    snapshot.selectedSlices = ArrayUtility.removeAtIndex(i, snapshot.selectedSlices);
                }
            }
            else
            {
                int i = ArrayUtility.arrayContains(index, snapshot.selectedSlices);
                if (i == -1)
                {
                    snapshot.selectedSlices = ArrayUtility.addToArray(index, snapshot.selectedSlices);
                }
            }
    
            // setting the value of the flag
            slice.isSelected = !slice.isSelected;
        }
    }

    /** 
     * Clears selected slices.
     */
    public void clearSelectedSlices() {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // remove all selected slices
        snapshot.selectedSlices = new int[0];
        // Both the per-slice flags and the index array are reset, so isSliceSelected and
        // selectedSlices agree afterwards.
        for (int index = 0; index < snapshot.slices.size(); index++)
        {
            SliceBase slice = (SliceBase)snapshot.slices.get(index);
            slice.isSelected = false;
        }
        if (snapshot.othersSlice != null)
        {
            snapshot.othersSlice.isSelected = false;
        }
    }

    /** 
     * Gets the state indicating if a slice is exploded.
     */
    public boolean isSliceExploded(int index) {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        if (index == SliceChartSnapshot.OthersSliceIndex && snapshot.othersSlice == null)
        {
            // index -2 refers to the "Others" slice, which does not exist here
            return false;
        }

        SliceBase slice = index == SliceChartSnapshot.OthersSliceIndex ?
            snapshot.othersSlice : (SliceBase)snapshot.slices.get(index);
        return slice.isExploded;
    }

    /** 
     * Explodes a slice.
     */
    public void explodeSliceAt(int index) {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // Same toggle rule as selectSliceAt, applied to the exploded flag and explodedSlices.
        if (index != SliceChartSnapshot.OthersSliceIndex || snapshot.othersSlice != null)
        {
            SliceBase slice = index == SliceChartSnapshot.OthersSliceIndex ?
                snapshot.othersSlice : (SliceBase)snapshot.slices.get(index);
    
            // adding or removing index from exploded indexes
            if (slice.isExploded)
            {
                // removing it from the exploded slices
                int i = ArrayUtility.arrayContains(index, snapshot.explodedSlices);
                if (i != -1)
                {
                	snapshot.explodedSlices = ArrayUtility.removeAtIndex(i, snapshot.explodedSlices);
                }
            }
            else
            {
                int i = ArrayUtility.arrayContains(index, snapshot.explodedSlices);
                if (i == -1)
                {
                	snapshot.explodedSlices = ArrayUtility.addToArray(index, snapshot.explodedSlices);
                }
            }
    
            // setting the value of the flag
            slice.isExploded = !slice.isExploded;
        }
    }

    /** 
     * Clears exploded slices.
     */
    public void clearExplodedSlices() {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // remove all exploded slices
    	snapshot.explodedSlices = new int[0];
        // The exploded flags are reset in the same way as the selection flags, including the
        // Others slice when it exists.
        for (int index = 0; index < snapshot.slices.size(); index++)
        {
            SliceBase slice = (SliceBase)snapshot.slices.get(index);
            slice.isExploded = false;
        }

        if (snapshot.othersSlice != null)
        {
            snapshot.othersSlice.isExploded = false;
        }
    }

    /** 
     * Sets data using property accessors.
     * @param data Data for the view.
     * @param numberProperty The property for slice value.
     * @param labelProperty The property for slice labels.
     */
    public void setData(ArrayList data, String numberProperty, String labelProperty) {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // Only the value and label properties are supplied, and the other property slots are
        // passed as null. Null handling follows the snapshot's treatNullValuesAsZeroes flag.
        DataInfo info = NativeUtility.utility().setData(data, numberProperty, null,
        	null, null, null, labelProperty, null, null, 
        	_lastSnapshot.treatNullValuesAsZeroes, null);

        snapshot.values = info.value1.values;
        snapshot.labels = info.labels;
        snapshot.longestLabel = info.longestLabel;
    }

    /** 
     * Sets data using numeric and label arrays.
     * @param data Numeric values in double array representing slice values.
     * @param labels Labels of the slices.
     */
    public void setRawData(double[] data, Object[] labels) {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // Uses the same null-as-zero rule as setData, so both entry points fill values, labels and
        // longestLabel in the same way.
        DataInfo info = DataInfo.createDataInfo(data, labels, 
        	_lastSnapshot.treatNullValuesAsZeroes);

        snapshot.values = info.value1.values;
        snapshot.labels = info.labels;
        snapshot.longestLabel = info.longestLabel;
    }

    /** 
     * Clear data in the view.
     */
    public void clearData() {
        SliceChartSnapshot snapshot = (SliceChartSnapshot)_lastSnapshot;
        
        // reset the values and labels
        clearExplodedSlices();
        clearSelectedSlices();

        snapshot.values = new double[0];
        snapshot.visibleSliceCount = 0;
        snapshot.visibleSlices = new int[0];
        snapshot.othersSlices = new int[0];

        snapshot.slices = new ArrayList<SliceBase>();
        // The Others slice is set to null. After this, index -2 takes the "does not exist" path.
        snapshot.othersSlice = null;

        // removing all labels
        snapshot.labels = new ArrayList<Object>();

        // The formatted label is reset to empty here, while setData and setRawData set only
        // longestLabel.
        snapshot.formattedLongestLabel = "";
    }
    
    // ScrollableView override
    @Override
    public void initializeSnapshotTransition(
    		SnapshotBase fromSnapshot, SnapshotBase toSnapshot)
    {
    	super.initializeSnapshotTransition(fromSnapshot, toSnapshot);
    	
    	SliceChartSnapshot from = (SliceChartSnapshot)fromSnapshot;
    	SliceChartSnapshot to = (SliceChartSnapshot)toSnapshot;
    	
        // Old and new slice counts can differ, so the start snapshot is resized to the target
        // count before animating. For example, with fCount 3 and tCount 5, indexes 0 to 2 keep
        // their old values and labels and indexes 3 and 4 take the target's. If fCount is larger,
        // from.values and from.labels are cut to tCount entries, but from.slices keeps its old
        // length.
        int fCount = from.values.length;
        int tCount = to.values.length;
        if (fCount != tCount) {
            double[] tempValues = new double[tCount];
            ArrayList tempLabels = new ArrayList();
            for (int i = 0; i < tCount; i++) {
                // slices beyond the old count take their start state from the target
                tempValues[i] = i < fCount ? from.values[i] : to.values[i];
                tempLabels.add(i < fCount ? from.labels.get(i) : to.labels.get(i));
                // A slice that did not exist before starts as a copy of its target, so it begins
                // at its final state instead of from nothing. It is appended to from.slices, which
                // assumes from.slices held exactly fCount entries.
                if (i >= fCount) {
                    SliceBase fSlice = from.createSlice();
                    SliceBase tSlice = (SliceBase)to.slices.get(i);
                    tSlice.copyTo(fSlice);
                    from.slices.add(fSlice);
                    // Subclasses see the new pair only after the copy, so fSlice already holds the
                    // target's state.
                    initializeSliceTransition(fSlice, tSlice);
                }
            }
            from.values = tempValues;
            from.labels = tempLabels;
        }
        // An Others slice that appears in the target but not in the source is also seeded from the
        // target. The reverse case, where the Others slice goes away, is left unchanged.
        if (from.othersSlice == null && to.othersSlice != null) {
            from.othersSlice = from.createSlice();
            to.othersSlice.copyTo(from.othersSlice);
            initializeSliceTransition(from.othersSlice, to.othersSlice);
        }
    }

	/**
	 * Hook for subclasses, called once for each slice created during a transition. It does nothing
	 * by default.
	 */
	protected void initializeSliceTransition(SliceBase fSlice, SliceBase tSlice) { }
}
