/*
 * Returns a jagged array's row count or first-row length, else -1.
 */
package com.lorvotor.controls;

class ArrayHelper
{
	public static int getDimensionLength(double[][] arr, int dimension)
	{
		int i = -1;
		if (dimension == 0)
		{
			i = arr.length;
		}
		else if (dimension == 1 && arr[0] != null)
		{
			i = arr[0].length;
		}
		return i;
	}
}
