/*
 * Cell drawn between grid rows; its measuring is left entirely to the base cell class.
 */
package com.lorvotor.controls.Grid;

import android.content.Context;

public class IGGridViewRowSeparatorCell extends IGGridViewCellBase
{
    public IGGridViewRowSeparatorCell(Context context, String identifier)
    {
        super(context, identifier);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
