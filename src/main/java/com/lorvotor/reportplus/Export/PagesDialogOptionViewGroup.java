/*
 * One row of the export page list: a thumbnail of a widget's screenshot, a one-line title, a
 * description and an include/exclude switch. The row reads the WidgetExportInfo it is given;
 * ExportOverviewViewGroup calls RefreshText and RefreshImage on it after edits. The switch state
 * is not stored in the info, so callers read it through getSwitchValue or a change listener.
 */
package com.lorvotor.reportplus.Export;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

public class PagesDialogOptionViewGroup extends SettingsDialogOptionViewGroup {
    final WidgetExportInfo _exportInfo;
    ImageView _image;
    Switch _sw;

    public PagesDialogOptionViewGroup(Context context, final OnClickListener OnClickListener, WidgetExportInfo exportInfo) {
        super(context, OnClickListener);

        _exportInfo = exportInfo;

        // The widget's dashboard theme colors the thumbnail background, which shows around the
        // FIT_CENTER letterboxing.
        DashboardTheme theme = DashboardTheme.loadTheme(exportInfo.Dashboard.themeName);

        RefreshText(_exportInfo.Title, _exportInfo.Description);

        _additionalInfoLabel.setHint(R.string.pdfExportOverviewGroup_descriptionLabel);
        _labelView.setSingleLine(true);
        _labelView.setEllipsize(TextUtils.TruncateAt.END);

        _image = new ImageView(context);
        _image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        _image.setBackgroundColor(theme.widgetBackgroundColor);
        addView(_image);

        if(_exportInfo.Screenshot != null) {
            setImage(_exportInfo.Screenshot);
        }

        // The switch always starts at exclude; callers apply the real state with setSwitchValue.
        _sw = AppTheme.createSwitch(context, 0, R.string.include, R.string.exclude, null, false);

        this.addView(_sw);

        _additionalInfoLabel.setGravity(Gravity.LEFT | Gravity.TOP);
    }

    @Override
    public void setAdditionalText(String text) {
        super.setAdditionalText(text);
    }

    @Override
    public void RefreshImage() {
        if(_exportInfo.Screenshot != null) {
            setImage(_exportInfo.Screenshot);
        }
    }

    public void setSwitchValue(boolean value) {
        _sw.setChecked(value);
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        _sw.setOnCheckedChangeListener(checkedChangeListener);
    }

    public boolean getSwitchValue() {
        return _sw.isChecked();
    }

    public void setImage(Bitmap bitmap) {
        _image.setImageBitmap(bitmap);
    }

    /**
     * The row has a fixed height of 150 dp, and the thumbnail width follows the device's
     * width/height ratio. At density 2 the row is 300 px high, giving a 168 px wide thumbnail on a
     * 1080x1920 portrait screen and 533 px in landscape. The text column fills the rest of the
     * width after a 10 dp gap.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wrapContent = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        final int heightImg = (int)(150 * StyleSettingsHelper.helper.density);
        final int padding = (int)(10 * StyleSettingsHelper.helper.density);

        int deviceWidth = this.getResources().getDisplayMetrics().widthPixels;
        int deviceHeight = this.getResources().getDisplayMetrics().heightPixels;

        final double ratio = (double)deviceWidth / deviceHeight;
        int imageWidth = (int)(heightImg * ratio);

        {
            _sw.measure(wrapContent, wrapContent);

            measureView(_image, 0, 0, imageWidth, heightImg);

            int leftAfterImage = width - imageWidth - padding;
            _labelView.measure(MeasureSpec.makeMeasureSpec(leftAfterImage, MeasureSpec.EXACTLY), wrapContent);

            int top = 0;
            measureView(_labelView, imageWidth + padding, top, leftAfterImage, _labelView.getMeasuredHeight());

            top += _labelView.getMeasuredHeight() + padding;
            // What remains of the row height after the title, the switch and two gaps goes to the
            // description.
            int leftHeight = heightImg - top - padding - _sw.getMeasuredHeight();

            measureView(_additionalInfoLabel, imageWidth + padding, top, leftAfterImage, leftHeight);

            top += padding + leftHeight;
            // Centres the switch under the text column; its top works out to heightImg minus its
            // height, so it sits on the row's bottom edge.
            measureView(_sw, imageWidth + leftAfterImage/2 + padding - _sw.getMeasuredWidth()/2, top , _sw.getMeasuredWidth(), _sw.getMeasuredHeight());
        }

        // The row height is pinned to the thumbnail height whatever the text needs.
        this.setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightImg, MeasureSpec.EXACTLY));
    }

}
