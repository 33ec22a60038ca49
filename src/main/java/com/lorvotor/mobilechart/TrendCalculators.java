/*
 * Turns a series of y values, placed at x = 1, 2, 3 … by their position, into either fitted-curve
 * coefficients or a per-point moving average. processTrendline picks the routine from the
 * TrendlineType. The fit routines return a small coefficient array, or null when too few usable
 * points remain or the system is singular, and the matching evaluate method turns it back into a y
 * for any x. The moving-average routines return an array as long as the input. Every routine skips
 * NaN inputs, and the averages repeat their previous result at those positions (NaN before the
 * first real value). Polynomial fits build normal equations and hand them to solve, a Gauss-Jordan
 * elimination.
 */
package com.lorvotor.mobilechart;

public class TrendCalculators {
	/**
	 * True for the eight curve-fit types, whose result is a coefficient array rather than
	 * per-point values; false for the five moving averages and for null.
	 */
	public static boolean isFitTrendline(TrendlineType trendlineType) {
		return 
				trendlineType == TrendlineType.CUBIC_FIT ||
				trendlineType == TrendlineType.EXPONENTIAL_FIT ||
				trendlineType == TrendlineType.LINEAR_FIT ||
				trendlineType == TrendlineType.LOGARITHMIC_FIT ||
				trendlineType == TrendlineType.POWER_LAW_FIT ||
				trendlineType == TrendlineType.QUADRATIC_FIT ||
				trendlineType == TrendlineType.QUARTIC_FIT ||
				trendlineType == TrendlineType.QUINTIC_FIT;
	}
	
	/**
	 * The polynomial fits differ only in the order passed, from 1 for linear to 5 for quintic.
	 * movingAveragePeriod is read only by the four windowed averages. A null type throws
	 * NullPointerException at the switch. The returned array means coefficients or per-point
	 * values depending on the type.
	 */
	public static double[] processTrendline(double[] seriesValues, TrendlineType trendlineType, int movingAveragePeriod)
	{
		double[] trendlineValues = null;
		switch (trendlineType)
		{
		case CUBIC_FIT:
			trendlineValues = calculatePolynomialFitCoefficients(seriesValues, 3);
			break;
		case EXPONENTIAL_FIT:
			trendlineValues = calculateExponentialFitCoefficients(seriesValues);
			break;
		case LINEAR_FIT:
			trendlineValues = calculatePolynomialFitCoefficients(seriesValues, 1);
			break;
		case LOGARITHMIC_FIT:
			trendlineValues = calculateLogarithmicFitCoefficients(seriesValues);
			break;
		case POWER_LAW_FIT:
			trendlineValues = calculatePowerLawFitCoefficients(seriesValues);
			break;
		case QUADRATIC_FIT:
			trendlineValues = calculatePolynomialFitCoefficients(seriesValues, 2);
			break;
		case QUARTIC_FIT:
			trendlineValues = calculatePolynomialFitCoefficients(seriesValues, 4);
			break;
		case QUINTIC_FIT:
			trendlineValues = calculatePolynomialFitCoefficients(seriesValues, 5);
			break;
		case CUMULATIVE_MOVING_AVERAGE:
			trendlineValues = cMA(seriesValues);
			break;
		case EXPONENTIAL_MOVING_AVERAGE:
			trendlineValues = eMA(seriesValues, movingAveragePeriod);
			break;
		case MODIFIED_MOVING_AVERAGE:
			trendlineValues = mMA(seriesValues, movingAveragePeriod);
			break;
		case SIMPLE_MOVING_AVERAGE:
			trendlineValues = sMA(seriesValues, movingAveragePeriod);
			break;
		case WEIGHTED_MOVING_AVERAGE:
			trendlineValues = wMA(seriesValues, movingAveragePeriod);
			break;
		}
		
		
		return trendlineValues;
	}
	
