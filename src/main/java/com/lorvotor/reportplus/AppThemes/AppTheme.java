/*
 * Keeps the app's current theme in one static instance and exposes its colors, fonts and logo
 * through static accessors. Alongside them are factory methods that build themed labels, buttons,
 * switches, edit fields, seek bars and radio buttons. Subclasses provide the values through the
 * abstract getters at the end. Each factory reads the theme when it runs, so a widget keeps the
 * values it was built with. The ColorStateList and StateListDrawable objects built here use the
 * first state set that matches, so the pressed entry comes first and the empty catch-all last.
 */
package com.lorvotor.reportplus.AppThemes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

/**
 * Base type for all App level themes in the app.
 */
public abstract class AppTheme {

    /**
     * The one instance every static accessor below delegates to; it is private and assigned only
     * here, so those accessors return AppThemeLight's values.
     */
    private static AppTheme _currentTheme = new AppThemeLight();

    /**
     * Returns the default font for the current app theme.
     */
    public static Typeface resolveFont() {
        return _currentTheme.getFont();
    }

    /**
     * Returns the bold font for the current app theme.
     */
    public static Typeface resolveBoldFont() {
        return _currentTheme.getBoldFont();
    }

    /**
     * Returns the accent color of the current app theme. Usually used for
     * interactive elements in a dialog.
     */
    public static int accentColor() {
        return _currentTheme.getAccentColor();
    }

    /**
     * Returns the interactive text color of the current app theme. Usually used
     * for interactive buttons on top of the accent color.
     */
    public static int accentTextColor() {
        return _currentTheme.getAccentTextColor();
    }

    /**
     * Returns the primary background color of the current app theme.
     */
    public static int primaryBackgroundColor() {
        return _currentTheme.getPrimaryBackgroundColor();
    }

    /**
     * Returns the loading text color of the current app theme.
     */
    public static int loadingTextColor() {
        return _currentTheme.getLoadingTextColor();
    }

    /**
     * Returns the primary text color of the current app theme.
     */
    public static int primaryTextColor() {
        return _currentTheme.getPrimaryTextColor();
    }

    /**
     * Returns the minor text color of the current app theme.
     */
    public static int minorTextColor() {
        return _currentTheme.getMinorTextColor();
    }

    /**
     * Returns the actionable text color of the current app theme.
     */
    public static int actionableTextColor() {
        return _currentTheme.getActionableColor();
    }

    /**
     * Returns the outline color of the current app theme.
     */
    public static int outlineColor() {
        return _currentTheme.getOutlineColor();
    }

    /**
     * Returns the tab selection color of the current app theme.
     */
    public static int tabSelectionColor() {
        return _currentTheme.getTabSelectionColor();
    }

    /**
     * Returns the tab background color of the current app theme.
     */
    public static int tabAreaBackgroundColor() {
        return _currentTheme.getTabAreaBackgroundColor();
    }

    /**
     * Returns the toolbar item color of the current app theme.
     */
    public static int toolbarItemColor() {
        return _currentTheme.getToolbarItemColor();
    }

    /**
     * Returns the Error Color which we can use to Display Errors
     */
    public static int errorColor() {
        return _currentTheme.getErrorColor();
    }

    /**
     * The asset path is the folder Logo/ joined with the theme's logo name.
     */
    public static Bitmap logo() {
        return StyleSettingsHelper.resolveBitmapFromAssetName("Logo/" + _currentTheme.getLogoName());
    }

    /**
     * Fixed sizes shared by all themes. The factories pass them to setTextSize(float), which
     * Android reads as scaled pixels, so dialog items are 16 sp, headers 20 sp, and sub-items and
     * edit fields 12 sp.
     */
    public static float dialogMenuItemsSize() {
        return 16;
    }

    public static float dialogSubMenuItemsSize() {
        return 12;
    }

    public static float dialogEditTextSize() {
        return 12;
    }

    public static float dialogMenuHeaderItemsSize() {
        return 20;
    }

