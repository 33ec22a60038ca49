package com.lorvotor.mobilechart;

import android.graphics.Typeface;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.CPSize;
import com.lorvotor.controls.ColorUtility;

/**
 * Holds the layout and font state shared by all chart snapshots. It also provides the copy and
 * blend steps used between two snapshots.
 */
public class SnapshotBase
{
	//region Fields	
	/**
	 * The scale object.
	 */
	public CPRect scale;

	/**
	 * The scale factor.
	 */
	public float scaleFactor;

	/**
	 * The canvas frame width.
	 */
	public float canvasFrameWidth;
	
	/**
	 * The canvas frame height.
	 */
	public float canvasFrameHeight;
	
	/**
	 * The canvas frame x coordinate.
	 */
	public float canvasFrameX;
	
	/**
	 * The canvas frame y coordinate.
	 */
	public float canvasFrameY;
	
	/**
	 * The width and height of the chart.
	 */
	public CPSize size;
	
	/**
	 * The screen density.
	 */
	protected float density;
	
	/**
	 * Indicates whether user interaction is enabled.
	 */
	public boolean userInteractionEnabled;
	
	/**
	 * Determines whether values that are null should be treated like zeroes.
	 */
	public boolean treatNullValuesAsZeroes;
	
	/**
	 * The fonts' size.
	 */
	public int fontSize;
	
	/**
	 * The fonts' size percent.
	 */
	public float fontSizePercent;
	
	/**
	 * The fonts' minimum size.
	 */
	public float minFontSize;
	
	/**
	 * The fonts' maximum size.
	 */
	public float maxFontSize;
	
	/**
	 * The font color.
	 */
	public int fontColor;
	
	/**
	 * The fonts' name.
	 */
	public Typeface fontName;
	
	/**
	 * The font resource stream.
	 */
	public Object fontResourceStream;
	//endregion
	

	//region Constructors
	/**
	 * Initializes a new instance of SnapshotBase class
	 * @param setDefaults
	 */
	public SnapshotBase(boolean setDefaults)
	{
		// With false, every field keeps its Java default (zero, false or null) until it is set or
		// copied in. That includes density, which makes calculateFontInfo produce 0.
		if (setDefaults)
		{
			density = NativeUtility.utility().getScreenDensity();
			

			this.userInteractionEnabled = true;
			this.fontSizePercent = 0.12f;
			this.minFontSize = 7;
			this.maxFontSize = 12;
			this.fontName = NativeUtility.utility().getDefaultFont();
			this.fontColor = ColorUtility.createColor(0xFF, 0x0, 0x0, 0x0);
			this.treatNullValuesAsZeroes = false;
			this.fontResourceStream = null;		
		}
	}
	//endregion
	
	//region Methods and member functions
	
	/**
	 * Checks if instance of SnapshotBase class holds real data.
	 */
	public boolean isValid()
	{
		// The base snapshot never counts as holding data, so subclasses must override this method.
		return false;
	}
	
	/**
	 * Empty method for future calculations.
	 */
	public void invalidate()
	{
		//don't need to do anything in this implementation
	}
		
	/**
	 * Returns the number of data series inside the data source.
	 */
	public int getSeriesCount()
	{
		return 0;
	}
	
	/**
	 * Returns the default value interval for the data source.
	 */
	public int getValueInterval()
	{
		return 0;
	}
	
	
	/**
	 * Returns bounds of instance of SnapshotBase class in devices points.
	 * @return
	 */
	public CPRect getAdornmentBounds()
	{
		// just return the canvas frame
		return new CPRect(this.canvasFrameX, this.canvasFrameY, this.canvasFrameWidth, this.canvasFrameHeight);
	}
	
	
	/**
	 * Calculates fonts' size.
	 */
	protected void calculateFontInfo()
	{
				
			float fixedSize;

			if (this.size.width < this.size.height)
			{
				fixedSize = this.size.width;
			}
			else
			{
				fixedSize = this.size.height;
			}
			
			// size the fonts to the total size of the chart scaled by some percentage
			float fixedSizeToUse = (fixedSize * this.fontSizePercent);

			// The negated comparisons also send NaN to minFontSize. For example, a 400x300 chart
			// at 0.12 gives 36, which is clamped to 12.
			if(!(fixedSizeToUse > this.minFontSize))
			{
				fixedSizeToUse = this.minFontSize;
			}
			if(!(fixedSizeToUse < this.maxFontSize))
			{
				fixedSizeToUse = this.maxFontSize;
			}	
			
		// Converts the clamped point size to pixels. For example, 12 at density 2 gives fontSize
		// 24, and the fraction is truncated.
		this.fontSize =  (int)(fixedSizeToUse * this.density);
	}
	
	
	/**
	 * Deep clones the current data in this snapshot object, to the provided target snapshot object. Used during animations.
	 */
	public void copyTo(SnapshotBase snapshot)
	{
		// scale, size, fontName and fontResourceStream are object references, so source and target
		// share them.
		snapshot.scale = this.scale;
		snapshot.size = this.size;		
		
		snapshot.density = this.density;
		snapshot.userInteractionEnabled = this.userInteractionEnabled;
		
		snapshot.scaleFactor = this.scaleFactor;		
		
		snapshot.treatNullValuesAsZeroes = this.treatNullValuesAsZeroes;
		

		snapshot.fontSize = this.fontSize;
		snapshot.fontSizePercent = this.fontSizePercent;
		snapshot.fontName = this.fontName;
		snapshot.fontColor = this.fontColor;
		snapshot.fontResourceStream = this.fontResourceStream;
		snapshot.minFontSize= this.minFontSize;
		snapshot.maxFontSize = this.maxFontSize;
		
		snapshot.canvasFrameX = this.canvasFrameX;
		snapshot.canvasFrameY = this.canvasFrameY;
		snapshot.canvasFrameWidth = this.canvasFrameWidth;
		snapshot.canvasFrameHeight = this.canvasFrameHeight;
	}

	
	/**
	 * Method that change another SnapshotBase with respect to provided percentages.
	 * @param newSnapshot
	 * @param percent
	 */
	public void transition(SnapshotBase newSnapshot, double percent)
	{
		// Results are written into newSnapshot. size, density and the canvas frame are not
		// blended.
		newSnapshot.fontColor = ColorUtility.transitionColor(this.fontColor, newSnapshot.fontColor, percent);
		newSnapshot.fontSizePercent = CPMathUtility.transitionNativeNumber(this.fontSizePercent, newSnapshot.fontSizePercent, percent);
		newSnapshot.minFontSize = CPMathUtility.transitionNativeNumber(this.minFontSize, newSnapshot.minFontSize, percent);
		newSnapshot.maxFontSize = CPMathUtility.transitionNativeNumber(this.maxFontSize, newSnapshot.maxFontSize, percent);		
	}
	//endregion
}