	/**
	 * Linear weights: within the first period real values, the k-th one gets weight k. For
	 * example, values 2, 4, 6 give (1*2 + 2*4 + 3*6) / (1+2+3) = 28/6 ≈ 4.67.
	 */
	public static double[] wMA(double[] seriesValues, int movingAveragePeriod)
	{
		// Holds the last movingAveragePeriod real values. The period must be positive: a negative
		// one fails at this allocation, and zero fails at the modulo on the first real value.
		double[] ringBuffer = new double[movingAveragePeriod]; 
		double[] trendlineValues = new double[seriesValues.length];
		
    	int ringBufferIndex;
    	
        for (ringBufferIndex = 0; ringBufferIndex < movingAveragePeriod; ringBufferIndex++)
        {
        	ringBuffer[ringBufferIndex] = 0.0;
        }

    	double total = Double.NaN;
    	double numerator = Double.NaN;
    	double weightsum = Double.NaN;
    	double wma = Double.NaN;
    	int count = 0;
    	ringBufferIndex = 0;
        
        for (int i = 0; i < seriesValues.length; i++)
        {
            double nextVal = seriesValues[i];

            if (Double.isNaN(nextVal) == false)
            {
            	// Uses count, the number of real values seen, rather than the output position, so
            	// NaN gaps do not shift the window. Once the buffer is full, this slot holds the
            	// oldest value.
            	int cursor = count % movingAveragePeriod;
                if (count == 0) // init
                {
                    weightsum = 1;
                    total = nextVal;
                    numerator = nextVal;
                    wma = nextVal;
                }
                else if (count < movingAveragePeriod) // up-count
                {
                    // weightsum grows 1, 3, 6 …, reaching period*(period+1)/2 at the last warm-up
                    // value and then staying fixed.
                    weightsum += (count + 1);
                    total += nextVal;
                    numerator += ((count + 1) * nextVal);

                    wma = numerator / weightsum;
                }
                else // moving (straight)
                {
                    // Adding period*nextVal and subtracting total, the window sum before the new
                    // value, lowers every weight by one and drops the oldest value, which had
                    // weight 1. total must still be the old sum here, so its update comes after.
                    numerator = (movingAveragePeriod * nextVal) + numerator - total;
                    wma = numerator / weightsum;

                    total = total + nextVal - ringBuffer[cursor];
                }
                ringBuffer[cursor] = nextVal;
                count++;
            }
            // i and ringBufferIndex advance together, so each output sits at its input's index.
            trendlineValues[ringBufferIndex] = wma;
            
            ringBufferIndex++;
        }
        
        return trendlineValues;
	}
	
	/**
	 * Before the period-th position, the result is a running mean that uses the position index as
	 * its count. After that, each real value moves ema toward itself by alpha. For example, with
	 * period 3 (alpha 0.5), values 1, 2, 3, 4 give 1, 1.5, 2, then 2 + (4−2)*0.5 = 3.
	 */
	public static double[] eMA(double[] seriesValues, int movingAveragePeriod)
	{
        int ringBufferIndex = 0;
        
        double ema = Double.NaN;
        // alpha = 2/(period+1); for example, 0.4 for period 4.
        double alpha = 2.0 / (1.0 + movingAveragePeriod);
        double[] trendlineValues = new double[seriesValues.length];
        
        for (int i = 0; i < seriesValues.length; i++)
        {
        	double nextVal = seriesValues[i];
        	
            if (Double.isNaN(nextVal) == false)
            {
            	if (ringBufferIndex < movingAveragePeriod)
                {
                    if (Double.isNaN(ema))
                    {
                        ema = nextVal;
                    }
                    else
                    {
                        ema = (ringBufferIndex * ema + nextVal) / (ringBufferIndex + 1);
                    }
                }
                else
                {
                    ema = ema + ((nextVal - ema) * alpha);
                }
            }
        	
            trendlineValues[ringBufferIndex] = ema;
            
            ringBufferIndex++;
        }

        return trendlineValues;
	}
	
