/*
 * Float rectangle whose constructor turns NaN origins into 0 and NaN sizes into 1. Other values,
 * including negatives and infinities, are stored unchanged.
 */
package com.lorvotor.controls;

public class CPRect
{
    public float x;
    public float y;
    public float width;
    public float height;

    public CPRect(float originX, float originY, float w, float h)
    {
        float xValue = Float.isNaN(originX) ? 0.0f : originX;
        float yValue = Float.isNaN(originY) ? 0.0f : originY;
        float widthValue = Float.isNaN(w) ? 1.0f : w;
        float heightValue = Float.isNaN(h) ? 1.0f : h;
        this.x = xValue;
        this.y = yValue;
        this.width = widthValue;
        this.height = heightValue;
    }
}
