/*
 * Draws ints in [min, max] inclusive from a Random that seed must create first.
 */
package com.lorvotor.controls;

import java.util.Random;

public class NativeRandomUtility {
	
		Random _r;
		
		public void seed(int seed)
		{
			_r = new Random(seed);
		}

		public int next(int min, int max)
		{
			return _r.nextInt((max-min) + 1) + min;
		}

}
