package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.CPSize;
import com.lorvotor.controls.ColorUtility;

import java.util.ArrayList;

/**
 * Intermediate data structure that gather, transforms and consolidate data supplied by views
 * and implements data collection logic for slice-based (flat) chart.
 */
public abstract class SliceChartSnapshot extends LegendSnapshotBase
{
	//region Fields
	
	/**
	 * The length of time that the explosion animation takes.
	 */
	public float explosionAnimationDuration;

	
	/**
	 * The number of visible slices, including the Others slice if there is one.
	 */
	public int visibleSliceCount;
	
	/**
	 * Text to display at the legend for the Others slice.
	 */
	public String othersSliceText;

	public int valueFormatFractionDigits;
	public boolean valueFormatUseMKFormatting;
	public FormatSettingsNegativeNumberMode valueFormatNegativeMode;
	public FormatSettingsNumberType valueFormatType;
	
	public boolean valueFormattingShowGroupingSeparator;

	public String valueFormatCurrencySymbol;

	
	/**
	 * Indicates how slice values are formatted for slice labels.
	 */
	public SliceLabelType labelType;

	/**
	 * Represents a list or array of slice objects.
	 */
	public ArrayList slices;

	/**
	 * Represents a list or array of double values that will be plotted.
	 */
	public double[] values;

	
	/**
	 * Represents a list of labels that correspond with each of the values in the values array. The label for the Others slice is taken from othersSliceText.
	 */
	public ArrayList labels;

	
	/**
	 * Determines whether or not slices with a value of zero are displayed in the legend. Defaults to false.
	 */
	public boolean includeZeroValuesInLegend;

	/**
	 * When true, the fill and outline palettes are applied by original slice index, so non-visible slices also
	 * consume palette colors; otherwise they are applied by visible slice index.
	 */
	public boolean applyColorsToNonVisibleSlices;

	public int othersSliceFillColor;
	
	/**
	 * Outline stroke color for Others bucket slice.
	 */
	public int othersSliceOutlineColor;
	public float othersSliceOutlineStrokeWidth;

	/**
	 * This represents the Others bucket slice.
	 */
	public SliceBase othersSlice;

	/**
	 * Represents a list of values (will represent flattenned slice indexes)
	 * of the currently selected slices.
	 */
	public int[] selectedSlices;

	public int selectedSliceColor;
	public float selectedSliceOutlineStrokeWidth;
	public int selectedSliceOutlineColor;

	/**
	 * Represents a list or array of values (represent flattenned slice indexes) of the currently exploded slices. 
	 */
	public int[] explodedSlices;

	/**
	 * Represents a list of indexes for visible slices. Indexes are into SliceChartSnapshot.Slices array.
	 */ 
	public int[] visibleSlices;

	/**
	 * Represents a list of indexes for "other" slices. Indexes are into SliceChartSnapshot.Slices array.
	 */
	public int[] othersSlices;

	/**
	 * Represents the palette of fill colors applied to the slices being drawn.
	 */
	public int[] fillColors;
	
	/**
	 * Represents the palette of outline colors applied to the slices being drawn.
	 */
	public int[] outlineColors;

	/**
	 * Indicates the threshold that is used to determine whether a slice is rendered in the Others bucket. A slice whose value or percentage is below this threshold is grouped into the Others bucket.
	 */
	public float othersSliceThreshold;

	/**
	 * Indicates whether the Others threshold is compared against the slice value or the slice percentage.
	 */
	public OthersThresholdType othersSliceThresholdType;

	/**
	 * Legend positions to be passed to the native view.
	 */
	public float[] legendPositions;

	/**
	 * Outline stroke width for regular slices.
	 */
	public float outlineStrokeWidth;	

	/**
	 * The longest label.
	 */
	public String longestLabel;

	/*
	 * The longest label formatted with appended percentage or value.
	 */
	public String formattedLongestLabel;

	/**
	 * Longest label size in pixels.
	 */

	public CPSize longestLabelSize;

	/**
	 * Total values in all slices.
	 */
	public float valueTotal;

	/**
	 * Sum of all other slices, if any.
	 */

	public float othersTotal;

	/**
	 * Need this to properly calculate canvas frame.
	 */
	public float fontSizeToUse;

