/*
 * A button that pairs the inherited path icon and optional drop-down arrow with a text label that
 * is created only when first needed. ensureLabel builds the label from the current color and
 * applies any font that setFont stored before the label existed. show and hide flip _showing, then
 * either run the AnimationHelper, which calls back into animationTick, or jump straight to the
 * final label color when the highlight duration is zero. sizeChanged places icon, label and arrow
 * in one of three layouts, while calculateSizeToFit computes the preferred size that
 * getCalculatedWidth and getCalculatedHeight return.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;

/**
   Button implementation with a label supported.
*/
public class PathIconLabelButton extends PathIconButton implements AnimationHelperDelegate {

   AnimationHelper _animator;
   boolean _showing;
   /**
    * _fontSize and _font hold a font requested before the label exists; ensureLabel applies them
    * only when both are set, then clears them.
    */
   float _fontSize;
   Typeface _font;
   
   /**
    * _calcW and _calcH change only in calculateSizeToFit when a label exists, so they stay 0 until
    * then.
    */
   int _calcH, _calcW, _padding;
   /**
    * True only when the last setText had a non-empty string; it picks the layout branch in
    * sizeChanged.
    */
   boolean _hasText = false;
   private CPLabel _label;
   
   public PathIconLabelButton() {
	   super();
   }
   
   public PathIconLabelButton(boolean isDropDown) {
	   super(isDropDown);
   }
   
   public void setup() {
      super.setup();
      _animator = new AnimationHelper(this);
      // The default padding is 10 density units converted to pixels.
      _padding = NativeUIUtility.utility().densify(10);
   }
   
   private void ensureLabel() {
      if (_label == null) {
         _label = new CPLabel();
         _label.setTextColor(ColorUtility.convertToNative(getColor()));
         addView(_label);
         if (_fontSize > 0 && _font != null) {
            _label.setFont(_fontSize, _font);
            _font = null;
            _fontSize = 0;
         }
      }
   }
   
   public double animationDuration() {
      return this.getHiglightDuration();
   }
   
   /**
    * resolveTransitionColor uses _showing to decide whether the label color moves toward or away
    * from the highlight at this percent.
    */
   public void animationTick(double percent) {
      if (_label != null) {
         _label.setTextColor(ColorUtility.convertToNative(resolveTransitionColor(percent, _showing)));   
      }
   }
   
   public void animationFinished() {
      
   }
   
   public void setTextAlignment(int align) {
      ensureLabel();
      _label.setGravity(align);
   }
   
   /**
    * This only stores the value; the layout does not change until the next sizeChanged or
    * calculateSizeToFit.
    */
   public int setPadding(int value) {
      _padding = value;
      return value;
   }
   
   public int getPadding() {
	   return _padding;
   }

   
   protected void show(int x, int y) {
      super.show(x, y);
      // The guard stops repeated show calls from restarting the color animation; hide mirrors it.
      if (!_showing) {
         _showing = true;
         if (this.getHiglightDuration() > 0) {
            _animator.startWhereWeLeftOff();   
         }
         else {
            // With no duration, one tick at 1 lands directly on the final color.
            animationTick(1);
         }
      }
   }
   
   protected void hide(int x, int y) {
      super.hide(x, y);
      if (_showing) {
         _showing = false;
         if (this.getHiglightDuration() > 0) {
            _animator.startWhereWeLeftOff();   
         }
         else {
            animationTick(1);
         }
      }
   }
   
   public void setColor(int value) {
      super.setColor(value);
      if (_label != null) {
         _label.setTextColor(value);   
      }
   }
   
   public void setText(String value)
   {
      // A null value never creates a label, but if one already exists, null or "" empties and
      // hides it.
      if (value != null) {
         ensureLabel();
      }
      if (_label != null)
      {
         _hasText = (value != null) && (value.length() > 0);
         _label.setText(value);
         _label.setIsHidden(!_hasText);
      }
   }
   
