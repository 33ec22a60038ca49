/*
 * Shows a loading spinner between a message line and a tap-to-cancel line, under a full-size
 * transparent button that forwards taps to an ICancelDataLoad. The shorter constructors delegate
 * to the four-argument one, which builds the children. onMeasure stacks them in a block at most
 * 100 dp tall, centred vertically, and hides both labels when the view is shorter than that.
 * setTheme changes only the label font; colours come from resources.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class LoadingViewGroup extends ImprovedViewGroup
{
	ProgressBar _progressBar;
	TextView _textView;
	TextView _secondTextView;
	Button _smallEventCatcher;
	/**
	 * Receiver of cancel taps; it may be null, and taps then do nothing.
	 */
	ICancelDataLoad _widget;

	public LoadingViewGroup(final Context context, int messageID)
	{
		// No widget and no cancel text: the view only indicates loading.
		this(context, null, messageID, false);
	}

	public LoadingViewGroup(final Context context, final ICancelDataLoad widget, int messageID)
	{
		this(context, widget, messageID, true);
	}

	public LoadingViewGroup(final Context context, final ICancelDataLoad widget, int messageID, boolean displayCancelMsg)
	{
		super(context);
		_widget = widget;
		_progressBar = new ProgressBar(context);
		this.addView(_progressBar);
		this.setBackgroundColor(this.getResources().getColor(R.color.loadingVis));
		_textView = this.createTextView(messageID);
		_textView.setGravity(Gravity.CENTER);
		_secondTextView = this.createTextView(R.string.tapToCancel);
		if (!displayCancelMsg)
			_secondTextView.setText("");
		_secondTextView.setGravity(Gravity.CENTER);

		// Added after every other child so it sits on top and receives taps anywhere in the view.
		_smallEventCatcher = new Button(context);
		_smallEventCatcher.setBackgroundColor(Color.TRANSPARENT);
		_smallEventCatcher.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (_widget != null)
					_widget.cancelDataLoad();
			}
		});
		this.addView(_smallEventCatcher);
	}

	private TextView createTextView(int id)
	{
		TextView tv = new TextView(this.getContext());
		// Ids of 0 or less leave the text empty. The view is also added as a child here, so
		// callers must not add it again.
		if (id > 0)
		{
			String val = this.getResources().getString(id);
			tv.setText(val);
		}

		tv.setTextColor(this.getResources().getColor(R.color.loadingVisText));
		tv.setGravity(Gravity.CENTER);
		this.addView(tv);
		return tv;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		boolean hideLabels;
		int size = height;
		int maxSize = (int) (100 * StyleSettingsHelper.helper.density);

		if (size > maxSize)
			size = maxSize;
		// Labels show only when the full 100 dp fits. With density 2, maxSize is 200. Height 500
		// gives size 200, textHeight 50 and top 150, with the spinner 100x100 at y 200 and the
		// second label at y 300. Height 120 gives size 120, so the labels hide and the spinner is
		// 60 px.
		if (size < maxSize)
			hideLabels = true;
		else
			hideLabels = false;

		int textHeight = (int) (size / 4.0);
		int top = height / 2 - size / 2;
		int progressSize = size / 2;

		measureView(_textView, 0, top, width, textHeight);
		top += textHeight;

		measureView(_progressBar, width / 2 - progressSize / 2, top, progressSize, progressSize);
		top += progressSize;

		measureView(_secondTextView, 0, top, width, textHeight);

		measureView(_smallEventCatcher, 0, 0, width, height);
		if (hideLabels)
		{
			_textView.setVisibility(View.INVISIBLE);
			_secondTextView.setVisibility(View.INVISIBLE);
		}
		else
		{
			_textView.setVisibility(View.VISIBLE);
			_secondTextView.setVisibility(View.VISIBLE);
		}
	}

	public void setTheme(DashboardTheme theme)
	{
		float textSize = theme.copyFontSize;
		_textView.setTypeface(theme.getCopyTypeface());
		_textView.setTextSize(textSize);

		_secondTextView.setTypeface(theme.getCopyTypeface());
		_secondTextView.setTextSize(textSize);
	}

	public interface ICancelDataLoad
	{
		void cancelDataLoad();
	}
}
