/*
 * A view group cell that hosts at most one content view, kept inside an inset whose four sides
 * each equal twice the style helper's density. Measuring subtracts the inset from the given size
 * and passes the remaining rectangle to measureView for the content view. Of the lifecycle hooks,
 * only cellDetached does anything: it drops the content view, so a reused cell starts empty.
 */
package com.lorvotor.controls.FlowLayout;

import android.content.Context;
import android.view.View;

import com.lorvotor.controls.CGRect;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.Utils.UIEdgeInsets;

public class IGFlowLayoutViewCell extends ImprovedViewGroup
{
    View _contentView;
    public int                  index;
    public String               reuseIdentifier;
    public CGRect               relativeBounds;
    public UIEdgeInsets         contentInset;

    public IGFlowLayoutViewCell(Context context, String resuseIdentifier)
    {
        super(context);

        // With a density of 3 this gives 6 on every side.
        float borderWidth = 2 * StyleSettingsHelper.helper.density;

        this.contentInset = new UIEdgeInsets(borderWidth, borderWidth, borderWidth, borderWidth);

        reuseIdentifier = resuseIdentifier;
    }

    public View getContentView()
    {
        return _contentView;
    }

    public void setContentView(View val)
    {
        // Assigning the view already shown does nothing, so it is not removed and added again.
        if ( _contentView != val )
        {
            removeView(_contentView);
            _contentView = val;
            if(_contentView != null)
            {
                addView(_contentView);
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if(_contentView != null)
        {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            int left = (int)this.contentInset.left;
            int top = (int) this.contentInset.top;

            // For example, a 300 by 200 spec with 6 on each side gives 288 by 188, placed at 6, 6.
            width = width - (int)(this.contentInset.left + this.contentInset.right);
            height = height - (int)(this.contentInset.top + this.contentInset.bottom);


            measureView(_contentView, left, top, width, height);
        }
    }

    public void cellWillAttach()
    {

    }

    public void cellAttached()
    {

    }

    public void cellWillDetach()
    {

    }

    public void cellDetached()
    {
        removeView(_contentView);
        _contentView = null;
    }
}
