/*
 * Draws a grid cell as a solid colour swatch with an optional selection outline. Two child views
 * cover the whole cell: the swatch view behind, coloured by setColor, and a border view added
 * after it so its stroked rectangle draws on top. Selection events repaint only the border view.
 */
package com.lorvotor.reportplus.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

/**
 * Custom cell for the {@link ColorSelectorColumn ColorSelectorColumn}.
 */
public class ColorSelectorCell extends IGGridViewCell
{
	View _subView;
	View _borderView;
	boolean _setSelectedBorderColor;

	/**
	 * Constructor for this cell.
	 * @param identifier the identifier of the cell.
	 */
	public ColorSelectorCell(Context context, String identifier, boolean setSelectedBorderColor)
	{
		super(context, identifier);
		setBackgroundColor(Color.TRANSPARENT);
		// Read only in onSelected; onUnselected clears the border whatever this flag holds.
		_setSelectedBorderColor = setSelectedBorderColor;
		_subView = new View(context);
		addView(_subView);

		_borderView = new View(context);
		addView(_borderView);
	}

	/**
	 * Sets the color of the Cell.
	 * @param color the color to set to the Cell
	 */
	public void setColor(int color)
	{
		_subView.setBackgroundColor(color);
	}

	@Override
	public void onSelected()
	{
		super.onSelected();
		// With the flag off, selecting leaves the border transparent, so the cell shows no
		// outline.
		if (_setSelectedBorderColor)
			setBorder(AppTheme.tabSelectionColor());
	}

	@Override
	public void onUnselected()
	{
		super.onUnselected();
		setBorder(Color.TRANSPARENT);
	}

	private void setBorder(int color)
	{
		RectShape rect = new RectShape();
		ShapeDrawable rectShapeDrawable = new ShapeDrawable(rect);
		Paint paint = rectShapeDrawable.getPaint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is four density-independent pixels, so on a density of 2 it is 8 physical
		// pixels wide.
		paint.setStrokeWidth(4 * StyleSettingsHelper.helper.density);
		_borderView.setBackgroundDrawable(rectShapeDrawable);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int offset = 0;

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Both children get the cell's full width and height at a zero offset, so the border
		// outline traces the swatch's edge.
		measureView(_subView, offset, offset, width + offset, height + offset);
		measureView(_borderView, offset, offset, width + offset, height + offset);
	}
}