	/**
	 * Marks the Others slice in selectedSlices and explodedSlices and is its index.
	 */
	public static final int OthersSliceIndex = -2;
	//endregion

	//region Constructors

	/**
	 * Initializes a new instance of SliceChartSnapshot class
	 * @param setDefaults
	 */
	public SliceChartSnapshot(boolean setDefaults)
	{
		super(setDefaults);
		if (setDefaults)
		{
			this.slices = new ArrayList();
			this.values = new double[0];
			this.labels = new ArrayList();			
			this.includeZeroValuesInLegend = false;
			this.applyColorsToNonVisibleSlices = true;
			this.visibleSlices = new int[0];
			this.selectedSlices = new int[0];
			this.explodedSlices = new int[0];
			this.othersSlices = new int[0];
			this.explosionAnimationDuration = 0.25f;
			this.selectedSliceOutlineColor = ColorUtility.createColor(0xff, 0x0, 0x0, 0x0);
			this.selectedSliceColor = ColorUtility.createColor(0xff, 0xc8, 0x64, 0xc8);
			this.fillColors = new int[5];
			this.outlineColors = new int[1];
			this.fillColors[0] = ColorUtility.createColor(0xff, 0xa, 0x82, 0x96);
			this.fillColors[1] = ColorUtility.createColor(0xff, 0x64, 0x3c, 0xa0);
			this.fillColors[2] = ColorUtility.createColor(0xff, 0xfa, 0xc8, 0x32);
			this.fillColors[3] = ColorUtility.createColor(0xff, 0x82, 0xe6, 0x96);
			this.fillColors[4] = ColorUtility.createColor(0xff, 0x5a, 0x32, 0xdc);
			this.outlineColors[0] = ColorUtility.createColor(0xff, 0x0, 0x0, 0x0);
			this.othersSliceText = "Others";
			this.othersSliceThreshold = 3;
			this.othersSliceThresholdType = OthersThresholdType.PERCENT;			
			this.labelType =  SliceLabelType.LABEL_AND_PERCENTAGE;
			this.valueFormatFractionDigits = 2;			
			this.valueFormatNegativeMode = FormatSettingsNegativeNumberMode.PARENS;
			this.valueFormatUseMKFormatting = true;			
			this.valueFormatType = FormatSettingsNumberType.NUMBER;
			this.valueFormattingShowGroupingSeparator = true;
			this.valueFormatCurrencySymbol = "$";					
		}
	}
	//endregion

	//region Methods and member functions

	/**
	 * Called by subclasses to reset the visible slice count and sum up the positive slice values.
	 */
	protected void calculateTotal()
	{
		// Sets visibleSliceCount back to 0, so isValid returns false until calculateSlices
		// recounts it. Zero and negative values are left out of the total.
		valueTotal = visibleSliceCount = 0;

		int numValues = values.length;
		for (int iSlice = 0; iSlice < numValues; iSlice++)
		{
			float value = (float) values[iSlice];

			if (value > 0)
			{
				this.valueTotal += value;				
			}
		}

	}

	/**
	 * Calculates available space for the chart values after removal of legend and labels.
	 */
	protected void calculateSizeInfo()
	{	
		// calculate available space
		this.canvasFrameX = this.legendLeftOffset;		
		this.canvasFrameY = this.legendTopOffset;
		// Only the legend's left and top offsets are taken out of the frame. The right and bottom
		// edges stay at the full size.
		this.canvasFrameWidth = this.size.width - this.legendLeftOffset;
		this.canvasFrameHeight = this.size.height - this.legendTopOffset;
	}

	/**
	 * Checks if instance of SnapshotBase class holds real data.
	 */
	public boolean isValid()
	{
		return (this.visibleSliceCount > 0);
	}

	/**
	 * Returns bounds of instance of SnapshotBase class in devices points.
	 */
	public CPRect getAdornmentBounds()
	{
		return new CPRect(0, 0, this.size.width, this.size.height);
	}