	/**
	 * Same warm-up and update as eMA, but with alpha = 1/period, so period 4 moves by 0.25 of the
	 * gap per value instead of eMA's 0.4.
	 */
	public static double[] mMA(double[] seriesValues, int movingAveragePeriod)
	{
        int ringBufferIndex = 0;
        
        double mma = Double.NaN;
        double alpha = 1.0 / movingAveragePeriod;
        double[] trendlineValues = new double[seriesValues.length];
        
        for (int i = 0; i < seriesValues.length; i++)
        {
        	double nextVal = seriesValues[i];
        	
            if (Double.isNaN(nextVal) == false)
            {
            	if (ringBufferIndex < movingAveragePeriod)
                {
                    if (Double.isNaN(mma))
                    {
                        mma = nextVal;
                    }
                    else
                    {
                    	mma = (ringBufferIndex * mma + nextVal) / (ringBufferIndex + 1);
                    }
                }
            	else
            	{
            		mma = mma + ((nextVal - mma) * alpha);
            	}
            }
        	
            trendlineValues[ringBufferIndex] = mma;
            
            ringBufferIndex++;
        }

        return trendlineValues;
	}
	
	/**
	 * Running mean of everything so far, with the output position as the count. For example, 2, 4,
	 * 6 gives 2, 3, 4.
	 */
	public static double[] cMA(double[] seriesValues)
	{
		double[] trendlineValues = new double[seriesValues.length];
		
        double prevAvg = Double.NaN;
        int ringBufferIndex = 0;
        
        for (int i = 0; i < seriesValues.length; i++)
        {
        	double nextVal = seriesValues[i];
        	
            if (Double.isNaN(nextVal) == false)
            {
        		if (Double.isNaN(prevAvg))
                {
                    prevAvg = nextVal;
                }
                else
                {
                    prevAvg = (ringBufferIndex * prevAvg + nextVal) / (ringBufferIndex + 1);
                }
            }
            
        	trendlineValues[ringBufferIndex] = prevAvg;
            
            ringBufferIndex++;
        }
        
        return trendlineValues;
	}
	
	/**
	 * During warm-up, total is a running mean of the raw values. After warm-up, the buffer holds
	 * each value already divided by the period, so adding the new share and subtracting the oldest
	 * share keeps total equal to the window mean. For example, with period 2, values 2, 4, 6 give
	 * 2, 3, then 3 + 3 − 1 = 5, the mean of 4 and 6.
	 */
	public static double[] sMA(double[] seriesValues, int movingAveragePeriod)
	{
		double[] trendlineValues = new double[seriesValues.length];
		double[] ringBuffer = new double[movingAveragePeriod];
		
    	int ringBufferIndex;
    	
        for (ringBufferIndex = 0; ringBufferIndex < movingAveragePeriod; ringBufferIndex++)
        {
        	ringBuffer[ringBufferIndex] = 0.0;
        }

    	double total = Double.NaN;
    	ringBufferIndex = 0;
    	
    	for (int i = 0; i < seriesValues.length; i++)
        {
    		double val = seriesValues[i];
            if (Double.isNaN(val) == false)
            {
                double divisor = movingAveragePeriod;
                double nextVal = val / divisor;
                // The cursor follows the output position, so it wraps once per period positions.
                int cursor = ringBufferIndex % movingAveragePeriod;
                
                if (ringBufferIndex < movingAveragePeriod)
                {
                    if (Double.isNaN(total))
                    {
                        total = val;
                    }
                    else
                    {
                        total = (ringBufferIndex * total + val) / (ringBufferIndex + 1.0);
                    }
                }
                else
                {
                    total = total + nextVal - ringBuffer[cursor];
                }
                ringBuffer[cursor] = nextVal;
            }

            trendlineValues[ringBufferIndex] = total;
            
            ringBufferIndex++;
        }

        return trendlineValues;
	}
	
