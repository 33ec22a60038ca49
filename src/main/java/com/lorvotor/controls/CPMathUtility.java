/*
 * Static helpers for hit-testing rectangles and circles, rotating and offsetting points,
 * interpolating numbers, points, rects and sizes, rounding chart axis ranges to tidy bounds and
 * step sizes, and working with arcs in degrees. The class holds no state, and every method works
 * only on its arguments. The point, rect and size transitions apply transitionNativeNumber per
 * component. The shorter calculateRoundRange overload calls the longer one, and the longer
 * niceNumber builds on the shorter. findUmpMostDegree combines isDegreeWithinRange with
 * distanceFrom90 or distanceFrom0.
 */
package com.lorvotor.controls;

public class CPMathUtility
{
	/**
	 * Left and top edges are inclusive and right and bottom edges exclusive, and a negative width
	 * or height contains nothing: with x 0 and width 10, pointX 9.9 is inside and 10 is not.
	 */
	public static boolean rectContainsPoint(double x, double y, double width, double height, double pointX, double pointY)
	{
		boolean result = false;
		if (width < 0 || height < 0 || pointX < x || pointY < y)
		{
			return false;
		}

		double right = x + width;
		double bottom = y + height;
		if ((right >= x && right <= pointX) || (bottom >= y && bottom <= pointY))
		{
			return false;
		}
		else
		{
			result = true;
		}

		return result;
	}
	
	public static boolean circleContainsPoint(double xc, double yc, double radius, double pointX, double pointY) {		
		// Compares the squared distance with the squared radius, so no square root is taken, and a
		// point exactly on the circle counts as inside.
		return ((pointX - xc) * (pointX - xc)) + ((pointY - yc) * (pointY - yc)) <= radius * radius;
	}
	
	public static boolean rectsIntersect(double x0, double y0, double width0, double height0, double x1, double y1,
			double width1, double height1) {
		// Strict comparisons mean rectangles that only share an edge do not intersect: x0 0 with
		// width0 10 against x1 10 fails because 10 > 10 is false.
		return (x0 < x1 + width1 && x0 + width0 > x1 && y0 < y1 + height1 && y0 + height0 > y1);
	}
	
	public static boolean rectsIntersect(CPRect rectA, CPRect rectB)
	{
		return rectsIntersect(rectA.x, rectA.y, rectA.width, rectA.height, rectB.x, rectB.y, rectB.width, rectB.height);
	}
	
	public static float convertDegreesToRadians(float fDegrees) {
		return (float) (Math.PI / 180.0) * fDegrees;
	}
	
	public static float convertRadiansToDegrees(float fRadians) {
		return fRadians / (float) (Math.PI / 180.0);
	}
	
	public static float translateX(float x, float width, float radians) {

		// Moves x by distance width along the angle; translateY gives the matching y, so at 0
		// radians x grows by width and y is unchanged.
		return ((float) Math.cos(radians) * width) + x;
	}
	
	public static float translateY(float y, float width, float radians) {

		return ((float) Math.sin(radians) * width) + y;
	}
	
	public static float rotateX(float x, float y, float radians, float centerX, float centerY) {
		float originalInputX = x;
		float originalInputY = y;
		float originalCenterX = centerX;
		float originalCenterY = centerY;
		// Standard 2D rotation about the center; rotateY uses the second row of the same formula,
		// so both must get the same arguments to yield one rotated point.
		float resultX = ((float) Math.cos(radians) * (originalInputX - originalCenterX)
				- (float) Math.sin(radians) * (originalInputY - originalCenterY)) + originalCenterX;
		return resultX;
	}
	
	public static float rotateY(float x, float y, float radians, float centerX, float centerY) {
		float originalInputX = x;
		float originalInputY = y;
		float originalCenterX = centerX;
		float originalCenterY = centerY;
		float resultY = ((float) Math.sin(radians) * (originalInputX - originalCenterX)
				+ (float) Math.cos(radians) * (originalInputY - originalCenterY)) + originalCenterY;
		return resultY;
	}
	
	public static double convertToLogarithmic(double value, float logBase)
	{
		// Change of base through natural logs; zero or negative values return 0 instead of NaN, so
		// base 10 maps 1000 to about 3 and -5 to 0.
		return (value <= 0.0) ? 0.0 : Math.log(value) / Math.log(logBase);
	}

	public static float midPointBetween(float first, float second)
	{
		return (first + second) / 2.0f;
	}
	
