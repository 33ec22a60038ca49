/*
 * Custom view that draws a named vector icon. setIconKey looks up the icon's path strings and
 * optional colours through PathIconHelper, turns each string into drawing commands with
 * XamlCommands, stores the icon's divider and asks for a redraw. onDraw replays each path's
 * commands into a new Path, scaled by view width over the divider, so icon coordinates map onto
 * the view. setIconKey must be called before the view is first drawn, because _commands starts
 * unset.
 */
package com.lorvotor.reportplus.UI.Utils.Xaml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.lorvotor.controls.IGView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PathIcon extends IGView {

    ArrayList<PathInfo> _commands;
    float _divider;

    public int color;
    public boolean useOutlineOnly;
    public boolean useIconColors = false;

    public PathIcon(Context ctx) {
        super(ctx);
    }

    public void setIconKey(String key) {

        _commands = new ArrayList<PathInfo>();

        List<Hashtable> paths = PathIconHelper.getPathData(key);
        for (Hashtable data : paths)
        {
            PathInfo pathInfo = new PathInfo();
            String path = (String)data.get("Path");

            pathInfo.commands = XamlCommands.findCommands(path);

            String colorStr = (String)data.get("Color");
            // Paths with no Color entry keep colour 0, which onDraw reads as "use the view
            // colour".
            if(colorStr != null && !colorStr.isEmpty())
            {
                pathInfo.color = Color.parseColor(colorStr);
            }

            _commands.add(pathInfo);
        }

        _divider = PathIconHelper.getDivider(key);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Only the width sets the scale. For example, a 48-pixel-wide view with divider 24 doubles
        // every coordinate.
        float size = getWidth();

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        if(useOutlineOnly)
        {
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
        }

        for (PathInfo pathInfo : _commands)
        {
            Path path = new Path();

            for (CommandBase command : pathInfo.commands)
            {
                command.drawCommand(path, size/_divider);
            }

            // The per-path colour replaces the shared paint colour and stays in place for any
            // later path that has no colour of its own.
            if(useIconColors && pathInfo.color != 0)
            {
                paint.setColor(pathInfo.color);
            }

            canvas.drawPath(path, paint);
        }
    }
}
