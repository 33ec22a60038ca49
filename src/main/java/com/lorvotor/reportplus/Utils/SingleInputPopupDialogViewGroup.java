/*
 * Popup body with one labelled text field and cancel and confirm buttons. Confirm passes the
 * field's current text to an OnConfirmButtonClickListener; cancel uses a plain click listener.
 * onMeasure places the field across the top inside a 10dp margin and the two buttons side by side
 * at the bottom right.
 */
package com.lorvotor.reportplus.Utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.ImprovedViewGroup;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class SingleInputPopupDialogViewGroup extends ImprovedViewGroup
{

	Button _confirmButton;
	Button _cancelButton;
	LabeledTextEditView _messageView;
	
	int _textSize = 12;
	
	public SingleInputPopupDialogViewGroup(Context context, String message, String confirmText, String cancelText, final OnConfirmButtonClickListener confirmClicked, OnClickListener cancelClicked)
	{
		super(context);
		// The listener reads _messageView only when clicked, after the constructor has created it
		// further down.
		_confirmButton = createButton(confirmText, new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if (confirmClicked != null)
				{
					confirmClicked.confirmButtonClicked(v, _messageView.getText());
				}
			}
		});
		// Button texts must be non-null, since createButton upper-cases them.
		_cancelButton = createButton(cancelText, cancelClicked);
		
		_messageView = new LabeledTextEditView(context, R.string.signin_emailAddress, R.string.signin_emailAddress_hint, true, false);
		addView(_messageView);
	}
	
	public SingleInputPopupDialogViewGroup(Context context, int messageID, int confirmTextID, int cancelTextID, final OnConfirmButtonClickListener confirmClicked, OnClickListener cancelClicked)
	{
		this(context, StyleSettingsHelper.resolveStringFromResourceId(messageID), StyleSettingsHelper.resolveStringFromResourceId(confirmTextID), StyleSettingsHelper.resolveStringFromResourceId(cancelTextID), confirmClicked, cancelClicked);
	}
	
	private Button createButton(String text, OnClickListener clickListener)
	{
		Button button = AppTheme.createDialogButton(getContext(), text.toUpperCase(), _textSize, clickListener);
		addView(button);
		return button;
	}
	
	public String getInput()
	{
		return _messageView.getText();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int margins = (int)(StyleSettingsHelper.helper.density * 10);
		int availableWidth = width - margins * 2;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		
		_cancelButton.measure(unspecified, unspecified);
		_confirmButton.measure(unspecified, unspecified);
		
		// The field gets an exact width and an unspecified height, so its own measured height
		// decides how tall it is placed.
		_messageView.measure(MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY), unspecified);
		measureView(_messageView, margins, margins, availableWidth, _messageView.getMeasuredHeight());
		
		// Right-aligns the pair: with width 400, margins 20, cancel 80 and confirm 100 wide,
		// buttonsLeft is 400 - 220 = 180.
		int buttonsLeft = width - (_confirmButton.getMeasuredWidth() + _cancelButton.getMeasuredWidth() + margins * 2);
		// Both buttons share a top taken from the confirm button's height, leaving one margin
		// below it.
		int buttonsTop = height - (_confirmButton.getMeasuredHeight() + margins);
		
		measureView(_cancelButton, buttonsLeft, buttonsTop, _cancelButton.getMeasuredWidth(), _cancelButton.getMeasuredHeight());
		// Confirm then starts at 180 + 80 + 20 = 280 and ends at 380, one margin from the right
		// edge.
		buttonsLeft += _cancelButton.getMeasuredWidth() + margins;
		measureView(_confirmButton, buttonsLeft, buttonsTop, _confirmButton.getMeasuredWidth(), _confirmButton.getMeasuredHeight());
	}
	
	public interface OnConfirmButtonClickListener
	{
		void confirmButtonClicked(View v, String inputText);
	}
}