	/**
	 * Same window mechanics as sMA but without dividing. Warm-up outputs the running sum, then the
	 * sum of the last period values. For example, with period 2, values 1, 2, 3 give 1, 3, 3 + 3 −
	 * 1 = 5.
	 */
	public static double[] movingSum(double[] seriesValues, int movingAveragePeriod)
	{
		double[] trendlineValues = new double[seriesValues.length];
    	double[] ringBuffer = new double[movingAveragePeriod];

        int ringBufferIndex;
        
        for (ringBufferIndex = 0; ringBufferIndex < movingAveragePeriod; ringBufferIndex++)
        {
        	ringBuffer[ringBufferIndex] = 0.0;
        }

        double total = Double.NaN;
        ringBufferIndex = 0;
        
        for (int i = 0; i < seriesValues.length; i++)
        {
        	double val = seriesValues[i];
        	
	        if (Double.isNaN(val) == false)
	        {
	        	double nextVal = val;
	        	
	            int cursor = ringBufferIndex % movingAveragePeriod;
	            if (ringBufferIndex < movingAveragePeriod)
	            {
	                if (Double.isNaN(total))
	                {
	                    total = nextVal;
	                }
	                else
	                {
	                    total += nextVal;
	                }
	            }
	            else
	            {
	            	total = total + nextVal - ringBuffer[cursor];
	            }
	            ringBuffer[cursor] = nextVal;
	        }

	        trendlineValues[ringBufferIndex] = total;
	        
	        ringBufferIndex++;
        }
        
        return trendlineValues;
	}
	
	/**
	 * Least-squares fit of y = a + b·ln x. Returns [a, b] for logarithmicEvaluate, or null with
	 * fewer than two usable points.
	 */
	public static double[] calculateLogarithmicFitCoefficients(double[] seriesValues)
	{
        int itemCount = seriesValues.length;
        double sumX;
        double sumY;
        double sumXlnX;
        double sumLnX;
        double sumLnXSquared;
        int n;

        sumXlnX = sumY = sumLnXSquared = sumLnX = sumX = 0;
        n = 0;
     
        for (int i = 0; i < itemCount; i++)
        {
        	double xValue = i + 1.0;   	
        	double yValue = seriesValues[i];   	
        	
            if (Double.isNaN(xValue) || Double.isNaN(yValue))
            {
                continue;
            }
            if(xValue > 0)
            {
                double lnX = Math.log(xValue);
                // Despite its name, sumX accumulates y·ln x, the cross term in the slope formula.
                sumX += yValue * lnX;
                sumY += yValue;
                sumLnX += lnX;
                sumLnXSquared += lnX * lnX;
                n++;
            }		
        }
        double[] results = null;
		results = new double[2];
		double b;
		double a;
		if(n < 2)
		{
			return null;
		}
		
        // Ordinary least-squares slope and intercept with ln x as the regressor.
        b = ((n * sumX - sumY * sumLnX)) / (n * sumLnXSquared - sumLnX * sumLnX);
        a = (sumY - b * sumLnX) / n;
        results[0] = a;
        results[1] = b;
        

		return results;
	}
	
	/**
	 * Fits ln y = a + b·x by least squares weighted by y, using only positive y. Returns [e^a, b]
	 * so that exponentialEvaluate computes e^a·e^(b·x). Returns null with fewer than two positive
	 * values.
	 */
	public static double[] calculateExponentialFitCoefficients(double[] seriesValues)
	{
        int itemCount = seriesValues.length;
        double sumXSquaredY;
        double sumXLogeY;
        double sumXY;
        double sumXYLogeY;
        double sumY;
        int n;

        sumXSquaredY = sumXLogeY = sumXY = sumXYLogeY = sumY = 0;
        n = 0;

        for (int i = 0; i < itemCount; i++)
        {
        	double xValue = i + 1.0;   	
        	double yValue = seriesValues[i];   	
        	
        	if (Double.isNaN(xValue) || Double.isNaN(yValue))
            {
        		continue;
            }
            if (yValue > 0) // cannot do logarithm of y<=0
            {
                double logeY = Math.log(yValue);
                sumXSquaredY += xValue * xValue * yValue;
                sumXLogeY += yValue * logeY;
                sumXY += xValue * yValue;
                sumXYLogeY += xValue * yValue * logeY;
                sumY += yValue;
                n++;
            }
        }
        if (n < 2)
        {
            return null;
        }

        double[] results = null;
        results = new double[2];

        double a =
            ((sumXSquaredY * sumXLogeY) - (sumXY * sumXYLogeY)) /
            ((sumY * sumXSquaredY) - (sumXY * sumXY));
        double b = // exponent
            ((sumY * sumXYLogeY) - (sumXY * sumXLogeY)) /
            ((sumY * sumXSquaredY) - (sumXY * sumXY));

        // Stored as e^a so that the evaluator multiplies directly instead of exponentiating the
        // intercept.
        results[0] = Math.exp(a);
        results[1] = b;

        return results;
	}
	
