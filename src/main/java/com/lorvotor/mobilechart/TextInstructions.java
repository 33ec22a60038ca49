/*
 * Lays out and draws one text label, optionally rotated, on an Android Canvas, with its text,
 * font, colors and anchor point set by the caller through public fields. draw measures the text,
 * skips it if it exceeds the given limits, and turns the anchor x, y into a top-left renderX,
 * renderY using the two alignments. It then hands the object to NativeUtility.drawText inside a
 * save/restore pair.
 */
package com.lorvotor.mobilechart;

import android.graphics.Canvas;
import android.graphics.Typeface;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPSize;

public class TextInstructions
{
    /**
     * Overwritten by calculateBoundsOfRect on each rotated draw; only its minY is read here.
     */
    RectRotationBounds _bounds = new RectRotationBounds();
    
    public float degrees;
    public String text;
    public Object fontResourceStream;
    public float fontSize;
    public int textColor;
    public int strokeColor;
    public TextHorizontalAlignment hAlignment = TextHorizontalAlignment.CENTER;
    public TextVerticalAlignment alignment;
    public float renderX;
    public float renderY;
    public float textHeight;
    public float textBaseline;
    public float x;
    public float y;
    public float strokeWidth = 0;
    public Typeface font;
    
     
     public void draw(Canvas context)
     {
         // A limit of -1 turns off both checks in the three-argument overload.
         this.draw(context, -1, -1);
     }
     
     public void draw(Canvas context, float restrictedWidth, float restrictedHeight)
     {
         // this method draws text at renderX, renderY
         
         CPSize textSize = NativeUtility.utility().measureTextIgnoreBaseline(this.text, this.font, this.fontSize);
         float textWidth = textSize.width;
         // textHeight and textBaseline are stored on the object rather than kept local, because
         // drawText receives this object.
         this.textHeight = textSize.height;
         
         this.textBaseline = NativeUtility.utility().getTextBaseline(this.text, this.font, this.fontSize);
         
         // text that does not fit the restricted size is not drawn; -1 means unrestricted
         if ((restrictedWidth == -1 || textWidth <= restrictedWidth) &&
             (restrictedHeight == -1 || this.textHeight <= restrictedHeight))
         {
             this.renderX = this.x;
             
             if (this.hAlignment == TextHorizontalAlignment.CENTER) {
                 // Example: x 100 and width 40 give renderX 80.
                 this.renderX =  this.x - textWidth/2;
             }
             
             if (this.alignment == TextVerticalAlignment.TOP) {
                 this.renderY = this.y;
             } else {
                 // Any alignment other than TOP, including null, centers the text vertically on y.
                 this.renderY = this.y - this.textHeight / 2;
             }
             
             NativeUtility.utility().saveCanvas(context);
             
             if (this.degrees != 0) {
                 float radians = CPMathUtility.convertDegreesToRadians(this.degrees);
                 
                 ChartsUtility.calculateBoundsOfRect(_bounds, this.renderX, this.renderY, textWidth, this.textHeight, radians);
                 if (this.alignment == TextVerticalAlignment.TOP) {
                    // Moves a top-aligned label down so its rotated box starts at y; renderY 50
                    // with minY 40 becomes 60.
                    this.renderY += (this.renderY - _bounds.minY);
                 }
                 
                 float pivotX = this.renderX + textWidth/2;
                 float pivotY = this.renderY + this.textHeight/2;
                 
                 // Translating to the text center, rotating, then translating back turns the text
                 // about its own center rather than the canvas origin.
                 NativeUtility.utility().translateCanvas(context, pivotX, pivotY);
                 NativeUtility.utility().rotateCanvas(context, radians);
                 NativeUtility.utility().translateCanvas(context, -pivotX, -pivotY);
             }
             
             NativeUtility.utility().drawText(context, this);
             
             // Undoes the rotation so later drawing on the same canvas is not turned.
             NativeUtility.utility().restoreCanvas(context);
         }
     }
}