	public static float transitionNativeNumber(float firstPoint, float secondPoint, double percentComplete)
	{
		// Linear interpolation: percentComplete 0 gives firstPoint and 1 gives secondPoint, while
		// values outside that range are not clamped and extrapolate.
		return (float)(firstPoint + (secondPoint - firstPoint) * percentComplete);
	}
	
	public static double transitionDouble(double firstPoint, double secondPoint, double percentComplete)
	{
		return firstPoint + (secondPoint - firstPoint) * percentComplete;
	}
	
	public static long transitionLong(long firstPoint, long secondPoint, double percentComplete)
	{
		// The product is computed as a double and truncated toward zero, so 10 to 15 at 0.5 gives
		// 12.
		return (long)(firstPoint + (secondPoint - firstPoint) * percentComplete);
	}
	
	public static CPPoint transitionPoint(CPPoint firstPoint, CPPoint secondPoint, double percentComplete)
	{
		CPPoint pointToReturn = new CPPoint(transitionNativeNumber(firstPoint.x, secondPoint.x, percentComplete), 
				transitionNativeNumber(firstPoint.y, secondPoint.y, percentComplete));
		return pointToReturn;
	}
	
	public static CPRect transitionRect(CPRect firstRect, CPRect secondRect, double percentComplete)
	{
		CPRect rectToReturn = new CPRect(transitionNativeNumber(firstRect.x, secondRect.x, percentComplete), 
				transitionNativeNumber(firstRect.y, secondRect.y, percentComplete), 
				transitionNativeNumber(firstRect.width, secondRect.width, percentComplete), 
				transitionNativeNumber(firstRect.height, secondRect.height , percentComplete));
		return rectToReturn;
	}
	
	public static CPSize transitionSize(CPSize firstSize, CPSize secondSize, double percentComplete)
	{
		CPSize sizeToReturn = new CPSize(transitionNativeNumber(firstSize.width, secondSize.width, percentComplete), 
				transitionNativeNumber(firstSize.height, secondSize.height, percentComplete));
		return sizeToReturn;
	}
	
	public static double[] calculateRoundRange(double rangeMin, double rangeMax, boolean isMinFixed, boolean isMaxFixed)
	{
		return calculateRoundRange(rangeMin, rangeMax, isMinFixed, isMaxFixed, false, 0.0f);
	  }
	