	/**
	 * Fits ln y = ln a + b·ln x by ordinary least squares over points with positive y. For
	 * example, y = 2, 16 at x = 1, 2 gives b = ln 8 / ln 2 = 3 and a = 2, that is, y = 2x³.
	 * Returns [a, b], or null with fewer than two usable points.
	 */
	public static double[] calculatePowerLawFitCoefficients(double[] seriesValues)
	{
        int itemCount = seriesValues.length;
        double sumLogeXY;
        double sumLogeX;
        double sumLogeY;
        double sumLogeXLogeX;
        int n;

        sumLogeXY = sumLogeX = sumLogeY = sumLogeXLogeX = 0;
        n = 0;

        for (int i = 0; i < itemCount; i++)
        {
        	double xValue = i + 1.0;   	
        	double yValue = seriesValues[i];   	
        	
        	if (Double.isNaN(xValue) || Double.isNaN(yValue))
        	{
                continue;
            }
        	if (xValue > 0 && yValue > 0) // eliminating non-positive values
            {
                double logeX = Math.log(xValue);
                double logeY = Math.log(yValue);
                sumLogeXY += logeX * logeY;
                sumLogeX += logeX;
                sumLogeY += logeY;
                sumLogeXLogeX += logeX * logeX;
                n++;
            }
        }
        if (n < 2)
        {
            return null;
        }

        double[] results = null;
        results = new double[2];

        double b = // exponent
            ((n * sumLogeXY) - (sumLogeX * sumLogeY)) /
            ((n * sumLogeXLogeX) - (sumLogeX * sumLogeX));
        double a =
            Math.exp((sumLogeY - (b * sumLogeX)) / n);

        results[0] = a;
        results[1] = b;

        return results;
	}
	
