/*
 * Three-way comparisons: the primitive overloads return -1, 0 or 1, while the object overloads
 * pass on whatever compareTo returns. Objects that fit neither branch throw RuntimeException.
 */
package com.lorvotor.controls;

class Compare {
	public static int compare(Object i1, Object i2) {
		int compareTo;
		// Comparable is used only when both sides implement it; otherwise an IComparable left side
		// decides.
		if(i1 instanceof Comparable && i2 instanceof Comparable) {
			compareTo = ((Comparable)i1).compareTo(i2);
		} else if(i1 instanceof IComparable) {
			compareTo = ((IComparable)i1).compareTo(i2);
		} else {
            throw new RuntimeException("Not comparable objects");
        }
		return compareTo;
	}
	
	public static int compare(int i1, int i2) {
	    return i1 < i2 ? -1 : (i1 > i2 ? 1 : 0);
	}
	
	public static int compare(double i1, double i2) {
	    // A NaN on either side makes both tests false, so the result is 0.
	    return i1 < i2 ? -1 : (i1 > i2 ? 1 : 0);
	}

	public static int compare(float i1, float i2) {
	    return i1 < i2 ? -1 : (i1 > i2 ? 1 : 0);
	}

	public static int compare(IComparable i1, Object i2) {
		return i1.compareTo(i2);
	}
}
