/*
 * Implements a text annotation as an editable multiline text view covered by a transparent
 * CPInteractionView. While the annotation is unfocused, a tap on the overlay hides it, reports the
 * selection to the delegate, and focuses the text only if isEditable is set. Losing focus shows
 * the overlay again and clears isEditable. Text, color and font are mirrored into an
 * InterativeLabelCanvas, and export draws a captured image of the view.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;

public class CPLabelAnnotation extends CPAnnotationBase {
    private float _fontSize;
    private int _textColor;
    private int _backColor;
    private String _font;
    private float _percentFontSize;

    public boolean isEditable;

    private CPInteractionView _textOverlay;
    private CPMultilineTextView _textView;
    private InterativeLabelCanvas _renderLabel;

    public CPLabelAnnotation() {
        icon = UIPathIcons.icons().getFontIcon();
        annotationType = AnnotationMode.LABEL;
        _descriptor = "Label Annotation";
        _percentFontSize = 1f;

        _renderLabel = new InterativeLabelCanvas();
        _renderLabel.textAlignment = 3;

        _renderLabel.wordWrap = true;
        _renderLabel.lineHeightMultiplier = 1.5;

        _textView = new CPMultilineTextView();
        _textView.setHintText("Enter text");
        _textView.setPaddingPercent(0.0f);

        // NONE mode means the overlay shows no visual feedback. It is added after the text view,
        // so it sits above it.
        _textOverlay = new CPInteractionView();
        _textOverlay.setHighlightMode(CPInteractionViewMode.NONE);

        _textOverlay.addClickHandler(new PointExecutionBlock() {
            @Override
            public void invoke(int x, int y) {
                _textOverlay.setIsHidden(true);

                if (annotationDelegate != null)
                    annotationDelegate.gotSelected(CPLabelAnnotation.this);

                setFocus();
            }
        });

        addView(_textView);
        addView(_textOverlay);
    }

    public CPTextView getTextView()
    {
        return _textView;
    }

    public void setLabel(String label)
    {
        _textView.setText(label);
        _renderLabel.setText(label, null);
    }

    public String getLabel()
    {
        return _textView.getText();
    }

    public void setFocus()
    {
       if(isEditable)
       {
           _textView.selectAllText();
           _textView.setFocus();
       }else{
           _textView.clearFocus();
       }

    }

    public void setTextColor(int color)
    {
        _textColor = color;
        _textView.setTextColor(ColorUtility.convertToNative(color));
        _textView.setHintTextColor(ColorUtility.convertToNative(color));
        _renderLabel.textColor = color;
    }

    public int getTextColor()
    {
        return _textColor;
    }

    public void setTextFillColor(int color)
    {
        // The fill opacity is baked into the stored color, so getTextFillColor returns the color
        // with that alpha, not the value passed in.
        _backColor = ColorUtility.applyAlphaToColor(getFillOpacity(), color);
        _textView.setBackgroundColor(ColorUtility.convertToNative(_backColor));
    }

    public int getTextFillColor()
    {

        return _backColor;
    }

    public void setFontPercent(float percentFontSize)
    {
        _percentFontSize = percentFontSize;
        // Reapplies the font only after setTextFont has set a font and a positive size; until then
        // the percent waits for the first setTextFont call.
        if (_font != null && _fontSize > 0)
          setTextFont(_fontSize, _font);
    }

    public float getFontPercent()
    {
        return _percentFontSize;
    }

    public void setTextFont(float fontSize, String font)
    {
        _fontSize = fontSize;
        _font = font;
        // Effective size is percent times base size; for example, 20 at 1.5 gives 30, while
        // getFontSize still returns 20.
        _textView.setFont(_percentFontSize * fontSize, NativeUIUtility.utility().resolveNativeFont(font));
        _renderLabel.setFont(_percentFontSize * fontSize, font, font);
    }


    public String getFont()
    {
        return _font;
    }

    public float getFontSize()
    {
        return _fontSize;
    }

    public int calculateHeightToFit(int limitWidth)
    {
        _textView.calculateSizeToFit(limitWidth);
        return _textView.getCalculatedHeight();
    }

    public void registerTextChanged(ExecutionBlock textChanged)
    {
        _textView.registerTextChanged(textChanged);
    }

    @Override
    public void sizeChanged(int w, int h)
    {
        super.sizeChanged(w, h);
        measureView(_textView, 0, 0, w, h);
        measureView(_textOverlay, 0,0,w,h);
    }

    @Override
    public void annotationLostFocus()
    {
        super.annotationLostFocus();
        _textView.clearFocus();
        // With the overlay shown again, the next tap reselects the annotation before any text can
        // be edited.
        _textOverlay.setIsHidden(false);
        isEditable = false;
    }

    @Override
    public void annotationGotFocus()
    {
        super.annotationGotFocus();
        _textView.setFocus();
    }


    @Override
    public void exportAnnotationToCanvas(Canvas canvas, int w, int h, Object info)
    {
        // Exports the captured image of the whole view, scaled to w by h, rather than drawing the
        // text itself.
        visual.drawImage(canvas,  NativeUIUtility.utility().convertImageSourceToNativeImage(captureImage()), 0, 0, w, h);
    }
}
