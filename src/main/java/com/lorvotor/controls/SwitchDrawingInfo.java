/*
 * A snapshot of a switch's drawing state: how far it is on, whether it is turning on, its three
 * colours and its disabled flag.
 */
package com.lorvotor.controls;

public class SwitchDrawingInfo
{
    public double percentOn;
    public boolean isTurningOn;

    public int onColor;
    public int offColor;
    public int disabledColor;
    public boolean isDisabled;
}