    // Solves a * x = b in place by Gauss-Jordan elimination with full pivoting.
    // At termination the matrix a will have been replaced by its inverse
    // and b by the solution vector.
    // Returns true on success.
    // Returns false if a is singular.
    public static boolean solve(double[][] a, double[] b)
    {
        // The size comes from the first row, so a must be square and b must have the same length.
        int n                       = a[0].length;
        int icol                    = 0;
        int irow                    = 0;
        double temp                 = 0.0;
        double pivinv               = 0.0;
        double dum                  = 0.0;
        double big                  = 0.0;
        int r, c, i, j, k;

        int[] indxc                 = new int[n];
        int[] indxr                 = new int[n];
        // ipiv marks columns already used as pivots, so none is chosen twice.
        int[] ipiv                  = new int[n];

        for (j = 0; j < n; j++) ipiv[j] = 0;

        for (i = 0; i < n; i++) // the main loop 
        {
            big = 0;
            irow = 0;
            icol = 0;
            // Full pivoting takes the largest absolute entry among unused rows and columns. With
            // >=, a tie goes to the later entry.
            for (j = 0; j < n; j++) // outer loop of the search for a pivot element
            {
                if (ipiv[j] == 1) continue;
                for (k = 0; k < n; k++)
                {
                    if (ipiv[k] == 0)
                    {
                        if (Math.abs(a[j][k]) >= big)
                        {
                            big = Math.abs(a[j][k]);
                            irow = j;
                            icol = k;
                        }
                    }
                }
            }

            ++(ipiv[icol]);

            // We now have the pivot element, so we interchange rows, if needed, to put the pivot element
            // on the diagonal.  The columns are not physically interchanged, only relabeled:
            // indxc[i], the column of the ith pivot element, is the ith column that is reduced;
            // indxr[i] is the row in which that pivot element was originally located.
            // If indxr[i] != indxc[i] there is an implied column interchange.
            // With this form of bookkeeping, the columns of the inverse will be scrambled by the 
            // time the algorithm is done.
            if (irow != icol)
            {
                for (r = 0; r < n; r++)
                {
                    temp = a[irow][r];
                    a[irow][r] = a[icol][r];
                    a[icol][r] = temp;
                }

                temp = b[irow];
                b[irow] = b[icol];
                b[icol] = temp;
            }
            indxr[i] = irow;
            indxc[i] = icol;
            // Only an exact zero pivot counts as singular.
            if (a[icol][icol] == 0)
            {
                return false; // finished but singular
            }

            // Divide the pivot row by the pivot element
            pivinv = 1.0 / a[icol][icol];
            // Setting the pivot to 1 before scaling leaves 1/pivot in its place, which is the
            // inverse's entry; this lets the inverse be built in the same storage.
            a[icol][icol] = 1.0;

            for (r = 0; r < n; r++)
            {
                a[icol][r] *= pivinv;
            }
            b[icol] *= pivinv;

            // reduce the rows 
            for (r = 0; r < n; r++)
            {
                if (r != icol)
                {
                    // Zeroing first, then subtracting pivot-row times dum, leaves −dum/pivot in
                    // this column, again the inverse's entry.
                    dum = a[r][icol];
                    a[r][icol] = 0.0;
                    for (c = 0; c < n; c++)
                    {
                        a[r][c] -= (a[icol][c] * dum);
                    }
                    b[r] -= (b[icol] * dum);
                }
            }
        }

        // un-scramble the columns of the inverse
        for (i = n - 1; i >= 0; i--)
        {
            // Swaps are undone in reverse pivot order to restore the inverse's column order.
            if (indxr[i] != indxc[i])
            {
                for (r = 0; r < n; r++)
                {
                    temp = a[r][indxr[i]];
                    a[r][indxr[i]] = a[r][indxc[i]];
                    a[r][indxc[i]] = temp;
                }
            }
        }

        return true;
    }

    /**
     * Builds the normal equations for a least-squares polynomial of the given order and solves
     * them. Returns coefficients from lowest power up, as polynomialEvaluate expects. For example,
     * a linear fit of 1, 3, 5 gives A = [[3,6],[6,14]] and B = [9,22], which solve to [−1, 2],
     * that is, y = 2x − 1.
     */
    public static double[] calculatePolynomialFitCoefficients(double[] seriesValues, int polynomialOrder)
    {  
    	int itemCount = seriesValues.length;
        double xValue;
        double yValue;
        double[] Y;
        double[][] A = new double[polynomialOrder + 1][];
        double[] B = new double[polynomialOrder + 1];
        double[] ptrSums = new double[2*polynomialOrder + 1];
        double s;
        int N;
        int row, col;

        // Y[p] collects the sum of x^p for p = 0 … 2·order, because each A entry is one of these
        // power sums.
        Y = new double[ptrSums.length];
        for (int index = 0; index < Y.length; index++)
        {
            Y[index] = 0.0;
        }
        for (int index = 0; index < polynomialOrder + 1; index++)
        {
        	A[index] = new double[polynomialOrder + 1];
        }
        for (int index = 0; index < B.length; index++)
        {
            B[index] = 0.0;
        }

        N = 0;
        for (int i = 0; i < itemCount; i++)
        {
            s = 1.0;
            xValue = i + 1.0;
            yValue = seriesValues[i];
            if (Double.isNaN(xValue) || Double.isNaN(yValue))
            {
                continue;
            }
            // s steps through x^0, x^1, … so that each power costs one multiply.
            for (int p = 0; p < Y.length; p++)
            {
                Y[p] += s;
                s *= xValue;
            }
            // N grows once for each usable item.
            N++;
        }
        
        // Fewer points than coefficients leaves the system underdetermined, so null is returned.
        if (N < polynomialOrder + 1)
        {
            B = null;
            return B;
        }
        
        for (row = 0; row <= polynomialOrder; row++)
        {
            for (col = 0; col <= polynomialOrder; col++)
            {
                // A[row][col] depends only on row+col, the sum of x^(row+col).
                A[row][col] = Y[row + col];
            }
        }

        for (int i = 0; i < itemCount; i++) 
        {
            xValue = i+1.0;
            yValue = seriesValues[i];
            if (Double.isNaN(xValue) || Double.isNaN(yValue))
            {
                continue;
            }
            for (col = 0; col <= polynomialOrder; col++)
            {
                // B[col] is the sum of x^col·y, the right-hand side for coefficient col.
                B[col] += Math.pow(xValue, col) * yValue;
            }
        }

        // solve overwrites A with its inverse and B with the coefficients, so B is returned
        // directly.
        if (solve(A, B) == false)
        {
            B = null;
            return B;
        }
        
        return B;
    }
    
