/*
 * Draws the numeric tick labels of one horizontal axis, top or bottom, chosen when the layer is
 * built. The frame getters return the matching frame already computed on the SeriesSnapshot.
 * renderLayer produces numberOfMaxHorizontalNumericLabels + 1 candidate values, either linear from
 * the snapped visible minimum or powers of the log base. It turns each value into an x position
 * and draws a formatted label with its top at the layer's top. Format settings come from the
 * primary or secondary value format depending on useSecondaryAxisValueFormat, and 100% stacked
 * mode overrides them with whole percentages.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class NumericXAxisLayer extends CalculatedLayer {
	
	/**
	 * Fixed for the layer's lifetime; the frame getters treat any location other than BOTTOM as
	 * the top axis.
	 */
	XAxisLocation _location;
	
	public NumericXAxisLayer(XAxisLocation location) {
		_location = location;
	}
	
	public boolean shouldClip() {
		return false;
	}
	
	// calculated frames
    public float frameX(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		// Each getter picks between the bottom and top frame fields, so both sets must be computed
		// on the snapshot before layout.
		return (_location == XAxisLocation.BOTTOM) ? s.xAxisBottomFrameX : s.xAxisTopFrameX;
	}
	
    public float frameY(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return (_location == XAxisLocation.BOTTOM) ? s.xAxisBottomFrameY : s.xAxisTopFrameY;
	}
	
    public float frameWidth(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return (_location == XAxisLocation.BOTTOM) ? s.xAxisBottomFrameWidth : s.xAxisTopFrameWidth;
	}
	
    public float frameHeight(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return (_location == XAxisLocation.BOTTOM) ? s.xAxisBottomFrameHeight : s.xAxisTopFrameHeight;
	}
    	
	// actually draw the layer
	public void renderLayer(Canvas context, SnapshotBase snapshot, float actualLeft, float actualTop, float actualWidth, float actualHeight) {
		
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
        // make sure the axis is supposed to be visible here first
        if ((_location != XAxisLocation.TOP || (s.hasTopAxis && !s.resolvedXAxisTopLabelsHidden)) &&
        (_location != XAxisLocation.BOTTOM || (s.hasBottomAxis && !s.resolvedXAxisBottomLabelsHidden))) {
        	
        	// One TextInstructions object serves every label; only text and x change inside the
        	// loop.
        	TextInstructions textInstructions = new TextInstructions();
            textInstructions.textColor = s.fontColor;
            textInstructions.font = s.fontName;
            textInstructions.fontSize = s.fontSize;
            // With TOP alignment and y at actualTop, every label hangs from the top edge of the
            // layer.
            textInstructions.alignment = TextVerticalAlignment.TOP;
            textInstructions.degrees = 0f;
        	
            int labelCount = s.numberOfMaxHorizontalNumericLabels;
            
            float stepSize = 1;
            
            if (_location == XAxisLocation.TOP) {
            	stepSize = s.numericTopAxisStepSize;
            } else {
            	stepSize = s.numericBottomAxisStepSize;
            }


            textInstructions.y = actualTop;
            
            // snap the visible minimum to a multiple of the step size
            double minGridValue = (_location == XAxisLocation.TOP ? s.visibleTopMin : s.visibleBottomMin);
            
            // The int cast truncates toward zero: a minimum of 7.3 with step 2 gives 3 * 2 = 6,
            // while -7.3 gives -3 * 2 = -6.
            minGridValue = (int)(minGridValue / stepSize) * stepSize;
            
            
           	// -1 marks a linear axis; a log base is used only when the axis is logarithmic,
           	// matches this layer's location, and 100% mode is off.
           	float logBase = -1f;
           	float value;
           	
           	if (s.resolvedXAxisTopIsLogarithmic && _location == XAxisLocation.TOP && !s.actualStack100ModeEnabled) {
           		logBase = s.xAxisTopLogBase;
           	}
           	else if (s.resolvedXAxisBottomIsLogarithmic && _location == XAxisLocation.BOTTOM && !s.actualStack100ModeEnabled) {
           		logBase = s.xAxisBottomLogBase;
           	}
            
            
            for (int i = 0; i <= labelCount; i++) {
            	
            	if (logBase != -1) {
            		// Log values are base^(i * max(1, step)), ignoring minGridValue: base 10 with
            		// step 1 gives 1, 10, 100. Steps below 1 count as 1.
            		value = (float)Math.pow(logBase, i * Math.max(1f, stepSize));
            	} else {
            		// Linear values start at the snapped minimum: minimum 6 with step 2 gives 6,
            		// 8, 10.
            		value = (float)(minGridValue + i * stepSize);
            	}
                
                float xPos = s.calculateHorizontalValuePosition(value, _location);
                
                // stop once past the right edge of the canvas
                if (xPos > s.canvasFrameX + s.canvasFrameWidth) {
                    // The loop ends at the first value placed past the canvas's right edge.
                    break;
                }
                
                // make sure we are within the bounds of the canvas
                if (xPos < s.canvasFrameX || xPos > s.canvasFrameX + s.canvasFrameWidth) {
                    // Values left of the canvas are skipped, and the loop goes on to the next
                    // value.
                    continue;
                }
                
                // Unlike the vertical axis layer, this flag selects the secondary format for
                // either location.
                boolean useSecondaryAxisFormat = s.useSecondaryAxisValueFormat;
                
                boolean showMKFormatting = false;
                if (useSecondaryAxisFormat) {
                	showMKFormatting = s.secondaryAxisValueFormatUseMKFormatting;
                }
                else {
                	showMKFormatting = s.primaryAxisValueFormatUseMKFormatting;
                }
                
                FormatSettingsNegativeNumberMode negVal;
                if (useSecondaryAxisFormat) {
                	negVal = s.secondaryAxisValueFormatNegativeMode;
                }
                else {
                	negVal = s.primaryAxisValueFormatNegativeMode;
                }
                
                FormatSettingsNumberType formatType;
                if (useSecondaryAxisFormat) {
                	formatType = s.secondaryAxisValueFormatType;
                }
                else {
                	formatType = s.primaryAxisValueFormatType;
                }
                
                int fracDigits;
                if (useSecondaryAxisFormat) {
                	fracDigits = s.secondaryAxisValueFormatFractionDigits;
                }
                else {
                	fracDigits = s.primaryAxisValueFormatFractionDigits;
                }
                
                String currencySymbol;
                if (useSecondaryAxisFormat) {
                	currencySymbol = s.secondaryAxisValueFormatCurrencySymbol;
                }
                else {
                	currencySymbol = s.primaryAxisValueFormatCurrencySymbol;
                }
                
                boolean showGroupingSeparator;
                if (useSecondaryAxisFormat) {
                	showGroupingSeparator = s.secondaryAxisValueFormatShowGroupingSeparator;
                }
                else {
                	showGroupingSeparator = s.primaryAxisValueFormatShowGroupingSeparator;
                }
                
                if (s.actualStack100ModeEnabled) {
                	//ignore display settings for 100%
                	//always show a whole-number percentage
                	showMKFormatting = false;
                	// In 100% stacked mode, every label is a whole percentage with no grouping or
                	// M/K suffixes.
                	formatType = FormatSettingsNumberType.PERCENT;
                	fracDigits = 0;
                	showGroupingSeparator = false;
                }
                
                textInstructions.text = ChartsUtility.labelForValue(value, showMKFormatting, negVal, formatType, fracDigits, showGroupingSeparator, currencySymbol);

                // x is the value's position itself; horizontal placement around that point depends
                // on TextInstructions.
                textInstructions.x = xPos;
                
                textInstructions.draw(context);
            }
        }
	}
}
