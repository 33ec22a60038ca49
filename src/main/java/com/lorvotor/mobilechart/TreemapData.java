/*
 * Holds one treemap level as parallel arrays, where index i has a value, a label and a rectangle
 * x/y/w/h, and children.get(i), when children is non-null, holds that tile's nested level. copyTo
 * deep-copies through copyTreemapData, which recurses into each child. transition interpolates
 * this level toward a target and recurses into paired children.
 */
package com.lorvotor.mobilechart;

import com.lorvotor.controls.ArrayUtility;
import com.lorvotor.controls.CPMathUtility;

import java.util.ArrayList;

public class TreemapData
{
	public double[] values;
	public ArrayList labels;
	
	public double total;
	public double min;
	public double max;
	
	public float[] x;
	public float[] y;
	public float[] w;
	public float[] h;

	/**
	 * Indexed alongside the parallel arrays: entry i belongs to tile i.
	 */
	public ArrayList children;//TreemapData[]

	public void copyTo(TreemapData p)
	{
		p.values = ArrayUtility.copyDoubleArray(this.values);
		p.labels = ArrayUtility.copyNativeMutableList(this.labels);
		p.total = this.total;
		p.min = this.min;
		p.max = this.max;
		p.x = ArrayUtility.copyNativeNumberArray(this.x);
		p.y = ArrayUtility.copyNativeNumberArray(this.y);
		p.w = ArrayUtility.copyNativeNumberArray(this.w);
		p.h = ArrayUtility.copyNativeNumberArray(this.h);

		p.children = copyTreemapData(this.children);
	}

	/**
	 * Null stays null so a leaf remains a leaf; each element is copied into a fresh TreemapData,
	 * recursing through its own children.
	 */
	public static ArrayList copyTreemapData(ArrayList array)
	{
		ArrayList retArray;
		if (array == null)
		{
			retArray = null;
		}
		else
		{
			int length = array.size();
			retArray = new ArrayList();
			for (int i = 0; i < length; i++)
			{
				TreemapData temp = new TreemapData();
				TreemapData d = (TreemapData)array.get(i);
				d.copyTo(temp);
				retArray.add(temp);
			}
		}

		return retArray;
	}

	/**
	 * Results are written into to's fields, so to becomes the in-between state; labels are left as
	 * they are in to.
	 */
	public void transition(TreemapData to, double transitionProgress)
	{
		to.total = CPMathUtility.transitionDouble(this.total, to.total, transitionProgress);
		to.min = CPMathUtility.transitionDouble(this.min, to.min, transitionProgress);
		to.max = CPMathUtility.transitionDouble(this.max, to.max, transitionProgress);
		
		ArrayUtility.transitionDoubleArray(this.values, to.values, transitionProgress);
		ArrayUtility.transitionNativeNumberArray(this.x, to.x, transitionProgress);
		ArrayUtility.transitionNativeNumberArray(this.y, to.y, transitionProgress);
		ArrayUtility.transitionNativeNumberArray(this.w, to.w, transitionProgress);
		ArrayUtility.transitionNativeNumberArray(this.h, to.h, transitionProgress);

		TreemapData.transitionTreemapData(this.children, to.children, transitionProgress);
	}

	public static void transitionTreemapData(ArrayList from, ArrayList to, double transitionProgress)
	{
		// When either side has no children nothing below is interpolated; otherwise to needs at
		// least from.size() entries or get(i) throws.
		if (from == null || to == null)
			return;

		for (int i = 0, len = from.size(); i < len; i++)
		{
			TreemapData fromItem = (TreemapData)from.get(i);
			TreemapData toItem = (TreemapData)to.get(i);

			fromItem.transition(toItem, transitionProgress);
		}
	}
}