   public void setFont(float fontSize,Typeface font)
   {
      if (_label != null) {
         _label.setFont(fontSize, font);
      }
      else {
         _fontSize = fontSize;
         _font = font;
      }
   }
   
   public void enable() {
      super.enable();
      if (_label != null) {
         _label.setTextColor(ColorUtility.convertToNative(getColor()));   
      }
   }
   
   public void disable() {
      super.disable();
      if (_label != null) {
         // A disabled label is drawn in the current color lightened or darkened by 0.5.
         _label.setTextColor(ColorUtility.convertToNative(ColorUtility.lightenOrDarkenColor(getColor(),0.5)));   
      }
   }
   
   public void sizeChanged(int width, int height) {
      super.sizeChanged(width, height);
      
      int lh = 0;
      
      if (_label != null) {
         _label.calculateSizeToFit();
         lh = _label.getCalculatedHeight();
      }
      
      int iw, ih;
      
      int padding = _padding;
      
      // With no text the icon takes its size from the full height. With an arrow, the icon is
      // shifted left so the pair is centered: width 100 and icon 20 put the icon at 30 and the
      // arrow at 50.
      if (!_hasText) {
         //Center the icon, if there is a dropdown arrow then center everything
         int v = this.resolveIconSize(height);
         iw = ih = v;
         int x = width / 2 - iw / 2;
         
         if (_dropDownArrow != null) {
            //Invert
            x = width / 2 - iw;
            measureView(_dropDownArrow, x + iw, height / 2 - iw / 2, iw, ih);
         }
         
         measureView(_icon, x, height / 2 - iw / 2, iw, ih);
         
      } else if (_icon.hasIcon) {
         //Set icon,label and dropdown arrow sizes and pad accordingly
         int v = this.resolveIconSize(lh);
         iw = ih = v;
         
         int x = padding;
         measureView(_icon, x, height / 2 - iw / 2, iw, ih);
         x += iw + padding;
         
         // For example, width 200, padding 10 and icon 16 give x 36 and label width 154; an arrow
         // removes 6 more and sits at 184.
         int rightWidth = width - x - padding;
         
         if (_dropDownArrow != null) {
            int removeWidth = (iw - padding);
            rightWidth -= removeWidth;
            measureView(_dropDownArrow, width - iw, height / 2 - iw / 2, iw, ih);   
         }
         
         measureView(_label, x, height / 2 - lh / 2, rightWidth, lh);
      } else {
         //Move label over to left
         int x = padding;
         
         // With no icon, the icon view collapses to zero size so the label owns the row.
         iw = ih = 0;
         measureView(_icon, 0, 0, iw, ih);
         
         int rightWidth = width - padding * 2;
         if (_label != null) {
            measureView(_label, x, height / 2 - lh / 2, rightWidth, lh);
         }

      }
   }
   
   public void calculateSizeToFit() {
      super.calculateSizeToFit();
      if (_label != null) {
         _label.calculateSizeToFit();
         
         int lw = _label.getCalculatedWidth();
         int lh = _label.getCalculatedHeight();
         int iw, ih;
         int padding = _padding;
         
         // The height is the label height plus padding above and below.
         _calcH = padding * 2 + lh;
         
         if (_icon.hasIcon) {
            int v = this.resolveIconSize(lh);
            iw = v;
            // For example, padding 10, icon 16 and label 60 give 10+16+10+10+60 = 106.
            _calcW = padding + iw + padding + padding + lw;
         } else {
            _calcW = padding + lw + padding;
         }
         
         if (_dropDownArrow != null) {
            // An arrow adds one more icon-sized slot plus padding.
            _calcW += this.resolveIconSize(lh) + padding;
         }
      }
   }
   
   public int getCalculatedWidth() {
      return _calcW;
   }
   
   public int getCalculatedHeight() {
      return _calcH;
   }
}
