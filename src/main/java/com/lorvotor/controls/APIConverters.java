/*
 * Static converters map values between the controls types and their com.lorvotor.graphics
 * counterparts, in both directions. Each overload builds a fresh object and copies fields into it
 * one by one. convertStyle hands its fill and stroke to convertBrush, so the brush overloads carry
 * most of the logic. Brushes are sorted into radial gradient, linear gradient or solid. Colours
 * travel as packed Android ARGB ints on the graphics side and as four signed byte channels on the
 * controls side. Converting back to controls types, a gradient with fewer than two stops collapses
 * into a plain Brush.
 */
package com.lorvotor.controls;

import com.lorvotor.graphics.SolidColorBrush;

/**
 * Converts geometry, style and brush values between the types of this package and their
 * com.lorvotor.graphics counterparts, field by field. A null input always yields null.
 */
class APIConverters
{
	/**
	 * Creates a new graphics Rect and copies left, top, width and height into it; the Point and
	 * reverse overloads work the same way.
	 */
	public static com.lorvotor.graphics.Rect convertRect(Rect rect)
	{
		com.lorvotor.graphics.Rect ret;
		if (rect == null)
		{
			ret = null;
		}
		else
		{
			ret = new com.lorvotor.graphics.Rect();
			ret.setLeft(rect.getLeft());
			ret.setTop(rect.getTop());
			ret.setWidth(rect.getWidth());
			ret.setHeight(rect.getHeight());
		}
		return ret;
	}

	public static Rect convertRect(com.lorvotor.graphics.Rect rect)
	{
		Rect ret;
		if (rect == null)
		{
			ret = null;
		}
		else
		{
			ret = new Rect();
			ret.setLeft(rect.getLeft());
			ret.setTop(rect.getTop());
			ret.setWidth(rect.getWidth());
			ret.setHeight(rect.getHeight());
		}
		return ret;
	}

	public static com.lorvotor.graphics.Point convertPoint(Point point)
	{
		com.lorvotor.graphics.Point ret;
		if (point == null)
		{
			ret = null;
		}
		else
		{
			ret = new com.lorvotor.graphics.Point();
			ret.setX(point.getX());
			ret.setY(point.getY());
		}
		return ret;
	}

	public static Point convertPoint(com.lorvotor.graphics.Point point)
	{
		Point ret;
		if (point == null)
		{
			ret = null;
		}
		else
		{
			ret = new Point();
			ret.setX(point.getX());
			ret.setY(point.getY());
		}
		return ret;
	}

	public static com.lorvotor.graphics.Style convertStyle(Style style)
	{
		com.lorvotor.graphics.Style ret;
		if (style == null)
		{
			ret = null;
		}
		else
		{
			ret = new com.lorvotor.graphics.Style();
			// Fill and stroke go through convertBrush, so a missing brush stays null and the
			// gradient kind is kept.
			ret.setFill(convertBrush(style.getFill()));

			ret.setStroke(convertBrush(style.getStroke()));

			ret.setOpacity(style.getOpacity());
			ret.setStrokeThickness(style.getStrokeThickness());
		}
		return ret;
	}

	public static Style convertStyle(com.lorvotor.graphics.Style style)
	{
		Style ret;
		if (style == null)
		{
			ret = null;
		}
		else
		{
			ret = new Style();
			ret.setFill(convertBrush(style.getFill()));

			ret.setStroke(convertBrush(style.getStroke()));

			ret.setOpacity(style.getOpacity());
			ret.setStrokeThickness(style.getStrokeThickness());
		}
		return ret;
	}