	/**
	 * Calculates slice properties.
	 */
	protected void calculateSlices()
	{
		// fill in slice information
		this.slices.clear();				

		int numSlices = this.values.length, numVisibleSlices = 0, numOthersSlices = 0;

		this.othersTotal = 0;

		this.othersSlice = null;

		// The Others text seeds the longest-label search, so it counts even when no Others slice
		// is created.
		this.formattedLongestLabel = this.othersSliceText;

		// copy slice information and calculate various condition (selection, exploded, othersSlice)
		SliceBase othersSliceCandidateSlice = null;	
		SliceBase slice;

		for (int iSlice = 0; iSlice < numSlices; iSlice++)
		{
			float value =  (float) this.values[iSlice];
			// at this point, it will be determined if we have an others bucket or not
			// and the slices will be sorted into the others bucket or a visible one
			slice = this.createSlice();	

			slice.value = value;
			// labels must have at least as many entries as values, or get throws
			// IndexOutOfBoundsException. The raw label is kept in legend before slice.label is
			// reformatted below.
			slice.label = (String)this.labels.get(iSlice);
			slice.legend = (String)this.labels.get(iSlice);
			slice.index = iSlice;
			slice.strokeWidth = this.outlineStrokeWidth;
			slice.isValid = value > 0;
			slice.isSelected = (ArrayUtility.arrayContains(iSlice, this.selectedSlices) != -1) ;
			slice.isExploded = (ArrayUtility.arrayContains(iSlice, this.explodedSlices) != -1);

			// When this is true, every slice, including zero, negative and Others members,
			// consumes a palette color by its original index. Otherwise only visible slices get
			// colors, in the second loop, and the rest keep whatever createSlice set.
			if (this.applyColorsToNonVisibleSlices)
			{
				slice.fillColor = this.fillColors[iSlice % this.fillColors.length];
				slice.strokeColor = this.outlineColors[iSlice % this.outlineColors.length];
			}

			this.slices.add(slice);

			// only positive values get a percentage and can become visible or others slices
			if (value > 0)
			{
				// valueTotal must already hold the positive sum from calculateTotal over these
				// same values. Because value is positive and part of that sum, valueTotal is
				// positive here, so the division cannot be by zero.
				slice.percentage = (value / this.valueTotal) * 100;

				float remainder =  Math.abs(slice.percentage % 1f);
				// A percentage within 0.05 of a whole number is shown with no fraction digit, and
				// any other with one. For example, 12.03 shows as "12%" and 12.5 is formatted with
				// one digit.
				boolean decimal  = (remainder <= .049f || remainder  >= .95f) ? false: true; 

				slice.percentageFormatted = NativeUtility.utility().appendString(NativeUtility.utility().convertNumberToString(slice.percentage, (decimal == true) ? 1 : 0, false), "%");								

				// slices will be created as others buckets if 1) we are in value mode and the value is under the threshold or, 2) we are in percent mode and the percentage is under the threshold	
				if ((this.othersSliceThresholdType == OthersThresholdType.VALUE && value < this.othersSliceThreshold)
						|| (this.othersSliceThresholdType == OthersThresholdType.PERCENT && (slice.percentage < this.othersSliceThreshold)))
				{
					numOthersSlices++;
					slice.isOthersSlice = true;
					othersSliceCandidateSlice = slice;
					this.othersTotal += value;
				}
				else
				{
					numVisibleSlices++;
					slice.isVisible = true;					
				}
			}
		}
		// if we only have one slice marked as an others bucket, then undo that flag and the others bucket!
		if (numOthersSlices == 1)
		{
			numOthersSlices = 0;
			numVisibleSlices++;
			othersSliceCandidateSlice.isOthersSlice = false;
			othersSliceCandidateSlice.isVisible = true;			
			this.othersTotal = 0;
		}
		// create the arrays of lookup indexes
		this.visibleSlices = new int[numVisibleSlices];
		this.othersSlices = new int[numOthersSlices];

		// assign indexes to the index arrays
		// go through the slices in parallel to simplify indexing
		int nextOthersIndex = 0, nextVisibleIndex = 0;

		// assign visible slices	
		for (int iSlice = 0; iSlice < numSlices; iSlice++)
		{
			slice = (SliceBase)this.slices.get(iSlice);

			if (slice.isOthersSlice)
			{
				this.othersSlices[nextOthersIndex] = iSlice;
				nextOthersIndex++;
			}

			if (slice.isVisible)
			{
				this.visibleSlices[nextVisibleIndex] = iSlice;	

				// Appending percentage/value to the title
				String percentageAppend =  NativeUtility.utility().appendString(" (", slice.percentageFormatted);
				percentageAppend = NativeUtility.utility().appendString(percentageAppend, ")");
				String formattedValue =  ChartsUtility.labelForValue(slice.value, this.valueFormatUseMKFormatting, this.valueFormatNegativeMode, this.valueFormatType, this.valueFormatFractionDigits, this.valueFormattingShowGroupingSeparator, this.valueFormatCurrencySymbol);

				if (!this.applyColorsToNonVisibleSlices)
				{
					slice.fillColor = this.fillColors[nextVisibleIndex % this.fillColors.length];
					slice.strokeColor = this.outlineColors[nextVisibleIndex % this.outlineColors.length];
				}

				if(this.labelType ==  SliceLabelType.PERCENTAGE)
				{					
					slice.label = slice.percentageFormatted;
				}
				else if (this.labelType == SliceLabelType.VALUE)
				{
					slice.label = formattedValue;
				}
				else if(this.labelType ==  SliceLabelType.LABEL_AND_PERCENTAGE)
				{
					slice.label = NativeUtility.utility().appendString(slice.label, percentageAppend);
				}
				else if(this.labelType ==  SliceLabelType.VALUE_AND_PERCENTAGE)
				{
					slice.label = NativeUtility.utility().appendString(formattedValue, percentageAppend);
				}

				// Compares character counts only, not rendered width.
				if (slice.label.length() > this.formattedLongestLabel.length())
				{
					this.formattedLongestLabel = slice.label;
				}


				nextVisibleIndex++;				
			}
		}


		// Counts one extra entry for the Others bucket. Visible indices 0..visibleSlices.length-1
		// map to real slices, and the last index maps to othersSlice. In the example above this
		// gives 3 + 1 = 4.
		this.visibleSliceCount = ((nextOthersIndex > 0) ? 1 : 0) + nextVisibleIndex;		

		// if we have an "others" slice, then manufacture it
		// the others slice takes the next color in the palette unless it has its own specified color
		if (numOthersSlices > 0)
		{
			// The Others slice takes the next palette entry after the slices that used it. For
			// example, with 6 slices, the palette applied to all of them and 5 fill colors, it
			// gets fillColors[6 % 5], which is fillColors[1].
			int paletteCount = (this.applyColorsToNonVisibleSlices) ? numSlices : this.visibleSlices.length;
			SliceBase othersSlice = this.createSlice();

			othersSlice.label = othersSlice.legend = this.othersSliceText;
			othersSlice.value = this.othersTotal;

			othersSlice.percentage = (float)((othersSlice.value / this.valueTotal) * 100);

			float remainder =  Math.abs(othersSlice.percentage % 1f);
			boolean decimal  = (remainder <= .049f || remainder  >= .95f) ? false: true; 

			othersSlice.percentageFormatted = NativeUtility.utility().appendString(NativeUtility.utility().convertNumberToString(othersSlice.percentage, (decimal == true) ? 1 : 0, false), "%");
			// others slice has a special index that can't otherwise clash with other slices
			othersSlice.index = OthersSliceIndex;

			// A color of 0 is read as "not set", so an explicit value of 0 always falls back to
			// the palette.
			othersSlice.fillColor = (this.othersSliceFillColor == 0) ? this.fillColors[paletteCount % this.fillColors.length]: this.othersSliceFillColor;
			othersSlice.strokeColor = (this.othersSliceOutlineColor == 0)?this.outlineColors[paletteCount % this.outlineColors.length]: this.othersSliceOutlineColor;			
			othersSlice.strokeWidth = this.othersSliceOutlineStrokeWidth;

			othersSlice.isValid = true;
			othersSlice.isVisible = true;
			othersSlice.isOthersSlice = true;
			// The Others slice is selected or exploded when -2 appears in those arrays, since its
			// real slice indexes are not used for it.
			othersSlice.isSelected = (ArrayUtility.arrayContains(OthersSliceIndex, this.selectedSlices) != -1);
			othersSlice.isExploded = (ArrayUtility.arrayContains(OthersSliceIndex, this.explodedSlices) != -1);

			this.othersSlice = othersSlice;
		}	

	}

