/*
 * Cubic Bezier step of a parsed icon path: both control points and the end point are multiplied by
 * the scale factor before the curve is appended to the path.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import android.graphics.Path;

import com.lorvotor.controls.CGPoint;

public class CurveCommand extends CommandBase {
    public CGPoint point1, point2, endPoint;

    @Override
    public void drawCommand(Path path, float multipler) {

        path.cubicTo(
                point1.x*multipler, point1.y*multipler,
                point2.x*multipler, point2.y*multipler,
                endPoint.x*multipler, endPoint.y*multipler);

    }
}
