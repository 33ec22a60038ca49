/*
 * Static helpers for chart drawing, labels and animation, with no shared state: each method works
 * only on its arguments, and labelForValue also calls NativeUtility. It covers geometry
 * (rotated-rectangle bounds, points and chords on pie or donut slices placed in a w×h box, angles,
 * line intersection, areas) and number labels with K/M/B suffixes, parentheses, percent or
 * currency. It also reorders keyed items between an old and a new list, maps several item-type
 * enums onto CombinedDataItemType, and computes Bézier control values and per-segment extremes for
 * spline series. The equalize methods resize old arrays to a new length so an old series can be
 * stepped toward a new one.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPPoint;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartsUtility
{
	/**
	 * Rotates the four corners by angle about the rectangle's centre and writes the axis-aligned
	 * box that contains them into the caller's bounds object, which must be non-null and is
	 * overwritten.
	 */
	public static void calculateBoundsOfRect(RectRotationBounds bounds, float x, float y, float width, float height, float angle)
	{	
		float centerX = x + width / 2f;
		float centerY = y + height / 2f;

		// p1
		float x1 = CPMathUtility.rotateX(x, y, angle, centerX, centerY);
		float y1 = CPMathUtility.rotateY(x, y, angle, centerX, centerY);

		// p2
		float x2 = CPMathUtility.rotateX(x + width, y, angle, centerX, centerY);
		float y2 = CPMathUtility.rotateY(x + width, y, angle, centerX, centerY);

		// p3
		float x3 = CPMathUtility.rotateX(x, y + height, angle, centerX, centerY);
		float y3 = CPMathUtility.rotateY(x, y + height, angle, centerX, centerY);

		// p4
		float x4 = CPMathUtility.rotateX(x + width, y + height, angle, centerX, centerY);
		float y4 = CPMathUtility.rotateY(x + width, y + height, angle, centerX, centerY);

		// The smallest and largest of the four rotated corner coordinates give the tightest box
		// around the turned rectangle, whatever the angle.
		bounds.minX = Math.min(Math.min(Math.min(x1, x2), x3), x4);
		bounds.maxX = Math.max(Math.max(Math.max(x1, x2), x3), x4);
		bounds.minY = Math.min(Math.min(Math.min(y1, y2), y3), y4);
		bounds.maxY = Math.max(Math.max(Math.max(y1, y2), y3), y4);

		bounds.width = Math.abs(bounds.maxX - bounds.minX);

        bounds.height = Math.abs(bounds.maxY - bounds.minY);
    }

	/**
	 * Slice points sit on a circle centred in the w×h box. Its radius is half the shorter side
	 * times outerRadius, so w=200, h=100, outerRadius=0.8 gives 50 × 0.8 = 40.
	 */
	public static float sliceOuterStartPointX(float startAngle, float endAngle, float x, float y, float w, float h, float innerRadius, float outerRadius)
    {
        float sliceStartAngleRadians = CPMathUtility.convertDegreesToRadians(startAngle);
        float x0 = x + w / 2f;
        float radius = Math.min(w / 2f, h / 2f);

        float outerRadiusValue = radius * outerRadius;
        return CPMathUtility.translateX(x0, outerRadiusValue, sliceStartAngleRadians);
    }

	/**
	 * Y of the outer edge at the slice's end angle, on the same circle as sliceOuterStartPointX.
	 */
	public static float sliceOuterEndPointY(float startAngle, float endAngle, float x, float y, float w, float h, float innerRadius, float outerRadius)
    {
        float sliceEndAngleRadians = CPMathUtility.convertDegreesToRadians(endAngle);
        float y0 = y + h / 2f;
        float radius = Math.min(w / 2f, h / 2f);

        float outerRadiusValue = radius * outerRadius;
        return CPMathUtility.translateY(y0, outerRadiusValue, sliceEndAngleRadians);
    }

	public static float sliceOuterEndPointX(float startAngle, float endAngle, float x, float y, float w, float h, float innerRadius, float outerRadius)
    {
        float sliceEndAngleRadians = CPMathUtility.convertDegreesToRadians(endAngle);
        float x0 = x + w / 2f;
        float radius = Math.min(w / 2f, h / 2f);

        float outerRadiusValue = radius * outerRadius;
        return CPMathUtility.translateX(x0, outerRadiusValue, sliceEndAngleRadians);
    }

	/**
	 * Bundles the two midpoint methods, each of which converts the angles again, into one point.
	 */
	public static CPPoint sliceOuterMidPoint(float startAngle, float endAngle, float x, float y, float w, float h, float innerRadius, float outerRadius)
    {
    	return new CPPoint(
    			sliceOuterMidPointX(startAngle, endAngle, x, y, w, h, innerRadius, outerRadius),					
    			sliceOuterMidPointY(startAngle, endAngle, x, y, w, h, innerRadius, outerRadius)
    			);
    }

	public static float sliceOuterMidPointY(float startAngle, float endAngle, float x, float y, float w, float h, float innerRadius, float outerRadius)
    {
        float sliceStartAngleRadians = CPMathUtility.convertDegreesToRadians(startAngle);
        float sliceEndAngleRadians = CPMathUtility.convertDegreesToRadians(endAngle);
        
        float y0 = y + h / 2f;
        float radius = Math.min(w / 2f, h / 2f);

        float outerRadiusValue = radius * outerRadius;
        // The mid angle is the plain average of the radians with no wrapping, so start 350° and
        // end 10° give 180° rather than 0°. Callers must pass angles whose order matches the
        // slice.
        return CPMathUtility.translateY(y0, outerRadiusValue, sliceStartAngleRadians + (sliceEndAngleRadians - sliceStartAngleRadians) / 2f);
    }

	public static float sliceOuterMidPointX(float startAngle, float endAngle, float x, float y, float w, float h, float innerRadius, float outerRadius)
    {
        float sliceStartAngleRadians = CPMathUtility.convertDegreesToRadians(startAngle);
        float sliceEndAngleRadians = CPMathUtility.convertDegreesToRadians(endAngle);
        
        float x0 = x + w / 2f;
        float radius = Math.min(w / 2f, h / 2f);

        float outerRadiusValue = radius * outerRadius;
        return CPMathUtility.translateX(x0, outerRadiusValue, sliceStartAngleRadians + (sliceEndAngleRadians - sliceStartAngleRadians) / 2f);
    }

	/**
	 * Straight-line chord between the outer start and end points, not the arc length along the
	 * rim.
	 */
	public static float sliceWidth(float startAngle, float endAngle, float x, float y, float w, float h, float innerRadius, float outerRadius)
    {
		float sliceStartAngleRadians = CPMathUtility.convertDegreesToRadians(startAngle);
        float sliceEndAngleRadians = CPMathUtility.convertDegreesToRadians(endAngle);
        
        float x0 = x + w / 2f;
        float y0 = y + h / 2f;
        float radius = Math.min(w / 2f, h / 2f);

        float outerRadiusValue = radius * outerRadius;
        float outerStartPointX = CPMathUtility.translateX(x0, outerRadiusValue, sliceStartAngleRadians);
        float outerStartPointY = CPMathUtility.translateY(y0, outerRadiusValue, sliceStartAngleRadians);

        float outerEndPointX = CPMathUtility.translateX(x0, outerRadiusValue, sliceEndAngleRadians);
        float outerEndPointY = CPMathUtility.translateY(y0, outerRadiusValue, sliceEndAngleRadians);

        return (float)Math.sqrt(Math.pow(outerEndPointX - outerStartPointX, 2) + Math.pow(outerEndPointY - outerStartPointY, 2));
    }

	/**
	 * Plain Euclidean distance: (0,0) to (3,4) gives 5.
	 */
	public static float distanceBetweenPoints(float x1, float y1, float x2, float y2)
	{
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float)Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * acos only covers 0..π, so when the point's y is below the centre's y the angle is mirrored
	 * to 2π minus it. Centre (0,0) and point (0,-1) give π/2, then 3π/2, which is 270°. A point
	 * equal to the centre gives d=0, 0/0 and NaN.
	 */
	public static float getAngleFromCenter(float x, float y, float pointX, float pointY)
    {
        float d = (float)Math.sqrt(Math.pow(pointX - x, 2) + Math.pow(pointY - y, 2));
        float angle = (float)Math.acos((pointX - x) / d);
        if (pointY - y < 0)
        {
            angle = (float)(2 * Math.PI) - angle;
        }
        angle = CPMathUtility.convertRadiansToDegrees(angle);
        return angle;
    }

    /**
     * Wraps into 0..360 inclusive: -30 becomes 330, 720 becomes 360, and 360 stays 360. NaN fails
     * both tests and is returned as is.
     */
    public static float normalizeAngle(float value)
    {
        while (value > 360)
        {
            value -= 360;
        }
        while (value < 0)
        {
        	value += 360;
        }
        return value;
    }

    

	/**
	 * Same as the full overload with grouping separators switched on.
	 */
	public static String labelForValue
		(double value, boolean useMKFormatting, FormatSettingsNegativeNumberMode negativeFormatting, 
		FormatSettingsNumberType valueFormatType, int fractionDigits, String currencySymbol) {
		return labelForValue(value, useMKFormatting, negativeFormatting,
			valueFormatType, fractionDigits, true, currencySymbol);	 
	 }

    /**
     * Scaling and the sign are settled on the number first, then the text is decorated inside out:
     * suffix, then parentheses, then % or currency. With MK on, PARENS and CURRENCY, the value
     * -1234567 becomes 1.234567 "M"; if that renders as "1.2" the result is "$(1.2M)".
     */
    public static String labelForValue(
    		double value, boolean useMKFormatting, FormatSettingsNegativeNumberMode negativeFormatting, 
    		FormatSettingsNumberType valueFormatType, int fractionDigits, boolean showGroupingSeparator, String currencySymbol)
    {
    	// Taken from the caller's value before any scaling, so the later PARENS checks see the
    	// original sign.
    	boolean isNeg = (value < 0);
        String MKString = "";

        if (useMKFormatting)
        {
        	boolean lessThanZero = value < 0;
            double absValue = Math.abs(value);

            // Thresholds are tested from largest down, so 2.5e9 becomes 2.5 with "B" rather than
            // 2500 "M". Magnitudes under 1000 keep an empty suffix.
            if (absValue >= 1e9)
            {
                absValue = absValue / 1e9;
                MKString = "B";
            }
            else if (absValue >= 1e6)
            {
                absValue = absValue / 1e6;
                MKString = "M";
            }
            else if (absValue >= 1e3)
            {
                absValue = absValue / 1e3;
                MKString = "K";
            }

            // The sign is put back so that non-PARENS modes still print a minus sign.
            if (lessThanZero)
                absValue = absValue * -1;

            value = absValue;
        }

        // In PARENS mode the minus sign is dropped here because the parentheses added later stand
        // for it.
        if (negativeFormatting == FormatSettingsNegativeNumberMode.PARENS && isNeg)
        {           
            value = Math.abs(value);
        }

        // Multiply the value by 100 for the purpose of percentage formatting.
        double correctedValue = value;
        if (valueFormatType == FormatSettingsNumberType.PERCENT)
        {
            // 0.125 becomes 12.5 before formatting. Because MK scaling ran first, 5000 as a
            // percent becomes 5 "K", then 500, then "500K%".
            correctedValue = 100 * value;
        }

        // fractionDigits and the separator choice go straight to the native converter, which
        // produces all the digits.
        String formatString = NativeUtility.utility().convertNumberToString(correctedValue, fractionDigits, showGroupingSeparator);

        if (useMKFormatting)
        {
        	formatString = NativeUtility.utility().appendString(formatString, MKString);
        }
        // The parentheses enclose the K/M/B suffix but end up inside any % sign or currency symbol
        // added below.
        if (negativeFormatting == FormatSettingsNegativeNumberMode.PARENS && isNeg)
        {
        	formatString = NativeUtility.utility().appendString("(", formatString);
        	formatString = NativeUtility.utility().appendString(formatString, ")");
        }
        
        if (valueFormatType == FormatSettingsNumberType.PERCENT)
        {
            formatString = NativeUtility.utility().appendString(formatString, "%");
        }
        else if (valueFormatType == FormatSettingsNumberType.CURRENCY)
        {
        	formatString = NativeUtility.utility().appendString(currencySymbol, formatString);
        }

        return formatString;
    }

    @SuppressWarnings("unchecked")
	public static ArrayList calculateOrder(ArrayList fromList, HashMap keyLookup, ArrayList toList)
    {
        int fromCount = fromList.size();
        int toCount = toList.size();

        // Sized for the worst case: one entry per old item plus one per new index.
        int[] sortOrder = new int[toCount + fromCount];

        for (int i = 0; i < fromCount; i++)
        {
            int order = -1;
            KeyedObject existingKey = (KeyedObject)fromList.get(i);

            for (int j = 0; j < toCount; j++)
            {
            	KeyedObject newKey = (KeyedObject)toList.get(j);
            	// Keys are compared with equals. The break sends an old item to the first matching
            	// index when toList repeats a key.
            	if (existingKey.key.equals(newKey.key))
                {
                    order = j;
                    break;
                }
            }
            sortOrder[i] = order;
        }
        int sortListSize = fromCount;
        for (int i = 0; i < toCount; i++)
        {
        	KeyedObject newKey = (KeyedObject)toList.get(i);
            // Only keyLookup decides what counts as new. An item missing from it gets a
            // createNew() copy even if fromList also holds its key, and that copy, set later, wins
            // the slot.
            if (keyLookup.get(newKey.key) == null)
            {
                sortOrder[sortListSize] = i;
                sortListSize++;
            }
        }

        // Pre-filled with "" so set() works at any index. A slot that no old item matches and
        // keyLookup does list stays "".
        ArrayList returnArray = new ArrayList();
        for (int i = 0; i < toCount; i++)
        	returnArray.add("");
        
        for (int i = 0; i < sortListSize; i++)
        {
            int order = sortOrder[i];
            // Entries from fromCount on are the indices appended for new items, not old positions.
            if (i >= fromCount)
            {
            	KeyedObject obj = (KeyedObject)toList.get(order);
                KeyedObject newObj = obj.createNew();
                returnArray.set(order, newObj);
            }
            else if (order != -1)
            	returnArray.set(order, fromList.get(i));
        }
        return returnArray;
    }
    
    //Utility method for converting from one type to another
    
	public static CombinedDataItemType convertCategoryType(CategoryDataItemType type) {
		// Each category type maps to the combined type of the same name, and anything else falls
		// back to COLUMN. A null type throws NullPointerException at the switch.
		CombinedDataItemType combinedType;
		
		switch (type) {
		case AREA:
			combinedType = CombinedDataItemType.AREA;
			break;
		case COLUMN:
			combinedType = CombinedDataItemType.COLUMN;
			break;
		case LINE:
			combinedType = CombinedDataItemType.LINE;
			break;
		case POINT:
			combinedType = CombinedDataItemType.POINT;
			break;
		case SPLINE:
			combinedType = CombinedDataItemType.SPLINE;
			break;
		case SPLINE_AREA:
			combinedType = CombinedDataItemType.SPLINE_AREA;
			break;
		case STEP_AREA:
			combinedType = CombinedDataItemType.STEP_AREA;
			break;
		case STEP_LINE:
			combinedType = CombinedDataItemType.STEP_LINE;
			break;
		case WATERFALL:
			combinedType = CombinedDataItemType.WATERFALL;
			break;
		default:
			combinedType = CombinedDataItemType.COLUMN;
			break;
		}
		return combinedType;
	}
	
	/**
	 * Only the two range types map by name. Other values become COLUMN, which is not a range type.
	 */
	public static CombinedDataItemType convertRangeCategoryType(RangeCategoryDataItemType type) {
		CombinedDataItemType combinedType;
		
		switch (type) {
		case RANGE_AREA:
			combinedType = CombinedDataItemType.RANGE_AREA;
			break;
		case RANGE_COLUMN:
			combinedType = CombinedDataItemType.RANGE_COLUMN;
			break;
		default:
			combinedType = CombinedDataItemType.COLUMN;
			break;
		}
		return combinedType;
	}
	

    
	/**
	 * BUBBLE, SCATTER and SCATTER_LINE map by name, and other values fall back to COLUMN.
	 */
	public static CombinedDataItemType convertScatterType(ScatterDataItemType type) {
		CombinedDataItemType combinedType;
		
		switch (type) {
		case BUBBLE:
			combinedType = CombinedDataItemType.BUBBLE;
			break;
		case SCATTER:
			combinedType = CombinedDataItemType.SCATTER;
			break;
		case SCATTER_LINE:
			combinedType = CombinedDataItemType.SCATTER_LINE;
			break;
		default:
			combinedType = CombinedDataItemType.COLUMN;
			break;
		}
		return combinedType;
	}
	
	/**
	 * CANDLESTICK and OHLC map by name, and other values fall back to COLUMN.
	 */
	public static CombinedDataItemType convertFinancialType(FinancialDataItemType type) {
		CombinedDataItemType combinedType;
		
		switch (type) {
		case CANDLESTICK:
			combinedType = CombinedDataItemType.CANDLESTICK;
			break;
		case OHLC:
			combinedType = CombinedDataItemType.OHLC;
			break;
		default:
			combinedType = CombinedDataItemType.COLUMN;
			break;
		}
		return combinedType;
	}


 /**
  * For n>2, solves u[i-1] + 4u[i] + u[i+1] = p[i+1] - p[i-1] with the end u fixed at a third of
  * the end differences. It returns 2(n-1) values, two inner Bézier controls per segment. For
  * [0,3,0], u = [1,0,-1] and the result is [1,3,3,1]. With two or fewer points the input array
  * itself comes back.
  */
 public static double[] calculateSplineControlPoints(double[] pointValues)
 {
     int i;
     int n = pointValues.length;

     if (n > 2)
     {
         int p = (n - 1) * 2;
         double[] u = new double[n],
                 v = new double[n],
                 y = new double[n],
                 controlPointArray;

         controlPointArray = new double[p];
         u[0] = (pointValues[1] - pointValues[0]) / 3.0;
         u[n - 1] = (pointValues[n - 1] - pointValues[n - 2]) / 3.0;

         // The known u[0] is folded into the first interior equation, and v[1] = -1/4 seeds the
         // forward sweep of the tridiagonal solve.
         y[1] = (pointValues[2] - pointValues[0] - u[0]) / 4.0;
         v[1] = -0.25;

         for (i = 2; i < n - 1; i++)
         {
             v[i] = -1 / (4 + v[i - 1]);
             y[i] = -(pointValues[i + 1] -
                     pointValues[i - 1] - y[i - 1]) * v[i];
         }
         // Back-substitution runs from the fixed u[n-1] downwards, so each u[i] needs u[i+1]
         // already solved.
         for (i = n - 2; i > 0; i--)
         {
             u[i] = y[i] + u[i + 1] * v[i];
         }

         // Segment i's controls are offset forward from its start and backward from its end, which
         // keeps the slope equal across each join.
         for (i = 0; i < n - 1; i++)
         {
             controlPointArray[2 * i] = pointValues[i] + u[i];
             controlPointArray[2 * i + 1] = pointValues[i + 1] - u[i + 1];
         }
         return controlPointArray;
     }
     return pointValues;
 }
 
 /**
  * For each segment the Bézier derivative is written as a1·t² + b1·t + c1, and its roots are the
  * segment's local extremes. Each root in 0..1 stores the curve's value there, and other roots
  * store NaN. The output has the same length as the control array. For [0,3,0] with controls
  * [1,3,3,1], segment 0 yields [NaN, 3], a peak at t=1.
  */
 public static double[] calculateSplineTangents(double[] dataPoints, double[] splineControlPoints)
 {
     double y1, y2;
     int p = splineControlPoints.length;
     double[] tangentPoints = new double[p];

     for (int i = 0; i < dataPoints.length - 1; i++)
     {
         double p0 = dataPoints[i];
         double p1 = splineControlPoints[i * 2];
         double p2 = splineControlPoints[i * 2 + 1];
         double p3 = dataPoints[i + 1];

         double a = 3.0 * (p1 - p0);
         double b = 6.0 * (p2 - p1);
         double c = 3.0 * (p3 - p2);
         
         double a1 = a - b + c;
         double b1 = b - 2*a;
         double c1 = a;
         
         // NaN marks "no extreme from this root" in this segment.
         y1 = Double.NaN;
         y2 = Double.NaN;
         
         double t;
         // A negative discriminant makes sqrt NaN, so t is NaN, both range tests fail and NaN is
         // kept. When a1 is 0 the division gives infinity or NaN, so both roots stay NaN as well.
         t = (-(b1) + Math.sqrt(b1 * b1 - 4 * a1 * c1)) /
                 (2 * a1);
         if (0 <= t && t <= 1)
         {
             y1 = Math.pow(1 - t, 3) * p0 +
                     3 * Math.pow(1 - t, 2) * t * p1 +
                     3 * (1 - t) * Math.pow(t, 2) * p2 +
                     Math.pow(t, 3) * p3;
         }

         t = (-(b1) - Math.sqrt(b1 * b1 - 4 * a1 * c1)) /
                 (2 * a1);
         if (0 <= t && t <= 1)
         {
             y2 = Math.pow(1 - t, 3) * p0 +
                     3 * Math.pow(1 - t, 2) * t * p1 +
                     3 * (1 - t) * Math.pow(t, 2) * p2 +
                     Math.pow(t, 3) * p3;
         }

         tangentPoints[i * 2] = y1;
         tangentPoints[i * 2 + 1] = y2;
     }

     return tangentPoints;
 }
	
	// GetIntersectionPointOfTwoLines: takes in the coordinates of two lines and returns a CPPoint object with
	// the coordinates of the intersection point of the two given lines.
	public static  CPPoint getIntersectionPointOfTwoLines(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
	{
		// The formula for obtaining the x-coordinate of the intersection is
		// ((x1y2-y1x2)(x3-x4)-(x1-x2)(x3y4-y3x4))/((x1-x2)(y3-y4)-(y1-y2)(x3-x4))
		// and the y-coordinate is
		// ((x1y2-y1x2)(y3-y4)-(y1-y2)(x3y4-y3x4))/((x1-x2)(y3-y4)-(y1-y2)(x3-x4))

		float intersectionX = ((x1 * y2 - y1 * x2) * (x3 - x4) - (x1 - x2) * (x3 * y4 - y3 * x4))
				/ ((x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4));

		// The lines are infinite, not segments. (0,0)-(2,2) and (0,2)-(2,0) give numerators -8 and
		// -8 over denominator -8, so the point is (1,1). Parallel lines give a zero denominator
		// and infinite or NaN coordinates.
		float intersectionY = ((x1 * y2 - y1 * x2) * (y3 - y4) - (y1 - y2) * (x3 * y4 - y3 * x4))
				/ ((x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4));

		return new CPPoint(intersectionX, intersectionY);
	}

	/**
	 * Maps linearly from the unscaled range onto the scaled range, clamped at both ends. With
	 * 0..100 onto 2..10, the value 25 gives 2 + 8/100 × 25 = 4. NaN, infinity and values at or
	 * below the minimum give minScaledSize.
	 */
	public static double getLinearSize(double minUnscaledSize, double maxUnscaledSize,
	                             double minScaledSize, double maxScaledSize,
	                             double unscaledValue)
	{
		if (!(unscaledValue <= minUnscaledSize) && !Double.isNaN(unscaledValue) && !Double.isInfinite(unscaledValue))
		{
			// The clamp is tested before dividing, so when max ≤ min any value above min returns
			// maxScaledSize and no division by zero happens.
			return (unscaledValue >= maxUnscaledSize) ? maxScaledSize :
			(minScaledSize + (maxScaledSize - minScaledSize) / (maxUnscaledSize - minUnscaledSize) * (unscaledValue - minUnscaledSize));
		}
		else
		{
			return minScaledSize;
		}
	}

	/**
	 * In-place ascending quicksort over the inclusive index range p..r, pivoting on the middle
	 * element. p and r must be valid indices.
	 */
	public static void quickSort(float[] a, int p, int r)
	{
		int l = p;
		int h = r;
		float pivot = a[(p + r)/2];
		
		while (l <= h)
		{
			// The scans stop at elements equal to the pivot, so the pivot value itself bounds both
			// inner loops inside the range.
			while (a[l] < pivot)
			{
				l++;
			}
			while (a[h] > pivot)
			{
				h--;
			}
			if (l <= h)
			{
				float tmp = a[l];
				a[l] = a[h];
				a[h] = tmp;
				l++;
				h--;
			}
		}
		if (p < h)
		{
			quickSort(a, p, h);
		}
		if (l < r)
		{
			quickSort(a, l, r);
		}
	}

	/**
	 * Shoelace formula, with abs so vertex order does not matter. (0,0),(4,0),(0,3) gives |12|/2 =
	 * 6.
	 */
	public static float areaOfTriangle(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		return Math.abs(x1*y2 + x2*y3 + x3*y1 - x2*y1 - x3*y2 - x1*y3) / 2;
	}

	/**
	 * Shoelace over the vertices in the order given, so they must trace the outline. A crossing
	 * order gives a different value.
	 */
	public static float areaOfQuadrilateral(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
	{
		return Math.abs(x1*y2 + x2*y3 + x3*y4 + x4*y1 - x2*y1 - x3*y2 - x4*y3 - x1*y4) / 2;
	}

	public static float max(float a, float b, float c)
	{
		return (Math.max(a, Math.max(b, c)));
	}

	public static double max(double a, double b, double c)
	{
		return (Math.max(a, Math.max(b, c)));
	}

	/**
	 * Only null and "" count. Whitespace-only text returns false.
	 */
	public static boolean stringIsNullOrEmpty(String str)
	{
		return ((str == null) || (str.equals("")));
	}

	/**
	 * niceNumber is applied to the magnitude and the sign restored, so -37 rounds the same way as
	 * 37, then turns negative again.
	 */
	public static double nextRoundNumber(double num)
	{
		boolean isNegative = num < 0;
		num = CPMathUtility.niceNumber(Math.abs(num), true);
		return (isNegative) ? (-1 * num) : num;
	}

	/**
	 * 1 + (t-1)³ maps 0 to 0 and 1 to 1, and 0.5 to 0.875, so motion starts fast and slows at the
	 * end.
	 */
	public static float easeOutCubic(double time)
	{
		double t = time - 1;
		return (float)((t * t * t) + 1);
	}

	/**
	 * Cardano's cube-root form with its p term set to 0. Tracing both signs of d, the result is
	 * the real cube root of -d: d=8 gives -2 and d=-27 gives 3.
	 */
	public static float calculateDecelerationTime(float a, float b, float c, float d)
	{
		float term1 = 0 - (d / 2);
		int term0 = 0;
		double term2 = term1 + Math.sqrt((term1 * term1) + Math.pow(term0, 3));
		double term3 = term1 - Math.sqrt((term1 * term1) + Math.pow(term0, 3));
		
		int sign1 = (term2 > 0) ? 1 : -1;
		int sign2 = (term3 > 0) ? 1 : -1;
		
		double t1 = sign1 * Math.pow(Math.abs(term2), 1.0 / 3.0);
		double t2 = sign2 * Math.pow(Math.abs(term3), 1.0 / 3.0);
		double t = t1 + t2;
		return (float)t;
	}

		/**
		 * When lengths differ, builds an array of the new length that keeps the old values where
		 * they exist and fills the rest from newValue. [1,2] with [5,6,7] gives [1,2,7], and
		 * [1,2,3] with [9] gives [1]. Equal lengths or a null argument return value itself.
		 */
		public static double[] equalizeDoubleArrays(double[] value, double[] newValue) {
			if (value != null && newValue != null)
			{
				int oldCount = value.length;
				int newCount = newValue.length;

				if (oldCount != newCount) {
					double[] temp = new double[newCount];
					for (int index = 0 ; index < newCount ; index++)
					{
						temp[index] = (index < oldCount) ? value[index] : newValue[index];
					}
					value = temp;
				}
				
			}
				return value ;
	}

	/**
	 * Same rule as equalizeDoubleArrays, for long values.
	 */
	public static long[] equalizeLongArrays(long[] value, long[] newValue) {
			if (value != null && newValue != null)
			{
				int oldCount = value.length;
				int newCount = newValue.length;

					if (oldCount != newCount) {
						long[] temp = new long[newCount];
						for (int index = 0 ; index < newCount ; index++)
						{
							temp[index] = (index < oldCount) ? value[index] : newValue[index];
						}
						value = temp;
					}
	
			}
				return value ;
	}

	/**
	 * Same rule as equalizeDoubleArrays, for int values.
	 */
	public static int[] equalizeIntArrays(int[] value, int[] newValue) {
		if (value != null && newValue != null)
		{
			int oldCount = value.length;
			int newCount = newValue.length;

				if (oldCount != newCount) {
					int[] temp = new int[newCount];
					for (int index = 0 ; index < newCount ; index++)
					{
						temp[index] = (index < oldCount) ? value[index] : newValue[index];
					}
					value = temp;
				}

		}
			return value ;
	}

	/**
	 * Same rule as equalizeIntArrays, applied to arrays of colour ints.
	 */
	public static int[] equalizeColorIntArrays(int[] value, int[] newValue) {
			
		if (value != null && newValue != null)
		{
			int oldCount = value.length;
			int newCount = newValue.length;

				if (oldCount != newCount) {
					int[] temp = new int[newCount];
					for (int index = 0 ; index < newCount ; index++)
					{
						temp[index] = (index < oldCount) ? value[index] : newValue[index];
					}
					value = temp;
				}

		}
			return value ;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static ArrayList equalizeMutableListOfDoubleArrays(ArrayList value, ArrayList newValue) {
			if (value != null && newValue != null)
			{
				int oldCount = value.size();
				int newCount = newValue.size();

				if (oldCount != newCount) {
					ArrayList temp = new ArrayList<>();
					for (int index = 0 ; index < newCount ; index++)
					{
						double[] values = (double[]) newValue.get(index);
						if (index < oldCount)
						{
							temp.add(equalizeDoubleArrays((double[])value.get(index), values));
						}
						else
						{
							temp.add(values);
						}
					}
					value = temp;
				}

			}
			return value ;
	}

}