    /**
     * The int overloads resolve the resource id to a string first. Both label overloads end in the
     * three-argument createDialogLabel, with interactive true here and false in
     * createDialogLabel(Context, String).
     */
    public static TextView createInteractiveDialogLabel(Context context, int textId) {
        return createInteractiveDialogLabel(context, StyleSettingsHelper.resolveStringFromResourceId(textId));
    }

    public static TextView createInteractiveDialogLabel(Context context, String text) {
        return createDialogLabel(context, text, true);
    }

    public static TextView createDialogLabel(Context context, int textId) {
        return createDialogLabel(context, StyleSettingsHelper.resolveStringFromResourceId(textId));
    }

    public static TextView createDialogLabel(Context context, String text) {
        return createDialogLabel(context, text, false);
    }

    /**
     * interactive is a boxed Boolean, so passing null throws a NullPointerException when it is
     * unboxed in the if. Interactive labels get bold text, pressed and disabled colors and 2 dp of
     * vertical padding; plain ones get the regular font in the accent color.
     */
    public static TextView createDialogLabel(Context context, String text, Boolean interactive) {
        TextView result = new TextView(context);
        result.setText(text);
        result.setTextSize(dialogMenuItemsSize());
        result.setBackgroundColor(Color.TRANSPARENT);

        if (interactive) {
            result.setTypeface(resolveBoldFont());
            // A pressed label shows the outline color even when enabled, because the pressed entry
            // is checked before the disabled one. An idle enabled label falls through to the empty
            // set and shows the accent color.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{-android.R.attr.state_enabled},
                            new int[0],
                    },
                    new int[]{
                            outlineColor(),
                            outlineColor(),
                            accentColor(),
                    }
            );
            result.setTextColor(colorStateList);

