package com.lorvotor.reportplus.Utils;

/**
 * Insets of a view's content from its four edges.
 */
public class UIEdgeInsets {

    public float top;
    public float left;
    public float bottom;
    public float right;

    public UIEdgeInsets(float top, float left, float bottom, float right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }
}
