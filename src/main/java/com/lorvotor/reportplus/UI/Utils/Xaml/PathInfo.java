/*
 * One parsed path of an icon: its drawing commands and an optional colour, which is 0 when none is
 * given.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import java.util.ArrayList;

public class PathInfo
{
    public ArrayList<CommandBase> commands;
    public int color;
}
