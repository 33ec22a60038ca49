/*
 * Shows a settings option as a left-aligned interactive label with a right-aligned minor label on
 * the same row, both sending taps to the same listener. Both labels get the full width and the
 * label's measured height, so the labels overlap and the gravities keep their text at opposite
 * ends. RefreshText updates both texts but leaves the minor label unchanged when its text is null.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;

public class SettingsDialogOptionViewGroup extends ImprovedViewGroup {
  public TextView _labelView;
  public TextView _additionalInfoLabel;

  public void setText(String text) {
    _labelView.setText(text);
  }

  public void setAdditionalText(String text) {
    _additionalInfoLabel.setText(text);
  }

  public void setTitleStyle(int style) {
    // The current typeface is kept and only the style, such as bold or italic, changes.
    _labelView.setTypeface(_labelView.getTypeface(), style);
  }

  public SettingsDialogOptionViewGroup(Context context, OnClickListener listener) {
    super(context);

    _additionalInfoLabel = AppTheme.createMinorDialogLabel(context);
    _additionalInfoLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    _additionalInfoLabel.setOnClickListener(listener);
    addView(_additionalInfoLabel);

    _labelView = AppTheme.createInteractiveDialogLabel(context, "");
    _labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    _labelView.setOnClickListener(listener);
    addView(_labelView);
  }

  public void RefreshText(String firstText, String secondText)
  {
     this.setText(firstText);

     if (secondText != null) {
        this.setAdditionalText(secondText);
     }
  }

  public void RefreshImage ()
  {
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int specMode = MeasureSpec.makeMeasureSpec(0, 0);
    int w = MeasureSpec.getSize(widthMeasureSpec);

    // The main label alone decides the row height; it is measured against the parent's width with
    // an UNSPECIFIED height, and that height is then used for both children.
    _labelView.measure(widthMeasureSpec, specMode);
    int h = _labelView.getMeasuredHeight();
    measureView(_labelView, 0, 0, w, h);
    measureView(_additionalInfoLabel, 0, 0, w, h);

    setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
  }
}
