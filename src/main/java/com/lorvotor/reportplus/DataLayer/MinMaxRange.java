/*
 * Holds a min and max double as public, unchecked, mutable fields.
 */
package com.lorvotor.reportplus.DataLayer;

public class MinMaxRange {
    public double min,max;
    public MinMaxRange(double min, double max){
        this.min= min;
        this.max=max;
    }
}