            // 2 dp in pixels, for example 4 px at density 2.
            int padding = (int) (2 * StyleSettingsHelper.helper.density);
            result.setPadding(0, padding, 0, padding);
        } else {
            result.setTypeface(resolveFont());
            result.setTextColor(accentColor());
        }

        return result;
    }

    public static TextView createDialogHeaderLabel(Context context, int textId) {
        return createDialogHeaderLabel(context, StyleSettingsHelper.resolveStringFromResourceId(textId));
    }

    public static TextView createDialogHeaderLabel(Context context, String text) {
        TextView result = new TextView(context);
        result.setText(text);
        result.setTextSize(dialogMenuHeaderItemsSize());
        result.setTextColor(primaryTextColor());
        result.setTypeface(resolveBoldFont());
        return result;
    }

    public static TextView createMinorDialogLabel(Context context) {
        TextView result = new TextView(context);
        result.setTextSize(dialogSubMenuItemsSize());
        result.setTextColor(minorTextColor());
        result.setTypeface(resolveFont());
        return result;
    }

    /**
     * Same as createButton, except that its resting text color is the toolbar item color instead
     * of the actionable color.
     */
    public static Button createToolbarButton(Context context, int textId, int textSize, View.OnClickListener clickListener) {
        return createButton(context, StyleSettingsHelper.resolveStringFromResourceId(textId), textSize, clickListener, toolbarItemColor());
    }

    public static Button createButton(Context context, int textId, int textSize, View.OnClickListener clickListener) {
        return createButton(context, StyleSettingsHelper.resolveStringFromResourceId(textId), textSize, clickListener);
    }

    public static Button createButton(Context context, String text, int textSize, View.OnClickListener clickListener) {
        return createButton(context, text, textSize, clickListener, actionableTextColor());
    }

    /**
     * Builds a flat, transparent, unpadded, centered button. Its text is the minor color while
     * pressed, the outline color while disabled and textColor otherwise, checked in that order.
     */
    private static Button createButton(Context context, String text, int textSize, View.OnClickListener clickListener, int textColor) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(clickListener);

        // Create a style similar to the Flat button styles.
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setTypeface(resolveFont());
        b.setTextSize(textSize);
        b.setPadding(0, 0, 0, 0);
        b.setGravity(Gravity.CENTER);

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[0],
                },
                new int[]{
                        minorTextColor(),
                        outlineColor(),
                        textColor
                }
        );

        b.setTextColor(colorStateList);
        return b;
    }

    /**
     * Creates a very simple borderless button for use in dialogs.
     */
    public static Button createDialogButton(Context context, String text, int textSize, View.OnClickListener clickListener) {
        // Starts from the platform borderless style, then overrides background, font, padding and
        // colors. Padding is 5 raw pixels per side, not scaled by density.
        Button b = new Button(context, null, android.R.attr.borderlessButtonStyle);
        b.setText(text);
        b.setOnClickListener(clickListener);

        // Create a style similar to the Flat button styles.
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setTypeface(resolveBoldFont());
        b.setTextSize(textSize);
        b.setPadding(5, 0, 5, 0);
        b.setGravity(Gravity.CENTER);

        // While pressed the text turns the primary background color, which contrasts with the
        // accent fill the background drawable shows in the same state.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[0],
                },
                new int[]{
                        primaryBackgroundColor(),
                        outlineColor(),
                        accentColor(),
                }
        );
        b.setTextColor(colorStateList);

        // The background follows the same order as the text colors: an accent rectangle while
        // pressed, and transparent when disabled or idle.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRectDrawableForColor(accentColor()));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRectDrawableForColor(Color.TRANSPARENT));
        stateListDrawable.addState(new int[0], createRectDrawableForColor(Color.TRANSPARENT));
        b.setBackground(stateListDrawable);

        return b;
    }

    /**
     * Returns a rectangle filled with the given color, used for button backgrounds and switch
     * thumbs.
     */
    private static Drawable createRectDrawableForColor(int color) {
        RectShape rectShape = new RectShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * The starting checked state is set before the listener is attached, so that setChecked call
     * does not notify it.
     */
    public static Switch createSwitch(Context context, int titleID, int onButtonTextID, int offButtonTextID, CompoundButton.OnCheckedChangeListener checkedChangeListener, boolean startingValue) {
        Switch result = new Switch(context);
        // A titleID of zero or less means no title text is set.
        if (titleID > 0) {
            result.setText(titleID);
        }
        result.setTextSize(dialogMenuItemsSize());
        result.setTextColor(primaryTextColor());
        result.setTypeface(resolveFont());
        result.setChecked(startingValue);
        result.setTextOn(StyleSettingsHelper.resolveStringFromResourceId(onButtonTextID));
        result.setTextOff(StyleSettingsHelper.resolveStringFromResourceId(offButtonTextID));

        if (checkedChangeListener != null) {
            result.setOnCheckedChangeListener(checkedChangeListener);
        }

        // Thumb color by first matching state: pressed uses the primary text color, disabled the
        // outline color, unchecked the minor text color. The empty set, reached only when checked,
        // enabled and not pressed, gives the accent color.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRectDrawableForColor(primaryTextColor()));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRectDrawableForColor(outlineColor()));
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, createRectDrawableForColor(minorTextColor()));
        stateListDrawable.addState(new int[]{}, createRectDrawableForColor(accentColor()));
        result.setThumbDrawable(stateListDrawable);

        addStylizedSwitchTrack(result);

        return result;
    }

    /**
     * The track is an outline-colored rectangle with an intrinsic height of 20 dp, inset 4 px on
     * every side.
     */
    private static void addStylizedSwitchTrack(Switch result) {
        ShapeDrawable thumbDrawable = new ShapeDrawable();
        thumbDrawable.setIntrinsicHeight((int)(20 * StyleSettingsHelper.helper.density));
        Paint paint = thumbDrawable.getPaint();
        paint.setColor(AppTheme.outlineColor());
        paint.setStyle(Paint.Style.FILL);
        InsetDrawable trackDrawable = new InsetDrawable(thumbDrawable, 4);
        result.setTrackDrawable(trackDrawable);
    }

    public static EditText createNewEditText(Context context) {
        EditText editView = new EditText(context);
        editView.setTextSize(dialogEditTextSize());
        editView.setTextColor(primaryTextColor());
        editView.setTypeface(resolveFont());
        editView.setHintTextColor(actionableTextColor());
        // Single-line plain text with the keyboard's suggestions turned off.
        editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        return editView;
    }

    /**
     * Builds a layered rounded rectangle of the given color with an 8 px corner radius. Underneath
     * is an inset copy 5 px in from each side; on top is a left-anchored horizontal ClipDrawable
     * of the same rectangle.
     */
    private static Drawable getProgressDrawable(int colorValue) {
        GradientDrawable border = new GradientDrawable();
        border.setColor(colorValue);
        border.setCornerRadius(8);
        ClipDrawable clip = new ClipDrawable(border, Gravity.LEFT,
                ClipDrawable.HORIZONTAL);

        InsetDrawable finalProgressBar = new InsetDrawable(border, 5, 5, 5, 5);

        Drawable[] seekBarDrawables = new Drawable[2];

        seekBarDrawables[0] = finalProgressBar;
        seekBarDrawables[1] = clip;

        return new LayerDrawable(seekBarDrawables);
    }

    /**
     * A filled circle of the given color, 25 dp across; at density 3 that is 75 px.
     */
    private static Drawable getThumbDrawable(int color) {
        ShapeDrawable thumbDrawable = new ShapeDrawable(new OvalShape());
        thumbDrawable.setIntrinsicHeight((int) (25 * StyleSettingsHelper.helper.density));
        thumbDrawable.setIntrinsicWidth((int) (25 * StyleSettingsHelper.helper.density));
        Paint paint = thumbDrawable.getPaint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return thumbDrawable;
    }

    public static SeekBar createSeekBar(Context context) {
        SeekBar result = new SeekBar(context);

        // The accent track is wrapped in a left-anchored horizontal ClipDrawable and stacked over
        // the outline-colored track, so the clipped accent part is drawn over the full outline
        // background.
        Drawable progressDrawable = new ClipDrawable(getProgressDrawable(accentColor()), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        progressDrawable.setState(new int[]{android.R.attr.progress});

        Drawable backgroundDrawable = getProgressDrawable(outlineColor());
        backgroundDrawable.setState(new int[]{android.R.attr.background});

        LayerDrawable progressLayerDrawable = new LayerDrawable(
                new Drawable[]{
                        backgroundDrawable, progressDrawable,});

        result.setProgressDrawable(progressLayerDrawable);

        StateListDrawable thumbDrawableState = new StateListDrawable();
        // The thumb shows the full accent color while pressed. In any other state it shows the
        // accent color with its alpha set to 200 by StyleSettingsHelper.changeColorAlpha.
        Drawable thumbDrawable = getThumbDrawable(accentColor());
        thumbDrawableState.addState(new int[]{android.R.attr.state_pressed}, thumbDrawable);

        Drawable nonActive = getThumbDrawable(StyleSettingsHelper.changeColorAlpha(accentColor(), 200));
        thumbDrawableState.addState(new int[]{}, nonActive);
        // default enabled

        result.setThumb(thumbDrawableState);

        return result;
    }

    /**
     * A radio button with the sub-item text size, primary text color and regular font; no text or
     * listener is set here.
     */
    public static RadioButton createRadioButton(Context context) {
        RadioButton b = new RadioButton(context);
        b.setTextSize(dialogSubMenuItemsSize());
        b.setTextColor(primaryTextColor());
        b.setTypeface(resolveFont());
        return b;
    }

    /**
     * Each theme supplies these values; the static accessors above read them from the current
     * theme at call time.
     */
    public abstract int getAccentColor();

    public abstract int getAccentTextColor();

    public abstract int getActionableColor();

    public abstract Typeface getBoldFont();

    public abstract int getErrorColor();

    public abstract Typeface getFont();

    public abstract int getLoadingTextColor();

    public abstract String getLogoName();

    public abstract int getMinorTextColor();

    public abstract int getOutlineColor();

    public abstract int getPrimaryBackgroundColor();

    public abstract int getPrimaryTextColor();

    public abstract int getTabAreaBackgroundColor();

    public abstract int getTabSelectionColor();

    public abstract int getToolbarItemColor();
}