	/**
	 * Returns SliceBase object at specified index.
	 * @param index
	 * @return
	 */
	public SliceBase resolveVisibleSliceAtIndex(int index)
	{
		// Indices from visibleSlices.length up to visibleSliceCount-1 resolve to the Others slice,
		// which is at most one entry. Indices at or past visibleSliceCount return null.
		if (index >= this.visibleSliceCount)
		{
			return null;
		}
		else if (index >= this.visibleSlices.length)
		{
			return this.othersSlice;
		}
		else
		{
			return (SliceBase)this.slices.get(this.visibleSlices[index]);
		}
	}

	/**
	 * Calculates and returns the number of data series inside the data source.
	 */
	public int getSeriesCount()
	{
		return (this.visibleSliceCount > 0) ? 1 : 0;
	}

	/**
	 * Returns label for specified in arguments legend item.
	 * @param seriesIndex
	 * @param itemIndex
	 * @return
	 */
	public String getLabelForLegend(int seriesIndex, int itemIndex)
	{
		if (itemIndex >= this.visibleSliceCount)
		{
			return "";
		}
		else if (itemIndex >= this.visibleSlices.length)
		{			
			return this.othersSliceText;
		}
		else
		{
			// Returns the raw label, not the formatted slice.label, so the legend never shows the
			// appended percentage or value.
			return (String)this.labels.get(this.visibleSlices[itemIndex]);
		}
	}

