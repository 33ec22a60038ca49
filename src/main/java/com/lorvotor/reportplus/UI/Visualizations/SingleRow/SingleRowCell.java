/*
 * Grid cell with a title on the left and a value on the right, both placed by hand in onMeasure
 * after the base measure pass.
 */
package com.lorvotor.reportplus.UI.Visualizations.SingleRow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class SingleRowCell extends IGGridViewCell
{
	public TextView valueTextView;
	
	public SingleRowCell(Context context, String cellId)
    {
        super(context, cellId);
        valueTextView = new TextView(context);
        valueTextView.setGravity(Gravity.RIGHT);
        addView(valueTextView);
    }

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		textLabel.setGravity(Gravity.CENTER_VERTICAL);
		// There is a 5dp margin on every side; the title gets its own text width and the value
		// takes what is left. Example at density 1 with a 300px spec: the inner width is 290 and
		// the title is 100, so the value starts at x 110 with width 180.
		int margins = (int)(5 * StyleSettingsHelper.helper.density);
		int rightMargins = margins;
		int width = View.MeasureSpec.getSize(widthMeasureSpec) - margins * 2;
		int height = View.MeasureSpec.getSize(heightMeasureSpec) - margins * 2;
		
		int x = margins;
		int y = margins;
		
		int titleWidth = StyleSettingsHelper.resolveWidthForText(textLabel.getText().toString(), textLabel.getTextSize() / StyleSettingsHelper.helper.density,
				textLabel.getTypeface(), 0);
		measureView(textLabel, x, y, titleWidth, height);
		
		x += titleWidth + rightMargins;
		width = width - x;
		measureView(valueTextView, x, y, width, height);
	}


}
