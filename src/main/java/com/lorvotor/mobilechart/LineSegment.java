/*
 * Holds the coordinates of a value point and of its previous and next points.
 */
package com.lorvotor.mobilechart;

public class LineSegment {
	
    public float valueX;
    public float valueY;
    
    public float nextX;
    public float nextY;
    
    public float prevX;
    public float prevY;
    
}