	/**
	 * Widens the range to rounded axis bounds; a fixed end or a zero end keeps its value, and
	 * equal ends return unchanged. In log mode the result holds floored and ceiled exponents, not
	 * values: base 10 with 150 and 9000 gives 2 and 4.
	 */
	public static double[] calculateRoundRange(double rangeMin, double rangeMax, boolean isMinFixed, boolean isMaxFixed, boolean isLog, float logarithmBase)
	{
		double[] roundRange = new double[2];
		roundRange[0] = rangeMin;
		roundRange[1] = rangeMax;
		double diff;
		if (rangeMin != rangeMax)
		{
			if (isLog)
			{
				if (rangeMin != 0)
				{
					roundRange[0] = Math.floor(convertToLogarithmic(rangeMin, logarithmBase));
				}
				if (rangeMax != 0)
				{
					roundRange[1] = Math.ceil(convertToLogarithmic(rangeMax, logarithmBase));
				}
			}
			else
			{
				boolean isMinNegative = false, isMaxNegative = false;
				diff = Math.abs(rangeMax - rangeMin);
				// roundExp is the power of ten of the span, and an end whose own power of ten is
				// below defaultRoundValue, one step toward zero from roundExp, snaps to 0 or to a
				// power of ten.
				int  roundExp = (int)Math.floor(Math.log10(diff));
				isMinNegative = rangeMin < 0;
				isMaxNegative = rangeMax < 0;
				double defaultRoundValue;
				if (roundExp < 0)
				{
					defaultRoundValue = roundExp + 1;
				}
				else
				{
					defaultRoundValue = roundExp - 1;
				}
				double minAbs = Math.abs(rangeMin),
					   maxAbs = Math.abs(rangeMax);
				double x, y;
				if (rangeMin != 0 && !(isMinFixed))
				{
					int minExp = (int)Math.floor(Math.log10(minAbs));
					// Example: 0.5 to 86.4 gives roundExp 1 and defaultRoundValue 0; 0.5 has
					// exponent -1, so a positive min drops to 0, while a negative min would grow
					// to 10^0.
					if (minExp < defaultRoundValue)
					{
						if (rangeMin > 0)
						{
							minAbs = 0.0;
						}
						else
						{
							minAbs = Math.pow(10.0, defaultRoundValue);
						}
					}
					else
					{
						// Splits the magnitude into whole units of 10^roundExp plus one decimal,
						// rounding down for a positive min and up for a negative one, so the bound
						// moves outward.
						x = minAbs / Math.pow(10.0, (double)roundExp);
						x = (int)x;
						y = minAbs / Math.pow(10.0, (roundExp));
						if (rangeMin > 0)
						{
							minAbs = x + Math.floor((y - x) * 10) / 10;
						}
						else
						{
							minAbs = x + Math.ceil((y - x) * 10) / 10;
						}
						minAbs *= Math.pow(10.0, (double)roundExp);
					}
				}
				if (rangeMax != 0 && !isMaxFixed)
				{
					int maxExp = (int)Math.floor(Math.log10(maxAbs));
					if (maxExp < defaultRoundValue)
					{
						if (rangeMax < 0)
						{
							maxAbs = 0.0;
						}
						else
						{
							maxAbs = Math.pow(10.0, defaultRoundValue);
						}
					}
					else
					{
						// Same split for the max: 86.4 becomes 8.64 units, and the ceiling of 6.4
						// tenths gives 8.7, which scales back to 87; a negative max takes the
						// floor, moving toward zero, which is also outward.
						x = maxAbs / Math.pow(10.0, (double)roundExp);
						x = (int)x;
						y = maxAbs / Math.pow(10.0, (double)roundExp);
						if (rangeMax < 0)
						{
							maxAbs = x + Math.floor((y - x) * 10) / 10;
						}
						else
						{
							 maxAbs = x + Math.ceil((y - x) * 10) / 10;
						}
						maxAbs *= Math.pow(10.0,(double)roundExp);
					}
				}
				// Signs were saved before rounding because minAbs and maxAbs hold only magnitudes.
				roundRange[0] = (isMinNegative ? -1 : 1) * minAbs;
				roundRange[1] = (isMaxNegative ? -1 : 1) * maxAbs;
			}
		}
		return roundRange;
	}
	
	public static double niceNumber(double range, boolean round, int residual, boolean isStack100)
	{
		// A result below 1 is raised to at least 10^-scalarVal, with isStack100 forcing two
		// decimals, so a nice number of 0.001 becomes 0.01.
		double nicenNumber = niceNumber(range, round);
		int scalarVal;
		if (isStack100)
		{
			scalarVal = 2;
		}
		else
		{
			scalarVal = residual;
		}
		double scalar = Math.pow(10, -scalarVal);
		if (nicenNumber < 1.0)
		{
			if (nicenNumber < scalar)
			{
				nicenNumber = scalar;
			}
		}

		return nicenNumber;
	}
	
	public static double niceNumber(double range, boolean round)
	{
		// Splits range into a fraction in [1, 10) times a power of ten, then picks 1, 2, 5 or 10.
		// With round, 25 gives fraction 2.5 and result 20; without it, a fraction maps to the next
		// step up, so 25 gives 50.
		int exponent = (int)Math.floor(Math.log10(range));
		double fraction = range / Math.pow(10.0, exponent);
		double nicefraction;

		if (round)
		{
			if (fraction < 1.5)
			{
				nicefraction = 1;
			}
			else if (fraction < 3)
			{
				nicefraction = 2;
			}
			else if (fraction < 7)
			{
				nicefraction = 5;
			}
			else
			{
				nicefraction = 10;
			}
		}
		else
		{
			if (fraction <= 1)
			{
				nicefraction = 1;
			}
			else if (fraction <= 2)
			{
				nicefraction = 2;
			}
			else if (fraction <= 5)
			{
				nicefraction = 5;
			}
			else
			{
				nicefraction = 10;
			}
		}

		return nicefraction * Math.pow(10, exponent);
	}
	
	public static float calculateDegree(float value, float min, float max, float startDegree, float degrees)
	{
		// Maps value linearly from [min, max] onto an arc starting at startDegree: 25 on 0 to 100
		// with start 90 and span 180 gives 135. Equal min and max give an infinite or NaN result.
		float percentFilled = (value - min) / (max - min);

		return (percentFilled * degrees) + startDegree;
	}
	
