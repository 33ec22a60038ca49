/*
 * Draws the numeric tick labels of one vertical axis, left or right, chosen when the layer is
 * built. The frame getters return the matching frame already computed on the SeriesSnapshot.
 * renderLayer produces numberOfMaxVerticalNumericLabels + 1 candidate values, either linear from
 * the snapped visible minimum or powers of the log base. It maps each value to a y position and
 * draws a label centered horizontally in the layer and vertically on that position. The secondary
 * value format applies only to the right axis and only when useSecondaryAxisValueFormat is set.
 * 100% stacked mode forces whole percentages.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

public class NumericYAxisLayer extends CalculatedLayer {
	
	/**
	 * Fixed for the layer's lifetime; the frame getters treat any location other than LEFT as the
	 * right axis.
	 */
	YAxisLocation _location;
	
	public NumericYAxisLayer(YAxisLocation location) {
		_location = location;
	}
	
	public boolean shouldClip() {
		return false;
	}
	
	// calculated frames
    public float frameX(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		// Each getter picks between the left and right frame fields, so both sets must be ready on
		// the snapshot.
		return (_location == YAxisLocation.LEFT) ? s.yAxisLeftFrameX : s.yAxisRightFrameX;
	}
	
    public float frameY(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return (_location == YAxisLocation.LEFT) ? s.yAxisLeftFrameY : s.yAxisRightFrameY;
	}
	
    public float frameWidth(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return (_location == YAxisLocation.LEFT) ? s.yAxisLeftFrameWidth : s.yAxisRightFrameWidth;
	}
	
    public float frameHeight(SnapshotBase snapshot) {
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
		return (_location == YAxisLocation.LEFT) ? s.yAxisLeftFrameHeight : s.yAxisRightFrameHeight;
	}
    	
	// actually draw the layer
	public void renderLayer(Canvas context, SnapshotBase snapshot, float actualLeft, float actualTop, float actualWidth, float actualHeight) {
		
		SeriesSnapshot s = (SeriesSnapshot)snapshot;
        
        // make sure the axis is supposed to be visible here first
        if ((_location != YAxisLocation.LEFT || (s.hasLeftAxis && !s.resolvedYAxisLeftLabelsHidden)) &&
        (_location != YAxisLocation.RIGHT || (s.hasRightAxis && !s.resolvedYAxisRightLabelsHidden))) {
        	
            // One TextInstructions object is reused; x is set once, and only y and text change per
            // label.
            TextInstructions textInstructions = new TextInstructions();
            textInstructions.textColor = s.fontColor;
            textInstructions.font = s.fontName;
            textInstructions.fontSize = s.fontSize;
            textInstructions.alignment = TextVerticalAlignment.TOP;
            textInstructions.degrees = 0f;
        	
            int labelCount = s.numberOfMaxVerticalNumericLabels;
                    
            float stepSize = 1;
            
            if (_location == YAxisLocation.LEFT) {
            	stepSize = s.numericLeftAxisStepSize;
            } else {
            	stepSize = s.numericRightAxisStepSize;
            }

            
            // x is the layer's horizontal center: left 10 with width 40 gives 30.
            textInstructions.x = actualLeft + (actualWidth / 2f);
            
            double minGridValue = (_location == YAxisLocation.LEFT ? s.visibleLeftMin : s.visibleRightMin);
            
        	// -1 marks a linear axis; a log base is used only for a logarithmic axis at this
        	// location with 100% mode off.
        	float logBase = -1f;
            if (s.resolvedYAxisLeftIsLogarithmic && _location == YAxisLocation.LEFT && !s.actualStack100ModeEnabled) {
            	logBase = s.yAxisLeftLogBase;
            }
            else if (s.resolvedYAxisRightIsLogarithmic && _location == YAxisLocation.RIGHT && !s.actualStack100ModeEnabled) {
            	logBase = s.yAxisRightLogBase;
            }
            
            // snap the visible minimum to a multiple of the step size
           	minGridValue = (int)(minGridValue / stepSize) * stepSize;

            if (minGridValue < 0.0 && logBase != -1.0)
            	minGridValue = 0.0;
            
            float value = -1;
            				
            for (int i = 0; i <= labelCount; i++) {
            	
            	if (logBase != -1.0) {
            		// Log values are base^(i * max(1, step)): base 2 with step 1 gives 1, 2, 4, 8.
            		// The snapped minimum plays no part.
            		value = (float)Math.pow(logBase, i * Math.max(1.0f, stepSize));
            	} else {
            		// Linear values step up from the snapped minimum: minimum 0 with step 25 gives
            		// 0, 25, 50.
            		value = (float)(minGridValue + i * stepSize);
            	}

                float yPos = s.calculateVerticalValuePosition(value, _location);

                // The loop ends at the first value placed above the layer's top (a smaller y).
                // Values outside the canvas's vertical span are skipped, and the loop goes on.
                if (yPos < actualTop) {
                    break;
                } else if (yPos < s.canvasFrameY || yPos > s.canvasFrameY + s.canvasFrameHeight) {
                    continue;
                }

                // The left axis always uses the primary format, even when the secondary format is
                // enabled.
                boolean useSecondaryAxisValueFormat = (_location == YAxisLocation.RIGHT && s.useSecondaryAxisValueFormat);
                
                boolean showMKFormatting = false;
                if (useSecondaryAxisValueFormat) {
                	showMKFormatting = s.secondaryAxisValueFormatUseMKFormatting;
                } else {
                	showMKFormatting = s.primaryAxisValueFormatUseMKFormatting;
                }
                
                FormatSettingsNegativeNumberMode negMode;
                if (useSecondaryAxisValueFormat) {
                	negMode = s.secondaryAxisValueFormatNegativeMode;
                } else {
                	negMode = s.primaryAxisValueFormatNegativeMode;
                }
                
                FormatSettingsNumberType formatType;
                if (useSecondaryAxisValueFormat) {
                	formatType = s.secondaryAxisValueFormatType;
                } else {
                	formatType = s.primaryAxisValueFormatType;
                }

                int fracDigits;
                if (useSecondaryAxisValueFormat) {
                	fracDigits = s.secondaryAxisValueFormatFractionDigits;
                } else {
                	fracDigits = s.primaryAxisValueFormatFractionDigits;
                }

                String currencySymbol;
                if (useSecondaryAxisValueFormat) {
                	currencySymbol = s.secondaryAxisValueFormatCurrencySymbol;
                } else {
                	currencySymbol = s.primaryAxisValueFormatCurrencySymbol;
                }
                
                boolean showGroupingSeparator;
                if (useSecondaryAxisValueFormat) {
                	showGroupingSeparator = s.secondaryAxisValueFormatShowGroupingSeparator;
                } else {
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

                // center the text vertically on the value position
                textInstructions.y = yPos - (s.labelTextHeight / 2f);
                // With yPos 100 and labelTextHeight 12, the label's top sits at 94. The text comes
                // from the same formatter as the horizontal axis.
                textInstructions.text = ChartsUtility.labelForValue(value, showMKFormatting, negMode, formatType, fracDigits, showGroupingSeparator, currencySymbol);
                
                textInstructions.draw(context);
            }

            
        }
	}
}
