/*
 * Straight-line step of a parsed icon path, drawn to its end point after both coordinates are
 * multiplied by the scale factor.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import android.graphics.Path;

import com.lorvotor.controls.CGPoint;

public class LineCommand extends CommandBase
{
    public CGPoint endPoint;

    @Override
    public void drawCommand(Path path, float multipler)
    {
        path.lineTo(endPoint.x*multipler, endPoint.y*multipler);
    }
}
