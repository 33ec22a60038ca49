/*
 * Enum with two constants, Vertical and Horizontal; nothing else.
 */
package com.lorvotor.controls.FlowLayout;

public enum IGFlowLayoutType
{
    /**
     * Declaration order sets the ordinals: Vertical is 0 and Horizontal is 1.
     */
    Vertical,
    Horizontal
}
