/*
 * A flow layout cell that holds one widget view group, plus a green view added as a child at
 * construction. setWidget takes the widget away from any other parent before adding it here, since
 * an Android view may have only one parent. Passing the widget the cell already holds re-adds it
 * if it is no longer this cell's child. Measuring passes the full cell size to the widget and a
 * rectangle 10 in from each edge to the green view. Detaching clears both the base content view
 * and the widget.
 */
package com.lorvotor.controls.FlowLayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorvotor.reportplus.UI.Dashboard.WidgetViewGroup;

public class WidgetFlowLayoutCell extends IGFlowLayoutViewCell
{
    private WidgetViewGroup _widget;
    View _temp;

    public WidgetFlowLayoutCell(Context context, String reuseIdentifier)
    {
        super(context, reuseIdentifier);

        _temp = new View(context);
        _temp.setBackgroundColor(Color.GREEN);
        addView(_temp);
    }

    public void setWidget(WidgetViewGroup widget)
    {
        if(_widget != widget)
        {
            //detach existing widget
            if(_widget != null)
            {
                ViewParent parent = _widget.getParent();

                // The old widget is removed only while this cell is still its parent, because
                // another container may have taken it since.
                if(parent == this)
                {
                    removeView(_widget);
                }
            }

            if(widget != null)
            {
                ViewParent parent = widget.getParent();

                // addView throws when the child still has a parent, so the widget is first removed
                // from its current one.
                if(parent != null)
                {
                    ((ViewGroup)parent).removeView(widget);
                }
            }


            _widget = widget;
            if(_widget != null)
            {
                addView(_widget);
            }

        }
        else if(widget != null)
        {
            // same widget again: re-attach it if it is no longer a child of this cell
            ViewParent parent = widget.getParent();
            // This covers a widget that was moved into another container while this cell still
            // held the reference.
            if(parent != this)
            {
                if(parent != null)
                {
                    ((ViewGroup)parent).removeView(widget);
                }
                addView(_widget);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        measureView(_widget,0,0,width,height);
        // For a 200 by 100 cell, the green view gets 180 by 80 at 10, 10.
        measureView(_temp, 10,10, width - 20, height - 20);
    }

    @Override
    public void cellDetached()
    {

        super.cellDetached();

        removeView(_widget);
        _widget = null;
    }
}