	/**
	 * The radial flag is checked before isGradient, so a brush with both flags set becomes radial.
	 * The cast after each flag assumes the flag matches the subclass; if it does not, a
	 * ClassCastException is thrown.
	 */
	public static com.lorvotor.graphics.Brush convertBrush(Brush brush)
	{
		com.lorvotor.graphics.Brush result;
		if (brush == null)
		{
			result = null;
		}
		else
		{
			if (brush.isRadialGradient)
			{
				com.lorvotor.graphics.RadialGradientBrush grad = new com.lorvotor.graphics.RadialGradientBrush();
				result = grad;
				RadialGradientBrush inputGrad = (RadialGradientBrush)brush;

				// Centre, radii and the flag are copied only when useCustomDirection is set;
				// otherwise the new brush keeps its own defaults for all of them.
				if (inputGrad.useCustomDirection)
				{
					grad.setCenterY(inputGrad.centerY);
					grad.setCenterX(inputGrad.centerX);
					grad.setRadiusX(inputGrad.radiusX);
					grad.setRadiusY(inputGrad.radiusY);
					grad.setUseCustomDirection(inputGrad.useCustomDirection);
				}


				// gradientStops must be non-null because its length is read directly. Stops are
				// appended in array order with their offsets unchanged.
				for (int i = 0; i < inputGrad.gradientStops.length; i++)
				{
					GradientStop stop = inputGrad.gradientStops[i];

					com.lorvotor.graphics.GradientStop retStop = new com.lorvotor.graphics.GradientStop();
					retStop.setOffset(stop.offset);
					// Each channel is cast to int and masked with 255 so a negative byte maps back
					// to 0..255 before packing. For example, a stored byte of -56 gives 200.
					retStop.setColor(android.graphics.Color.argb(((int)stop.getColor().getA() & 255),
							((int)stop.getColor().getR() & 255),
							((int)stop.getColor().getG() & 255),
							((int)stop.getColor().getB() & 255)));
					grad.getGradientStops().add(retStop);
				}
			}
			else
			{
				// A brush that is not radial but has isGradient set becomes a linear gradient,
				// handled the same way as the radial branch.
				if (brush.isGradient)
				{
					com.lorvotor.graphics.LinearGradientBrush grad = new com.lorvotor.graphics.LinearGradientBrush();
					result = grad;
					LinearGradientBrush inputGrad = (LinearGradientBrush)brush;

					if (inputGrad.useCustomDirection)
					{
						grad.setStartY(inputGrad.startY);
						grad.setStartX(inputGrad.startX);
						grad.setEndX(inputGrad.endX);
						grad.setEndY(inputGrad.endY);
						grad.setUseCustomDirection(inputGrad.useCustomDirection);
					}


					for (int i = 0; i < inputGrad.gradientStops.length; i++)
					{
						GradientStop stop = inputGrad.gradientStops[i];

						com.lorvotor.graphics.GradientStop retStop = new com.lorvotor.graphics.GradientStop();
						retStop.setOffset(stop.offset);
						retStop.setColor(android.graphics.Color.argb(((int)stop.getColor().getA() & 255),
								((int)stop.getColor().getR() & 255),
								((int)stop.getColor().getG() & 255),
								((int)stop.getColor().getB() & 255)));
						grad.getGradientStops().add(retStop);
					}
				}
				else
				{

					// A brush with neither gradient flag becomes a solid colour brush built from
					// its own colour.
					SolidColorBrush solid = new com.lorvotor.graphics.SolidColorBrush();
					result = solid;
					solid.setColor(android.graphics.Color.argb(((int)brush.getColor().getA() & 255),
							((int)brush.getColor().getR() & 255),
							((int)brush.getColor().getG() & 255),
							((int)brush.getColor().getB() & 255)));
				}
			}
		}
		return result;
	}