	/**
	 * Sums c[i]·x^i in the lowest-first order that calculatePolynomialFitCoefficients produces. An
	 * empty array or a non-finite x gives NaN. A null array, as returned by a failed fit, throws
	 * at .length.
	 */
	public static double polynomialEvaluate(double[] trendlineCoefficients, double xValue)
	{
		double yValue;
		if (trendlineCoefficients.length < 1 || Double.isInfinite(xValue) || Double.isNaN(xValue))
        {
            yValue = Double.NaN;
            return yValue;
        }
        yValue = 0.0;
        for (int i = 0; i < trendlineCoefficients.length; i++)
        {
            yValue += trendlineCoefficients[i] * Math.pow(xValue, i);
        }
        return yValue;
	}
	
	/**
	 * Needs exactly the two values from the logarithmic fit. x = 0 passes the guard and
	 * Math.log(0) is negative infinity, so the result is then infinite or NaN.
	 */
	public static double logarithmicEvaluate(double[] trendlineCoefficients, double xValue)
	{
		double yValue;
		if (trendlineCoefficients.length != 2 || xValue < 0 || Double.isInfinite(xValue) || Double.isNaN(xValue))
        {
            yValue = Double.NaN;
            return yValue;
        }
        yValue = trendlineCoefficients[0] + trendlineCoefficients[1] * Math.log(xValue);
        return yValue;
	}
	
	/**
	 * Computes c[0]·e^(c[1]·x) from the exponential fit's [e^a, b]. Negative x is rejected even
	 * though the formula would accept it.
	 */
	public static double exponentialEvaluate(double[] trendlineCoefficients, double xValue)
	{
		double yValue;
		if (trendlineCoefficients.length != 2 || xValue < 0 || Double.isInfinite(xValue) || Double.isNaN(xValue))
        {
            yValue = Double.NaN;
            return yValue;
        }
        yValue = trendlineCoefficients[0] * Math.exp(trendlineCoefficients[1] * xValue);
        return yValue;
	}
	
	/**
	 * Computes a·x^b from the power-law fit's [a, b]. Negative x gives NaN by the guard.
	 */
	public static double powerLawEvaluate(double[] trendlineCoefficients, double xValue)
	{
		double yValue;
		if (trendlineCoefficients.length != 2 || xValue < 0 || Double.isInfinite(xValue) || Double.isNaN(xValue))
        {
            yValue = Double.NaN;
            return yValue;
        }
        yValue = trendlineCoefficients[0] * Math.pow(xValue, trendlineCoefficients[1]);
        return yValue;
	}
}
