/*
 * Theme base class: subclasses supply colours as ints and fonts as names. The base turns the
 * colours into native colours through ColorUtility and the names into Typeface objects through
 * NativeUIUtility. Each getNative... getter converts its abstract colour again on every call, and
 * each font getter resolves its name the same way. A subclass overrides the abstract members and,
 * if needed, the nav bar fonts and sizes. createNavBarButton combines these into a styled button.
 */
package com.lorvotor.controls;

import android.graphics.Typeface;

public abstract class UIThemeHelper {
	/**
	 * The getNative... getters below pass these colour values through
	 * ColorUtility.convertToNative.
	 */
	public abstract int getMainBackgroundColor();
	
	public abstract String getLightFontName();
	
	public abstract int getMainTitleColor();
	
	public abstract int getSecondaryTitleColor();
	
	public abstract int getItemBackgroundColor();
	
	public abstract int getItemTitleColor();
	
	public abstract int getNavBackgroundColor();
	
	public abstract int getNavTitleColor();
	
	public abstract int getNavTitleLightColor();
	
	public abstract int getActionColor();
	
	public abstract int getActionTitleColor();
	
	public abstract int getPopupBackgroundColor();
	
	public abstract int getPopupHeaderColor();
	
	public abstract int getPopupHeaderTitleColor();
	
	public abstract int getPopupItemTitleColor();
	
	public abstract int getErrorColor();
	
	public abstract int getPopupBorderColor();
	
	public abstract String getRegularFontName();
	
	public abstract String getBoldFontName();
	
	public int getNativeMainBackgroundColor() {
		return ColorUtility.convertToNative(getMainBackgroundColor());
	}
	
	public int getNativeMainTitleColor() {
		return ColorUtility.convertToNative(getMainTitleColor());
	}
	
	public int getNativeSecondaryTitleColor() {
		return ColorUtility.convertToNative(getSecondaryTitleColor());
	}
	
	public int getNativeItemBackgroundColor() {
		return ColorUtility.convertToNative(getItemBackgroundColor());
	}
	
	public int getNativeItemTitleColor() {
		return ColorUtility.convertToNative(getItemTitleColor());
	}
	
	public int getNativeNavBackgroundColor() {
		return ColorUtility.convertToNative(getNavBackgroundColor());
	}
	
	public int getNativeNavTitleColor() {
		return ColorUtility.convertToNative(getNavTitleColor());
	}
	
	public int getNativeNavTitleLightColor() {
		return ColorUtility.convertToNative(getNavTitleLightColor());
	}
	
	public int getNativeActionColor() {
		return ColorUtility.convertToNative(getActionColor());
	}
	
	public int getNativeActionTitleColor() {
		return ColorUtility.convertToNative(getActionTitleColor());
	}
	
	public int getNativePopupBackgroundColor() {
		return ColorUtility.convertToNative(getPopupBackgroundColor());
	}
	
	public int getNativePopupHeaderColor() {
		return ColorUtility.convertToNative(getPopupHeaderColor());
	}
	
	public int getNativePopupHeaderTitleColor() {
		return ColorUtility.convertToNative(getPopupHeaderTitleColor());
	}
	
	public int getNativePopupItemTitleColor() {
		return ColorUtility.convertToNative(getPopupItemTitleColor());
	}
	
	public int getNativePopupBorderColor() {
		return ColorUtility.convertToNative(getPopupBorderColor());
	}
	
	public int getNativeErrorColor() {
		return ColorUtility.convertToNative(getErrorColor());
	}
	
	/**
	 * The three drawing fonts use resolveNativeDrawingFont and the other three use
	 * resolveNativeFont, so one font name can resolve through two different paths.
	 */
	public Typeface getDrawingLightFont() {		
		return NativeUIUtility.utility().resolveNativeDrawingFont(getLightFontName());
	}
	
	public Typeface getDrawingRegularFont() {
		return NativeUIUtility.utility().resolveNativeDrawingFont(getRegularFontName());
	}
	
	public Typeface getDrawingBoldFont() {
		return NativeUIUtility.utility().resolveNativeDrawingFont(getBoldFontName());
	}
	
	public Typeface getLightFont() {
		return NativeUIUtility.utility().resolveNativeFont(getLightFontName());
	}
	
	public Typeface getRegularFont() {
		return NativeUIUtility.utility().resolveNativeFont(getRegularFontName());
	}
	
	public Typeface getBoldFont() {
		return NativeUIUtility.utility().resolveNativeFont(getBoldFontName());
	}
	
	/**
	 * By default the nav bar title uses the regular font at 18 and its buttons use the light font
	 * at 16; a subclass can override each of these separately.
	 */
	public Typeface resolveNavBarFont() {
		return getRegularFont();
	}
	
	public float resolveNavBarFontSize() {
		return 18;
	}
	
	public Typeface resolveNavBarButtonFont() {
		return getLightFont();
	}
	
	public float getNavBarFontSize() {
		return 16;
	}
	
	/**
	 * A null title or icon leaves that part unset. The button shows in the native nav title
	 * colour, highlights in the native action colour and gets handler whatever its value.
	 */
	public PathIconLabelButton createNavBarButton(String title, PathIcon icon, PointExecutionBlock handler) {
		PathIconLabelButton lb = new PathIconLabelButton();
		
		if (title != null) {
			lb.setText(title);
		}
		
		lb.setFont(getNavBarFontSize(), resolveNavBarButtonFont());
		
		if (icon != null) {
			lb.setIcon(icon);
		}
		
		// Draws the button filled rather than as an outline, and uses the custom highlight mode
		// with the colour set below.
		lb.setOutlineOnly(false);
		lb.setHighlightMode(CPInteractionViewMode.CUSTOM);
		lb.setColor(getNativeNavTitleColor());
		lb.setHighlightColor(getNativeActionColor());
		
		lb.addClickHandler(handler);
		
		return lb;
	}
}
