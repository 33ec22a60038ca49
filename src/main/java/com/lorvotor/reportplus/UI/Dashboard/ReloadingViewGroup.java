/*
 * Offers a reload after a cancelled load: a refresh image sits between a message line and a fixed
 * load-cancelled line. A full-size transparent button over them calls IReloadData.reloadData on
 * tap. onMeasure stacks the three in a block at most 100 dp tall, centred, and hides the labels
 * below that height. setTheme supplies the background, fonts and label colours.
 */
package com.lorvotor.reportplus.UI.Dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class ReloadingViewGroup extends ImprovedViewGroup
{
	ImageView _imageView;
	TextView _textView;
	TextView _secondTextView;
	Button _smallEventCatcher;
	/**
	 * Null is accepted; taps then do nothing.
	 */
	IReloadData _widget;

	public ReloadingViewGroup(final Context context, final IReloadData widget, int messageID)
	{
		super(context);
		_widget = widget;
		_imageView = new ImageView(context);
		_imageView.setImageResource(R.drawable.refresh);
		this.addView(_imageView);
		_textView = this.createTextView(messageID);
		_textView.setGravity(Gravity.CENTER);
		_secondTextView = this.createTextView(R.string.loadCancelled);

		_secondTextView.setGravity(Gravity.CENTER);

		// Added last so it lies above the image and labels and takes taps across the whole view.
		_smallEventCatcher = new Button(context);
		_smallEventCatcher.setBackgroundColor(Color.TRANSPARENT);
		_smallEventCatcher.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (_widget != null)
					_widget.reloadData();
			}
		});
		this.addView(_smallEventCatcher);
	}

	private TextView createTextView(int id)
	{
		TextView tv = new TextView(this.getContext());
		// No text colour is set here, so the labels get one only from setTheme. Ids of 0 or less
		// leave the text empty, and the view is added as a child here.
		if (id > 0)
		{
			String val = this.getResources().getString(id);
			tv.setText(val);
		}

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
		// Labels show only when the height reaches 100 dp. With density 1.5, maxSize is 150, so a
		// 140 px view hides them and the image is 70 px square.
		if (size < maxSize)
			hideLabels = true;
		else
			hideLabels = false;

		// The block is a quarter-height label, a half-height image and another quarter-height
		// label, centred on the view's middle.
		int textHeight = (int) (size / 4.0);
		int top = height / 2 - size / 2;
		int progressSize = size / 2;

		measureView(_textView, 0, top, width, textHeight);
		top += textHeight;

		measureView(_imageView, width / 2 - progressSize / 2, top, progressSize, progressSize);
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
		// Must be called after construction for the labels to have a colour of their own.
		this.setBackgroundColor(theme.widgetBackgroundColor);
		float textSize = theme.copyFontSize;
		_textView.setTypeface(theme.getCopyTypeface());
		_textView.setTextSize(textSize);
		_textView.setTextColor(theme.foregroundColor);

		_secondTextView.setTypeface(theme.getCopyTypeface());
		_secondTextView.setTextSize(textSize);
		_secondTextView.setTextColor(theme.foregroundColor);
	}

	public interface IReloadData
	{
		void reloadData();
	}
}
