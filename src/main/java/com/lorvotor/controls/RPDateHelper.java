/*
 * Computes left minus right in milliseconds, counting a null Calendar as time zero; null against
 * 5000 ms gives -5000, and two nulls give 0.
 */
package com.lorvotor.controls;

import java.util.Calendar;

public class RPDateHelper {

	public static double diffInMillis(Calendar left, Calendar right) {
		if (left == null) {
			return right == null ? 0 : -right.getTimeInMillis();

		} else {
			return right == null ? left.getTimeInMillis() : left.getTimeInMillis() - right.getTimeInMillis();
		}
	}
	
}
