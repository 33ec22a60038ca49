/*
 * Wraps a single int color value in a public mutable field.
 */
package com.lorvotor.controls;

public class ColorInfo {

    public int color;

    public ColorInfo(int c) {
        this.color = c;
    }

}
