/*
 * Dialog page that edits one widget's export entry: a title field, a description field, an
 * optional grid-as-image switch and a preview of the screenshot. Edits stay in the views until
 * Back copies them into the shared WidgetExportInfo, asks the parent option row to refresh its
 * text, and pops the dialog. Annotate opens a full-screen annotation editor on the screenshot and
 * writes its result to both the info and the preview. Reset restores the screenshot kept at
 * construction and refreshes the parent's thumbnail. onMeasure lays out the switch row only for
 * grids and sizes the preview from the device's aspect ratio.
 */
package com.lorvotor.reportplus.Export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvotor.controls.CPAnnotationViewController;
import com.lorvotor.controls.ExecutionBlock;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.controls.ObjectBlock;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Controls.LabeledTextEditView;
import com.lorvotor.reportplus.UI.Controls.SettingsDialogOptionViewGroup;
import com.lorvotor.reportplus.UI.Controls.Sizes;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;
import com.lorvotor.reportplus.UI.Dialogs.Popup.PopupHelper;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class ExportOverviewViewGroup extends DialogContentViewGroupBase {
    LabeledTextEditView _title;
    LabeledTextEditView _description;
    CPAnnotationViewController _annotationVC;
    ImageView _image;
    /**
     * Shared with the caller and mutated in place, so the parent row sees the changes when it is
     * refreshed.
     */
    final WidgetExportInfo _exportInfo;
    /**
     * Restore point for Reset; it is only assigned when a screenshot exists.
     */
    Bitmap _original;
    /**
     * The switch and its label are created only when this is true, and onMeasure and Back touch
     * them only under the same test.
     */
    boolean _isGrid = false;
    Switch _sw;
    TextView _swText;
    /**
     * May be null; each callback checks it before refreshing the row.
     */
    SettingsDialogOptionViewGroup _parent;

    public ExportOverviewViewGroup(Context context, final WidgetExportInfo exportInfo, SettingsDialogOptionViewGroup parent, boolean isGrid) {
        super(context);

        _parent = parent;
        _exportInfo = exportInfo;
        _isGrid = isGrid;

        _title = new LabeledTextEditView(context, R.string.pdfExportOverviewGroup_titleLabel);
        _title.setText(_exportInfo.Title);
        addView(_title);

        _description = new LabeledTextEditView(context, R.string.pdfExportOverviewGroup_descriptionLabel, R.string.pdfExportOverviewGroup_descriptionLabel, false);
        _description.setText(_exportInfo.Description);
        addView(_description);

        if (_isGrid)
        {
            _swText = AppTheme.createDialogLabel(context, R.string.pdfExport_exportGridAsImg);
            addView(_swText);

            // The switch starts from the stored ExportGridAsImage value.
            _sw = AppTheme.createSwitch(context, 0, R.string.on, R.string.off, null, _exportInfo.ExportGridAsImage);
            addView(_sw);
        }

        // Without a screenshot no preview is built and _image stays null; Annotate and Reset then
        // return early and onMeasure keeps the base height.
        if(_exportInfo.Screenshot != null) {
            // Taken from OriginalScreenshot rather than Screenshot, so Reset goes back to that
            // bitmap even if Screenshot was already annotated.
            _original = _exportInfo.OriginalScreenshot;
            _image = new ImageView(context);
            _image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(_image);
            _image.setImageBitmap(_exportInfo.Screenshot);
        }

    }

    @Override
    public String getHeaderText() {
        return this.getResources().getString(R.string.pdfExportDialogViewGroup_OverviewLabel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class places the children first; the code below only moves the switch row and
        // the preview, reading their positions back from the layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int swTextTopDelta = 0;
        if (_isGrid)
        {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Label column width as a fraction of the dialog width.
            int labelWidth = (int)(width * Sizes.dialogLabelSize);

            // An unspecified spec makes the label report its natural, unwrapped width.
            int wSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            _swText.measure(wSpec, wSpec);

            int hpadding = (int)(10 * StyleSettingsHelper.helper.density);

            // The label is widened to its natural size only if at least 400 px remain for the
            // switch. For example, width 1000 and label 550 leave 450, so labelWidth becomes 550;
            // with a 700 px label only 300 remain, and the else branch runs.
            if (_swText.getMeasuredWidth() > labelWidth) {
                int leftWidth = width - _swText.getMeasuredWidth();

                if (leftWidth >= 400) {
                    labelWidth = _swText.getMeasuredWidth();
                }
            }

            // When the label fits, the switch sits beside it, centred on the label's top line.
            // swTextTopDelta records how far that moved the switch up so the preview can follow.
            if (_swText.getMeasuredWidth() <= labelWidth) {
                int swTextTop = ((IGViewGroup.LayoutParams) _swText.getLayoutParams()).top;
                int oldSwTop = ((IGViewGroup.LayoutParams) _sw.getLayoutParams()).top;

                measureView(_swText, hpadding, swTextTop, labelWidth, _swText.getMeasuredHeight());
                measureView(_sw, labelWidth, swTextTop - _sw.getMeasuredHeight() / 2, width - labelWidth - hpadding, _sw.getMeasuredHeight());

                swTextTopDelta = oldSwTop - ((IGViewGroup.LayoutParams) _sw.getLayoutParams()).top;
            } else {
                int swTextTop = ((IGViewGroup.LayoutParams) _swText.getLayoutParams()).top;
                int switchTop = ((IGViewGroup.LayoutParams) _sw.getLayoutParams()).top;

                measureView(_swText, hpadding, swTextTop, _swText.getMeasuredWidth(), _swText.getMeasuredHeight());
                measureView(_sw, width - _sw.getMeasuredWidth(), switchTop, _sw.getMeasuredWidth(), _sw.getMeasuredHeight());
            }
        }

        if(_image != null) {
            int deviceWidth = this.getResources().getDisplayMetrics().widthPixels;
            int deviceHeight = this.getResources().getDisplayMetrics().heightPixels;

            final int min = Math.min(deviceHeight, deviceWidth);
            final int max = Math.max(deviceHeight, deviceWidth);

            // Short side over long side, so the value does not depend on rotation. For a 1080x1920
            // screen the ratio is 0.5625, and a 900 px wide preview gets 506 px of height.
            final double ratio = (double)min / max;
            final int imageWidth = _image.getMeasuredWidth();
            final int imageHeight = (int)(imageWidth * ratio);

            int top =((IGViewGroup.LayoutParams) _image.getLayoutParams()).top;
            int width = ((IGViewGroup.LayoutParams) _image.getLayoutParams()).width;
            // Moves the preview up by the same amount the switch row moved, so no gap opens above
            // it.
            top -= swTextTopDelta;
            measureView(_image, 0, top, width, imageHeight);

            // The group's height is cut to end at the bottom of the preview.
            int newHeight = top + imageHeight;
            this.setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected ArrayList<Button> makeButtons() {
        ArrayList<Button> buttons = new ArrayList<Button>();

        Button backButton = createButton(R.string.dialogMgr_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text and switch values reach the info only here; the fields themselves are not
                // bound to it.
                _exportInfo.Title = _title.getText();
                _exportInfo.Description = _description.getText();

                if (_isGrid) {
                    _exportInfo.ExportGridAsImage = _sw.isChecked();
                }

                if (_parent != null) {
                    _parent.RefreshText(_exportInfo.Title, _exportInfo.Description);
                }

                DialogManager.pop();
            }
        });

        final ExportOverviewViewGroup group = this;

        Button annotateButton = createButton(R.string.annotate, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_image == null) {
                    return;
                }
                // The bitmap currently shown gives the editor its canvas size.
                BitmapDrawable drawable = (BitmapDrawable)_image.getDrawable();

                Bitmap bmp = drawable.getBitmap();
                int imageWidth = bmp.getWidth();
                int imageHeight = bmp.getHeight();

                // The first block runs on cancel and only closes the popup; the second receives
                // the annotated bitmap.
                _annotationVC = new CPAnnotationViewController(_exportInfo.Screenshot, imageWidth, imageHeight, new ExecutionBlock() {
                    @Override
                    public void invoke() {
                        PopupHelper.closePopup();
                    }
                }, new ObjectBlock() {
                    @Override
                    public void invoke(Object o) {
                        Bitmap finalImage = (Bitmap) o;

                        // Only Screenshot is replaced, so _original stays available for Reset.
                        _exportInfo.Screenshot = finalImage;
                        _image.setImageBitmap(finalImage);
                        PopupHelper.closePopup();

                        if (_parent != null) {
                            _parent.RefreshImage();
                        }
                    }
                });

                PopupHelper.createModalPopup(group, _annotationVC.getView(), "Annotation Editor", PopupHelper.PopupType.FullScreen);
            }
        });

        Button resetAnnotationButton = createButton(R.string.reset_annotation, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_image == null) {
                    return;
                }
                // Discards every annotation at once by pointing Screenshot back at the kept
                // bitmap.
                _exportInfo.Screenshot = _original;
                _image.setImageBitmap(_exportInfo.Screenshot);
                if (_parent != null) {
                    _parent.RefreshImage();
                }
            }
        });

        buttons.add(backButton);
        buttons.add(annotateButton);
        buttons.add(resetAnnotationButton);
        return buttons;
    }

}
