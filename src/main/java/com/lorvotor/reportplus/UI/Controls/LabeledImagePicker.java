package com.lorvotor.reportplus.UI.Controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Utils.FileUtils;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class LabeledImagePicker extends ImprovedViewGroup {

    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;

    ImageView _image;
    TextView _label;
    Button _pickerButton;
    /**
     * Height in dp; it is converted to pixels in onMeasure by multiplying by the display density.
     */
    int _imageHeight = 100;
    Bitmap _imageBitmap;

    public LabeledImagePicker(Context context, int labelTextID, Bitmap imageBitmap) {
        super(context);

        initializeLabel(context, labelTextID);
        createImage(context);
        // The bitmap passed in is shown right away and returned by getImageBitmap until the user
        // picks another one.
        _imageBitmap = imageBitmap;
        _image.setImageBitmap(_imageBitmap);
    }

    private void initializeLabel(Context context, int labelTextID)
    {
        _label = AppTheme.createDialogLabel(context, labelTextID);
        addView(_label);
    }

    private void createImage(Context context) {
        _image = new ImageView(context);

        _image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        _image.setBackgroundColor(Color.TRANSPARENT);
        _image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerButtonClicked(v);
            }
        });

        addView(_image);
    }

    /**
     * The view's context must be an Activity, because the chooser is launched with
     * startActivityForResult under the PICK_FROM_FILE request code.
     */
    private void pickerButtonClicked(View v){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) v.getContext()).startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);

    }

    public Bitmap getImageBitmap(){
        return _imageBitmap;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK result is handled; if the user cancels, the current bitmap is kept.
        if (resultCode == Activity.RESULT_OK) {
            try {
                final Uri imageUri = data.getData();
                final InputStream imageStream = getContext().getContentResolver().openInputStream(imageUri);
                try {
                    _imageBitmap = BitmapFactory.decodeStream(imageStream);
                    _image.setImageBitmap(_imageBitmap);
                } finally {
                    // The stream is closed in the finally block, so it is released even if
                    // decoding throws.
                    FileUtils.close(imageStream);
                }
            } catch (FileNotFoundException e) {
                // If the content can no longer be opened, the stack trace is printed and the
                // previous image stays in place.
                e.printStackTrace();
            }
        }

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);

        int labelWidth = (int) (totalWidth * Sizes.dialogLabelSize);



        // The double semicolon is an empty statement and has no effect.
        int colorPickerHeight = (int)(_imageHeight * StyleSettingsHelper.helper.density);;

        _label.measure(MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int labelHeight = _label.getMeasuredHeight();

        int maxHeight = Math.max(colorPickerHeight, labelHeight);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int pickerWidth = displayMetrics.widthPixels;
        int pickerHeight = displayMetrics.heightPixels;
        double aspectRatio = (double)pickerWidth / (double)pickerHeight;

        // The image width follows the screen's shape, e.g. on a 1080x1920 screen at density 2 the
        // height is 200 px and the width is 200 * 0.5625 = 112 px.
        pickerWidth = (int)(colorPickerHeight * aspectRatio);

        measureView(_label, 0, (maxHeight/2) - (labelHeight / 2), labelWidth, labelHeight);
        // The image starts right after the label's share of the width and is vertically centred in
        // the row.
        measureView(_image, labelWidth, (maxHeight/2) - (colorPickerHeight / 2), pickerWidth, colorPickerHeight);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.EXACTLY));
    }
}
