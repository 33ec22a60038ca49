/*
 * Pan states: a plain pan, none, and the four edges and four corners.
 */
package com.lorvotor.controls.FlowLayout;

public enum PanType
{
    Pan,
    None,
    Top,
    Bottom,
    Left,
    Right,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight
}