	/**
	 * Set default legend positions and returns it.
	 * @param seriesIndex
	 * @return
	 */
	public float[] getLegendPositions(int seriesIndex)
	{
		// Allocates four floats per legend item. SliceLegendLayer reads x at k, y at k+1 and
		// height at k+3. The array is new and zero-filled on every call.
		this.legendPositions = new float[this.visibleSliceCount * 4];

		return this.legendPositions;
	}

	/**
	 * Returns the number of legend items inside a specified data series.
	 * @param seriesIndex
	 * @return
	 */
	public int getNumberOfLegendItemsInSeries(int seriesIndex)
	{
		return this.visibleSliceCount;
	}

	/**
	 * Deep clones the current data in this snapshot object, to the provided target snapshot object. Used during animations.
	 */
	public void copyTo(SnapshotBase snapshot)
	{
		super.copyTo(snapshot);

		SliceChartSnapshot ssTarget = (SliceChartSnapshot)snapshot;

		// Both this list and othersSlice are replaced further down by per-slice copies made with
		// createSlice on this snapshot.
		ssTarget.slices = ArrayUtility.copyNativeMutableList(this.slices);
		ssTarget.explosionAnimationDuration = this.explosionAnimationDuration;
		ssTarget.othersSliceThresholdType = this.othersSliceThresholdType;
		ssTarget.othersSlice = this.othersSlice;
		ssTarget.othersTotal = this.othersTotal;
		ssTarget.includeZeroValuesInLegend = this.includeZeroValuesInLegend;
		ssTarget.values = ArrayUtility.copyDoubleArray(this.values);
		ssTarget.labels = ArrayUtility.copyNativeMutableList(this.labels);
		ssTarget.fillColors = ArrayUtility.copyColorArray(this.fillColors);

		ssTarget.outlineColors = ArrayUtility.copyColorArray(this.outlineColors);
		ssTarget.visibleSlices = ArrayUtility.copyIntArray(this.visibleSlices);

		ssTarget.selectedSlices = ArrayUtility.copyIntArray(this.selectedSlices);		
		ssTarget.explodedSlices = ArrayUtility.copyIntArray(this.explodedSlices);		
		ssTarget.othersSlices = ArrayUtility.copyIntArray(this.othersSlices);	
		ssTarget.legendPositions = ArrayUtility.copyNativeNumberArray(this.legendPositions);

		ssTarget.longestLabel = this.longestLabel;
		ssTarget.formattedLongestLabel = this.formattedLongestLabel;
		ssTarget.longestLabelSize = this.longestLabelSize;		
		ssTarget.fontName = this.fontName;
		ssTarget.fontSizeToUse = this.fontSizeToUse;
		ssTarget.outlineStrokeWidth = this.outlineStrokeWidth;

		ssTarget.selectedSliceOutlineColor = this.selectedSliceOutlineColor;
		ssTarget.selectedSliceColor = this.selectedSliceColor;
		ssTarget.selectedSliceOutlineStrokeWidth = this.selectedSliceOutlineStrokeWidth;

		ssTarget.includeZeroValuesInLegend = this.includeZeroValuesInLegend;
		ssTarget.valueTotal = this.valueTotal;
		ssTarget.visibleSliceCount = this.visibleSliceCount;
		
	
		ssTarget.othersSliceFillColor = this.othersSliceFillColor;
		ssTarget.othersSliceOutlineColor = this.othersSliceOutlineColor;
		ssTarget.othersSliceOutlineStrokeWidth = this.othersSliceOutlineStrokeWidth;
		ssTarget.othersSliceText = this.othersSliceText;
		ssTarget.othersSliceThreshold = this.othersSliceThreshold;

		ssTarget.labelType  =  this.labelType;
		ssTarget.valueFormatType = this.valueFormatType;
		ssTarget.valueFormatFractionDigits = this.valueFormatFractionDigits;
		ssTarget.valueFormatNegativeMode = this.valueFormatNegativeMode;
		ssTarget.valueFormatUseMKFormatting = this.valueFormatUseMKFormatting;
		ssTarget.valueFormatCurrencySymbol = this.valueFormatCurrencySymbol;
		ssTarget.valueFormattingShowGroupingSeparator = this.valueFormattingShowGroupingSeparator;


		ArrayList targetSlices = new ArrayList();

		for (int iSlice = 0; iSlice < this.slices.size(); iSlice++)
		{
			SliceBase currentSlice = (SliceBase)this.slices.get(iSlice);
			SliceBase targetSlice = createSlice();
			currentSlice.copyTo(targetSlice);
			targetSlices.add(targetSlice);
		}
		
		ssTarget.slices	= targetSlices;

		if (this.othersSlice != null)
		{
			ssTarget.othersSlice = this.createSlice();
			this.othersSlice.copyTo(ssTarget.othersSlice);
		}
		else
		{
			ssTarget.othersSlice = null;
		}
	}

