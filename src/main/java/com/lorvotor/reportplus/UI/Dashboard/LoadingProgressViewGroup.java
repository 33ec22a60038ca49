/*
 * Shows a centred status line with a progress indicator under it and, when dismissing is enabled,
 * a tap-to-dismiss hint under that. The constructors create all three children and add them in the
 * order text, hint, bar; the int-resource constructors resolve the string first and then delegate.
 * updateProgress changes the text and, in its three-argument form, the bar's range and value.
 * onMeasure positions the children from the current height, the offset field and the dismiss flag.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class LoadingProgressViewGroup extends ImprovedViewGroup
{
	public TextView displayText;
	/**
	 * Extra pixels added to the top of the stacked layout; onMeasure reads it on every pass.
	 */
	public int offset = 0;

	ProgressBar _progressBar;
	private boolean _dismissEnabled = false;
	private TextView dismissTextView;

	public LoadingProgressViewGroup(Context context, String initialText, Boolean isIndeterminate)
	{
		this(context, initialText, isIndeterminate, AppTheme.loadingTextColor());
	}

	/**
	 * isIndeterminate is unboxed, so passing null throws NullPointerException. True gives the
	 * default spinner; false gives a horizontal bar tinted with the accent colour through SRC_IN.
	 */
	public LoadingProgressViewGroup(Context context, String initialText, Boolean isIndeterminate, int color)
	{
		super(context);
		this.displayText = new TextView(context);
		this.displayText.setTextColor(color);
		this.displayText.setGravity(Gravity.CENTER);
		this.displayText.setText(initialText);
		this.displayText.setTypeface(AppTheme.resolveFont());
		this.displayText.setTextSize(20);
		addView(displayText);

		if (isIndeterminate)
			this._progressBar = new ProgressBar(context);
		else
		{
			this._progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
			this._progressBar.getProgressDrawable().setColorFilter(AppTheme.accentColor(), PorterDuff.Mode.SRC_IN);
			_progressBar.setIndeterminate(false);
		}

		dismissTextView = new TextView(context);
		dismissTextView.setText(R.string.tapToDismiss);
		dismissTextView.setTextColor(color);
		dismissTextView.setTypeface(AppTheme.resolveFont());
		dismissTextView.setGravity(Gravity.CENTER);
		dismissTextView.setTextSize(15);
		addView(dismissTextView);
		addView(_progressBar);
	}

	public LoadingProgressViewGroup(Context context, int initialTextID, Boolean isIndeterminate)
	{
		this(context, initialTextID, isIndeterminate, AppTheme.loadingTextColor());
	}

	public LoadingProgressViewGroup(Context context, int initialTextID, Boolean isIndeterminate, int color)
	{
		this(context, StyleSettingsHelper.resolveStringFromResourceId(initialTextID), isIndeterminate, color);
	}

	public void updateProgress(int progress, int max, String text)
	{
		this.displayText.setText(text);
		// Max is set before progress because ProgressBar clamps progress to its current max; in
		// the reverse order, a value above the old max would be cut down.
		this._progressBar.setMax(max);
		this._progressBar.setProgress(progress);
	}

	public void updateProgress(String text)
	{
		this.displayText.setText(text);
	}

	/**
	 * Only stores the flag; the new layout appears on the next measure pass, which this method
	 * does not request.
	 */
	public void setDismiss(boolean dismissEnabled)
	{
		this._dismissEnabled = dismissEnabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int padding = (int) (5 * StyleSettingsHelper.helper.density);

		// Mode 0 is UNSPECIFIED, so both labels are measured at their natural size; only
		// displayText's height is used afterwards, as the row height for all three children.
		int measureSpec = MeasureSpec.makeMeasureSpec(0, 0);
		displayText.measure(measureSpec, measureSpec);
		dismissTextView.measure(measureSpec, measureSpec);
		int textHeight = displayText.getMeasuredHeight();

		// With the hint, the content starts near a third of the way down; without it, it starts
		// just above the middle. For example, with height 600, density 2 (padding 10), textHeight
		// 50 and offset 0: with dismiss, top = (200 - 20) / 3 = 60; without it, top = 300 - 50 =
		// 250.
		int vis = (_dismissEnabled) ? 3 : 2;
		int top = offset;
		if (_dismissEnabled)
			top += (height / vis - (vis - 1) * padding) / vis;
		else
			top += height / vis - textHeight;

		measureView(displayText, 0, top, width, textHeight);
		top += textHeight + padding;

		// The bar is a third of the width, centred, and as tall as the text row.
		int progressBarWidth = width / 3;
		measureView(_progressBar, width / 2 - progressBarWidth / 2, top, progressBarWidth, textHeight);

		// When dismiss is off, the hint is not placed here at all.
		if (_dismissEnabled)
		{
			top += textHeight + padding;
			measureView(dismissTextView, 0, top, width, textHeight);
		}
	}
}
