/*
 * A mutable width and height pair, held as public floats.
 */
package com.lorvotor.controls;

public class CPSize {
    public float width;
    public float height;

    public CPSize(float w, float h) {
        width = w;
        height = h;
    }
}