	/**
	 * Creates slice object. This method should be implemented in inheritors in order to ensure polymorpic resolution of the object.
	 * @return
	 */
	public abstract SliceBase createSlice();

	/**
	 * Pairs slices by visible position, with the Others slice last in each snapshot, and writes
	 * the blended values into newSnapshot. The base class blends the font fields first.
	 */
	public void transition(SnapshotBase newSnapshot, double percent)
	{
		super.transition(newSnapshot, percent);

		SliceChartSnapshot snapshot = (SliceChartSnapshot)newSnapshot;
		
		ArrayUtility.transitionDoubleArray(this.values, snapshot.values, percent);
		snapshot.outlineStrokeWidth = CPMathUtility.transitionNativeNumber(this.outlineStrokeWidth, snapshot.outlineStrokeWidth, percent);
		
		snapshot.selectedSliceOutlineColor = ColorUtility.transitionColor(this.selectedSliceOutlineColor, snapshot.selectedSliceOutlineColor, percent);
		snapshot.selectedSliceColor = ColorUtility.transitionColor(this.selectedSliceColor, snapshot.selectedSliceColor, percent);
		snapshot.selectedSliceOutlineStrokeWidth = CPMathUtility.transitionNativeNumber(this.selectedSliceOutlineStrokeWidth, snapshot.selectedSliceOutlineStrokeWidth, percent);
		
		snapshot.othersSliceFillColor =ColorUtility.transitionColor(this.othersSliceFillColor, snapshot.othersSliceFillColor, percent);
		snapshot.othersSliceOutlineColor = ColorUtility.transitionColor(this.othersSliceOutlineColor, snapshot.othersSliceOutlineColor, percent);
		snapshot.othersSliceOutlineStrokeWidth = CPMathUtility.transitionNativeNumber(this.othersSliceOutlineStrokeWidth, snapshot.othersSliceOutlineStrokeWidth, percent);
		snapshot.othersSliceThreshold = CPMathUtility.transitionNativeNumber(this.othersSliceThreshold, snapshot.othersSliceThreshold, percent);
		
		
		SliceBase fromSlice;
		SliceBase toSlice;

		for (int i = 0; i < snapshot.visibleSliceCount && i < this.visibleSliceCount; i++)
		{
			fromSlice = this.resolveVisibleSliceAtIndex(i);
			toSlice = snapshot.resolveVisibleSliceAtIndex(i);
			fromSlice.transition(toSlice, percent);
		}
	
	}

	//endregion

}
