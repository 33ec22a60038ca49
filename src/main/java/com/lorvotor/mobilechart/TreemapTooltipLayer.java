/*
 * Draws the touch-highlight overlay of a treemap by first dimming the whole chart with translucent
 * black. highlightItemAtPoint then walks down from the root, outlining in white the first item at
 * each level whose rectangle holds the tooltip point and searching that item's subtree next. Every
 * item along that nested path gets an outline. It reads the rectangles that
 * TreemapSnapshot.invalidate writes, so that layout must have run first.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.ColorUtility;

/*export*/ public class TreemapTooltipLayer extends TreemapLayer
{
    public void render(Canvas canvas, float x, float y, float w, float h, Object oldSnapshot)
    {
        TreemapSnapshot oldSnap = (TreemapSnapshot)oldSnapshot;
        initText(oldSnap);

        //translucent dark background
        NativeUtility.utility().drawRect(canvas, 0, 0, oldSnap.size.width, oldSnap.size.height, ColorUtility.createColor(125, 0, 0, 0), 0, 0);
        highlightItemAtPoint(canvas, oldSnap.rootData, oldSnap.tooltipX, oldSnap.tooltipY, oldSnap.size.width, oldSnap.size.height);
    }

    /**
     * Returns true as soon as an item at this level holds the point, which tells the caller a
     * deeper item was found, and false for a null node or a miss. Children are matched to items by
     * the same index i.
     */
    private boolean highlightItemAtPoint(Canvas canvas, TreemapData parentData, float x, float y, float w, float h)
    {
        if (parentData != null)
        {
            int numItems = parentData.x.length;
            if (numItems > 0)
            {
                for (int i = 0; i < numItems; i++)
                {
                    if (CPMathUtility.rectContainsPoint(parentData.x[i], parentData.y[i], parentData.w[i], parentData.h[i], x, y))
                    {
                        //found the item.  Highlight the found item with a white border
                        float borderWidth = 1.0f;
                        NativeUtility.utility().drawRect(canvas, parentData.x[i], parentData.y[i], parentData.w[i], parentData.h[i], 0, ColorUtility.createColor(255, 255, 255, 255), borderWidth);

                        //try the children first, so the deepest item under the point is highlighted
                        boolean tooltipDrawn = false;
                        if (parentData.children != null)
                        {
                            TreemapData child = (TreemapData)parentData.children.get(i);
                            tooltipDrawn = highlightItemAtPoint(canvas, child, x, y, w, h);
                        }
                        if (!tooltipDrawn)
                        {
                            //place tooltip for parent
                            float fontSize = Math.min(w, h);
                            // The tooltip box is a square a quarter of the smaller container side,
                            // placed above and to the right of the point, moved left past the
                            // right edge and below when it would cross the top.
                            float fontWidth = (float)(fontSize * 0.25);
                            float tooltipHeight = fontWidth;
                            float tooltipWidth = fontWidth;
                            float tooltipLeft = x;
                            float tooltipTop = y - tooltipHeight;

                            if (tooltipLeft + tooltipWidth > w)
                            {
                                //shift left
                                tooltipLeft = x - tooltipWidth;
                            }
                            if (tooltipTop < 0)
                            {
                                //shift down
                                tooltipTop = y;
                            }
                            //if tooltip still ends up off the bottom of container, shift back up
                            if (tooltipTop + tooltipHeight > h)
                            {
                                float shiftedTop = y - tooltipHeight;
                            }
                        }
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
