/*
 * Path command that closes the current contour when replayed; it ignores the scale factor.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import android.graphics.Path;

public class CloseCommand extends CommandBase
{
    @Override
    public void drawCommand(Path path, float multipler)
    {
        path.close();
    }
}