	/**
	 * Chooses the branch from getBrushType. Any type other than RADIAL_GRADIENT or LINEAR_GRADIENT
	 * is treated as a SolidColorBrush.
	 */
	public static Brush convertBrush(com.lorvotor.graphics.Brush brush)
	{
		Brush solid;
		if (brush == null)
		{
			solid = null;
		}
		else
		{
			Brush ret;
			if (brush.getBrushType().equals(com.lorvotor.graphics.BrushType.RADIAL_GRADIENT))
			{
				RadialGradientBrush grad = new RadialGradientBrush();
				ret = grad;
				com.lorvotor.graphics.RadialGradientBrush inputGrad = (com.lorvotor.graphics.RadialGradientBrush)brush;

				if (inputGrad.getUseCustomDirection())
				{
					grad.centerY = inputGrad.getCenterY();
					grad.centerX = inputGrad.getCenterX();
					// isAbsolute is forced to false only when custom direction data is copied;
					// without a custom direction, the field keeps whatever the new brush starts
					// with.
					grad.isAbsolute = false;
					grad.radiusX = inputGrad.getRadiusX();
					grad.radiusY = inputGrad.getRadiusY();
					grad.useCustomDirection = inputGrad.getUseCustomDirection();
				}


				// With no stops, the gradient and any direction already copied into it are
				// dropped. A plain Brush with fill "transparent" is returned directly.
				if (inputGrad.getGradientStops() == null || inputGrad.getGradientStops().size() < 1)
				{
					solid = new Brush();
					solid.setFill("transparent");
					return solid;
				}

				// The null case has already returned, so this branch runs only for exactly one
				// stop. That stop's colour becomes a solid plain Brush, and its offset is lost.
				if (inputGrad.getGradientStops() == null || inputGrad.getGradientStops().size() < 2)
				{
					solid = new Brush();
					com.lorvotor.graphics.GradientStop stop = inputGrad.getGradientStops().get(0);

					Color col = new Color();
					// Color.alpha, red, green and blue each yield 0..255, and the byte cast wraps
					// values above 127. For example, 200 becomes -56, which the forward conversion
					// masks back to 200.
					col.setA((byte)android.graphics.Color.alpha(stop.getColor()));
					col.setR((byte)android.graphics.Color.red(stop.getColor()));
					col.setG((byte)android.graphics.Color.green(stop.getColor()));
					col.setB((byte)android.graphics.Color.blue(stop.getColor()));

					solid.setColor(col);
					return solid;
				}

				// With two or more stops, the array matches the list size and keeps list order.
				// Each offset and colour is copied into a new controls GradientStop.
				GradientStop[] stops = new GradientStop[inputGrad.getGradientStops().size()];
				for (int i = 0; i < inputGrad.getGradientStops().size(); i++)
				{
					com.lorvotor.graphics.GradientStop stop = inputGrad.getGradientStops().get(i);

					GradientStop retStop = new GradientStop();

					Color col = new Color();
					col.setA((byte)android.graphics.Color.alpha(stop.getColor()));
					col.setR((byte)android.graphics.Color.red(stop.getColor()));
					col.setG((byte)android.graphics.Color.green(stop.getColor()));
					col.setB((byte)android.graphics.Color.blue(stop.getColor()));

					retStop.offset = stop.getOffset();
					retStop.setColor(col);

					stops[i] = retStop;
				}

				// The finished stop array replaces the gradient's gradientStops field in a single
				// assignment.
				grad.gradientStops = stops;
			}
			else
			{
				// The linear branch mirrors the radial one, with start and end points in place of
				// centre and radii. It follows the same rules for zero or one stop.
				if (brush.getBrushType().equals(com.lorvotor.graphics.BrushType.LINEAR_GRADIENT))
				{
					LinearGradientBrush grad = new LinearGradientBrush();
					ret = grad;
					com.lorvotor.graphics.LinearGradientBrush inputGrad = (com.lorvotor.graphics.LinearGradientBrush)brush;

					if (inputGrad.getUseCustomDirection())
					{
						grad.startX = inputGrad.getStartX();
						grad.startY = inputGrad.getStartY();
						grad.isAbsolute = false;
						grad.endX = inputGrad.getEndX();
						grad.endY = inputGrad.getEndY();
						grad.useCustomDirection = inputGrad.getUseCustomDirection();
					}


					if (inputGrad.getGradientStops() == null || inputGrad.getGradientStops().size() < 1)
					{
						solid = new Brush();
						solid.setFill("transparent");
						return solid;
					}

					if (inputGrad.getGradientStops() == null || inputGrad.getGradientStops().size() < 2)
					{
						solid = new Brush();
						com.lorvotor.graphics.GradientStop stop = inputGrad.getGradientStops().get(0);

						Color col = new Color();
						col.setA((byte)android.graphics.Color.alpha(stop.getColor()));
						col.setR((byte)android.graphics.Color.red(stop.getColor()));
						col.setG((byte)android.graphics.Color.green(stop.getColor()));
						col.setB((byte)android.graphics.Color.blue(stop.getColor()));

						solid.setColor(col);
						return solid;
					}

					GradientStop[] stops = new GradientStop[inputGrad.getGradientStops().size()];
					for (int i = 0; i < inputGrad.getGradientStops().size(); i++)
					{
						com.lorvotor.graphics.GradientStop stop = inputGrad.getGradientStops().get(i);

						GradientStop retStop = new GradientStop();

						Color col = new Color();
						col.setA((byte)android.graphics.Color.alpha(stop.getColor()));
						col.setR((byte)android.graphics.Color.red(stop.getColor()));
						col.setG((byte)android.graphics.Color.green(stop.getColor()));
						col.setB((byte)android.graphics.Color.blue(stop.getColor()));

						retStop.offset = stop.getOffset();
						retStop.setColor(col);

						stops[i] = retStop;
					}

					grad.gradientStops = stops;
				}
				else
				{

					// Any other brush type is cast here. A graphics brush that is not a
					// SolidColorBrush throws a ClassCastException.
					SolidColorBrush inputSolid = (SolidColorBrush)brush;

					ret = new Brush();

					Color col = new Color();
					col.setA((byte)android.graphics.Color.alpha(inputSolid.getColor()));
					col.setR((byte)android.graphics.Color.red(inputSolid.getColor()));
					col.setG((byte)android.graphics.Color.green(inputSolid.getColor()));
					col.setB((byte)android.graphics.Color.blue(inputSolid.getColor()));
					ret.setColor(col);
				}
			}

			// The early returns above skip this line; on every other path the built brush becomes
			// the result.
			solid = ret;
		}
		return solid;
	}
}