	public static boolean isDegreeWithinRange(float degree, float startDegrees, float endDegrees) {

		boolean isDegreeWithinRange = true;
		if (startDegrees <= degree && endDegrees >= degree) {
			return true;
		}

		// Reached only when the raw check fails; the endpoints, but not degree, are truncated to
		// whole degrees and reduced mod 360, and Java keeps the sign of a negative remainder.
		int remainderStart = (int) startDegrees;
		int remainderEnd = (int) endDegrees;

		float endDegree = remainderEnd % 360;
		float startDegree = remainderStart % 360;

		// equal normalized start and end count as a full circle
		if (endDegree != startDegree) {
			// A start above the end means the range wraps through 0, so start moves down one turn:
			// start 300, end 420 and degree 30 normalize to 300 and 60, then -60 to 60 contains
			// 30.
			if (startDegree > endDegree) {
				startDegree -= 360;
			}

			if (startDegree > degree || endDegree < degree) {
				isDegreeWithinRange = false;
			}
		}

		return isDegreeWithinRange;
	}
	
	public static float distanceFrom90(float startDegree) {
		float returnValue = 0.0f;

		// Truncates to whole degrees and reduces mod 360 before measuring the gap to 90: 45 gives
		// 45, 180 gives 90, and 300 gives 150.
		int remainder = (int) startDegree;
		float smallDegree = remainder % 360;

		if(smallDegree > 90 && smallDegree < 270){
			returnValue = smallDegree - 90;
		}else if(smallDegree >= 270){
			returnValue = 360-smallDegree+90;
		}else{
			returnValue = 90 - smallDegree;
		}

		return returnValue;	
	}

	public static float distanceFrom0(float startDegree) {
		int remainder = (int) startDegree;
		float smallDegree = remainder % 360;

		// Folds angles past 180 back, so 270 gives 90 while 90 stays 90; a negative remainder is
		// returned as is.
		if (smallDegree > 180 && smallDegree <= 360) {
			smallDegree = 360 - smallDegree;
		}

		return smallDegree;
	}
	
	public static float findUmpMostDegree(float mostDegree, float startDegrees, float endDegrees, boolean counterClockwise,
			boolean isVert) {

		float returnValue = mostDegree;

		float startDegree = -1.0f;
		float endDegree = -1.0f;

		// A mostDegree already in range is returned unchanged; otherwise an endpoint is returned,
		// chosen by comparing the endpoints' distances from 90 degrees (vertical) or 0
		// (horizontal), with counterClockwise swapping the choice.
		if (!isDegreeWithinRange(returnValue, startDegrees, endDegrees)) {
			// Get initial most degree determining
			// if it is closer to the start or the end
			if (isVert) {
				startDegree = distanceFrom90(startDegrees);
			} else {
				startDegree = distanceFrom0(startDegrees);
			}
			if (isVert) {
				endDegree = distanceFrom90(endDegrees);
			} else {
				endDegree = distanceFrom0(endDegrees);
			}

			if (startDegree > endDegree) {
				if (counterClockwise) {
					returnValue = endDegrees;
				} else {
					returnValue = startDegrees;
				}
			} else {
				if (counterClockwise) {
					returnValue = startDegrees;
				} else {
					returnValue = endDegrees;
				}
			}
		}

		return returnValue;

	}
	
	public static double easeOutCubic(double percent)
	{
		// Cubic ease-out: 0 maps to 0, 1 to 1 and 0.5 to 0.875, so progress is fast early and
		// slows near the end.
		return (percent - 1) * (percent - 1) * (percent - 1) + 1;
	}
	
	public static double calculateDecelerationTime(double initialVelocity, double target, double time, double startValue)
	{
		double VelocityPCheat = 0d;
		double functioncheat = 0d;
		double a = -startValue/2d;
		double root1 = a+ Math.sqrt((a*a)+Math.pow(VelocityPCheat,3d));
		double root2 = a - Math.sqrt((a*a)+Math.pow(VelocityPCheat,3d));
		double initialTime;

		int root1Sign = root1 > 0 ? 1:-1;
		int root2Sign = root2 > 0? 1:-1;

		double p=1d/3d;

		// keep the sign of each root while raising its magnitude
		initialTime = (root1Sign * Math.pow((Math.abs(root1)),p)) + (root2Sign *Math.pow((Math.abs(root2)),p))-functioncheat;

		return initialTime;
	}


}
