/*
 * Starts a new contour at startPoint, scaled by the multiplier, without drawing a line from the
 * previous position.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import android.graphics.Path;

import com.lorvotor.controls.CGPoint;

public class MoveCommand extends CommandBase {

    public CGPoint startPoint;


    @Override
    public void drawCommand(Path path, float multipler) {
        path.moveTo(startPoint.x*multipler, startPoint.y*multipler);
    }
}
