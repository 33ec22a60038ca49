/*
 * Base for path drawing commands; its default drawCommand adds nothing to the path.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import android.graphics.Path;

public class CommandBase
{
    public void drawCommand(Path path, float multipler) {

    }
}
