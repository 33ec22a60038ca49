package com.lorvotor.mobilechart;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.lorvotor.controls.CPMathUtility;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.CPSize;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Utility class for handling native android needs across supporting classes
 * */
public class NativeUtility
{
	private static NativeUtility _utility;
	/**
	 * Shared by every drawing and measuring call. Each method resets the path or overwrites the
	 * paint properties it needs before use, and calls must not overlap across threads.
	 */
	private static Paint _paint = new Paint();
	private static Path _path = new Path();
	private static RectF _pathRect = new RectF();
	/**
	 * SimpleDateFormat is not thread-safe, and labelForDateFromTicks changes its pattern on every
	 * call.
	 */
	private static SimpleDateFormat _dateFormat = new SimpleDateFormat();
	
	public static NativeUtility utility()
	{
		if (_utility == null)
		{
			_utility = new NativeUtility();
		}
		
		return _utility;
	}
	
	/**
	 * Measures the size of a string
	 * */
	public CPSize measureText(String text, Typeface fontName, float fontSize)
	{
		CPSize size;
		
		if (text != null && !text.isEmpty())
		{
			_paint.setTypeface(fontName);
			_paint.setTextSize(fontSize);	
			
			// Width comes from the paint, but height is simply fontSize, not the font's ascent
			// plus descent; at size 12 any string measures (w, 12). Null or empty text gives 0 by
			// 0 without touching the paint.
			float width = _paint.measureText(text);
			
			size = new CPSize(width, fontSize);
		}
		else
		{
			size = new CPSize(0,0);
		}
		
		return size;
	}
	
	/**
	 * Measures the size of text ignoring baseline
	 * */
	public CPSize measureTextIgnoreBaseline(String text, Typeface fontName, float fontSize)
	{
		return measureText(text, fontName, fontSize);
	}
	
	public float getTextBaseline(String text, Typeface fontName, float fontSize)
	{
		return 0;
	}
	
	/**
	 * Converts the given number to a string
	 * */
	public String convertNumberToString(double number, int decimalCount, Boolean displayGroupDelimiter)
	{
		String formatString = "%";
		if (displayGroupDelimiter)
		{
			formatString += ",";
		}
		
		formatString += (".");
		formatString += Integer.toString(decimalCount);
		formatString+=("f");
		
		// With 2 decimals and grouping the pattern is "%,.2f", so 1234.5 becomes "1,234.50".
		// Separators follow the default locale. decimalCount must not be negative, and
		// displayGroupDelimiter must not be null because it is unboxed.
		return String.format(formatString, number);
	}
	
	/**
	 * Appends the second string to the first string and returns the result
	 * */
	public String appendString(String initialString, String appendedString)
	{
		return initialString + appendedString;
	}

	/**
	 * Draw a filled, stroked shape with the given number of points on the given canvas
	 * 
	 * @param canvas
	 * 			The canvas on which the shape should be drawn
	 * @param xPoints
	 * 			A list of the x coordinates to draw
	 * @param yPoints
	 * 			A list of the y coordinates to draw
	 * @param closePath
	 * 			Whether the path should be closed
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawCustomShape(Canvas canvas, float[] xPoints, float[] yPoints, boolean closePath, int fillColor, int strokeColor, float strokeWidth)
	{   
		canvas.save();
		_path.reset();
		
		int length = xPoints.length;
		
		// xPoints needs at least one element, and yPoints must be at least as long as xPoints.
		_path.moveTo(xPoints[0],yPoints[0]);
		
		for (int i = 0; i < length; i++)
		{
			_path.lineTo(xPoints[i], yPoints[i]);
			
		}
		
		if (closePath)
		{
			_path.close();
		}
		
        fillPath(canvas,fillColor,strokeColor,strokeWidth);
        
		canvas.restore();
	}
	
	/**
	 * Draw a filled, stroked six sided polygon with the given points on the given canvas
	 * 
	 * @param canvas
	 * 			The canvas on which the polygon should be drawn
	 * @param xPoint1
	 * 			The x coordinate of the first point of the polygon 
	 * @param yPoint1
	 * 			The y coordinate of the first point of the polygon 
	 * @param xPoint2
	 * 			The x coordinate of the second point of the polygon 
	 * @param yPoint2
	 * 			The y coordinate of the second point of the polygon 
	 * @param xPoint3
	 * 			The x coordinate of the third point of the polygon 
	 * @param yPoint3
	 * 			The y coordinate of the third point of the polygon 
	 * @param xPoint4
	 * 			The x coordinate of the fourth point of the polygon 
	 * @param yPoint4
	 * 			The y coordinate of the fourth point of the polygon 
	 * @param xPoint5
	 * 			The x coordinate of the fifth point of the polygon 
	 * @param yPoint5
	 * 			The y coordinate of the fifth point of the polygon 
	 * @param xPoint6
	 * 			The x coordinate of the sixth point of the polygon 
	 * @param yPoint6
	 * 			The y coordinate of the sixth point of the polygon 
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawCustomShape(Canvas canvas, float xPoint1, float yPoint1, float xPoint2, float yPoint2, float xPoint3, float yPoint3, float xPoint4, float yPoint4, float xPoint5, float yPoint5, float xPoint6, float yPoint6, int fillColor, int strokeColor, float strokeWidth)
	{		
		canvas.save();
		_path.reset();
		
		_path.moveTo(xPoint1,yPoint1);
		
		_path.lineTo(xPoint2, yPoint2);
		
		_path.lineTo(xPoint3, yPoint3);
		
		_path.lineTo(xPoint4, yPoint4);
		
		_path.lineTo(xPoint5, yPoint5);
		
		_path.lineTo(xPoint6, yPoint6);
		
		_path.close();
		
		fillPath(canvas, fillColor, strokeColor, strokeWidth);
		
		canvas.restore();
	}
	
	/**
	 * Draw a filled, stroked four sided polygon with the given points on the given canvas
	 * 
	 * @param canvas
	 * 			The canvas on which the polygon should be drawn
	 * @param xPoint1
	 * 			The x coordinate of the first point of the polygon 
	 * @param yPoint1
	 * 			The y coordinate of the first point of the polygon 
	 * @param xPoint2
	 * 			The x coordinate of the second point of the polygon 
	 * @param yPoint2
	 * 			The y coordinate of the second point of the polygon 
	 * @param xPoint3
	 * 			The x coordinate of the third point of the polygon 
	 * @param yPoint3
	 * 			The y coordinate of the third point of the polygon 
	 * @param xPoint4
	 * 			The x coordinate of the fourth point of the polygon 
	 * @param yPoint4
	 * 			The y coordinate of the fourth point of the polygon 
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawCustomShape(Canvas canvas, float xPoint1, float yPoint1, float xPoint2, float yPoint2, float xPoint3, float yPoint3, float xPoint4, float yPoint4, int fillColor, int strokeColor, float strokeWidth)
	{		
		canvas.save();
		_path.reset();
		
		_path.moveTo(xPoint1,yPoint1);
		
		_path.lineTo(xPoint2, yPoint2);
		
		_path.lineTo(xPoint3, yPoint3);
		
		_path.lineTo(xPoint4, yPoint4);
		
		_path.close();
		
		fillPath(canvas, fillColor, strokeColor, strokeWidth);
		
		canvas.restore();
	}
	
	private void fillPath(Canvas canvas, int fillColor, int strokeColor, float strokeWidth)
	{
		// Fill is drawn before stroke so the outline lies on top. A color of 0 means none, which
		// also covers fully transparent black. A stroke needs both a nonzero color and a positive
		// width.
		_paint.setAntiAlias(true);
		if (fillColor != 0)
		{
			_paint.setColor(fillColor);
			_paint.setStyle(Paint.Style.FILL);
			
			canvas.drawPath(_path, _paint);
		}
		
		if (strokeColor != 0 && strokeWidth > 0)
		{
			_paint.setColor(strokeColor);
			_paint.setStrokeWidth(strokeWidth);
			// Style is set each time because the paint is shared and an earlier call may have left
			// it in another style.
			_paint.setStyle(Paint.Style.STROKE);
			
			canvas.drawPath(_path, _paint);
		}
	}

	/**
	 * Draws a line on the given canvas using the given coordinates and stroke
	 * 
	 * @param canvas
	 * 			The canvas on which the line should be drawn
	 * @param startX
	 * 			The x coordinate of the start of the line
	 * @param startY
	 * 			The y coordinate of the start of the line
	 * @param endX
	 * 			The x coordinate of the end of the line
	 * @param endY
	 * 			The y coordinate of the end of the line
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */ 
	public void drawLine(Canvas canvas, float startX, float startY, float endX, float endY, int strokeColor, float strokeWidth)
	{
		saveCanvas(canvas);
		_path.reset();
		
		_path.moveTo(startX, startY);
		_path.lineTo(endX, endY);
		
		// Fill color is 0 because an open line has no area to fill.
		fillPath(canvas, 0, strokeColor, strokeWidth);
	
		restoreCanvas(canvas);
	}
	
	/**
	 * Draws a complex line on the given canvas using the given coordinates and stroke
	 * 
	 * @param canvas
	 * 			The canvas on which the line should be drawn
	 * @param startX
	 * 			The x coordinate of the start of the line
	 * @param startY
	 * 			The y coordinate of the start of the line
	 * @param intermediateX
	 * 			The x coordinate of the point the line should bend from the start point to the end point
	 * @param intermediateY
	 * 			The y coordinate of the point the line should bend from the start point to the end point
	 * @param endX
	 * 			The x coordinate of the end of the line
	 * @param endY
	 * 			The y coordinate of the end of the line
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */ 
	public void drawComplexLine(Canvas canvas, float startX, float startY, float intermediateX, float intermediateY, float endX, float endY, int strokeColor, float strokeWidth)
	{
		saveCanvas(canvas);
		_path.reset();
		
		_path.moveTo(startX, startY);
		_path.lineTo(intermediateX, intermediateY);
		// Both segments belong to one path, so the bend is joined as a single stroke rather than
		// drawn as two lines.
		_path.lineTo(endX, endY);
		
		fillPath(canvas, 0, strokeColor, strokeWidth);
	
		restoreCanvas(canvas);
	}
	
	/**
	 * Draws a rectangle on the given canvas using the given coordinates/colors
	 * 
	 * @param canvas
	 * 			The canvas on which the rectangle should be drawn
	 * @param x
	 * 			The x coordinate of the top left of the rectangle
	 * @param y
	 * 			The y coordinate of the top left of the rectangle
	 * @param width
	 * 			The width of the rectangle
	 * @param height
	 * 			The height of the rectangle
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawRect(Canvas canvas, float x, float y, float width, float height, int fillColor, int strokeColor, float strokeWidth)
	{
		saveCanvas(canvas);
		_paint.setAntiAlias(true);
		
		if (fillColor != 0)
		{
			_paint.setColor(fillColor);
			_paint.setStyle(Paint.Style.FILL);
			
			canvas.drawRect(x, y, x+width, y+height, _paint);
		}
		
		if (strokeColor != 0 && strokeWidth > 0)
		{
			_paint.setColor(strokeColor);
			_paint.setStrokeWidth(strokeWidth);
			_paint.setStyle(Paint.Style.STROKE);
			
			canvas.drawRect(x,y,x+width, y+height, _paint);
		}
		
		restoreCanvas(canvas);
	}
	
	/**
	 * Draws a circle on the given canvas using the given coordinates/colors
	 * 
	 * @param canvas
	 * 			The canvas on which the circle should be drawn
	 * @param center_x
	 * 			The x coordinate of the center of the circle
	 * @param center_y
	 * 			The y coordinate of the center of the circle
	 * @param radius
	 * 			The radius of the circle
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawCircle(Canvas canvas, float center_x, float center_y, float radius, int fillColor, int strokeColor, float strokeWidth)
	{
		saveCanvas(canvas);
		
		if (fillColor != 0)
		{
			_paint.setColor(fillColor);
			_paint.setStyle(Paint.Style.FILL);

			canvas.drawCircle(center_x, center_y, radius, _paint);
		}
		
		if (strokeColor != 0 && strokeWidth > 0)
		{
			_paint.setColor(strokeColor);
			_paint.setStrokeWidth(strokeWidth);
			_paint.setStyle(Paint.Style.STROKE);
			
			canvas.drawCircle(center_x, center_y, radius, _paint);
		}
		
		restoreCanvas(canvas);
	}
	
	/**
	 * Draws a hollow circle on the given canvas using the given coordinates/colors
	 * 
	 * @param canvas
	 * 			The canvas on which the circle should be drawn
	 * @param x
	 * 			The x coordinate of the center of the circle
	 * @param y
	 * 			The y coordinate of the center of the circle
	 * @param radius
	 * 			The base radius of the circle
	 * @param innerRadiusPercent
	 * 			The fraction of the radius used as the inner radius
	 * @param outerRadiusPercent
	 * 			The fraction of the radius used as the outer radius
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawHollowCircle(Canvas canvas, float x, float y, float radius, float innerRadiusPercent, float outerRadiusPercent, int fillColor, int strokeColor, float strokeWidth)
	{
		float innerRadius = radius * innerRadiusPercent;
		float outerRadius = radius * outerRadiusPercent;
		
		saveCanvas(canvas);
		
		_path.reset();
		_path.addCircle(x, y, outerRadius, Path.Direction.CW);
		// The inner circle is added in the opposite direction, so under the default nonzero
		// winding rule it cancels the outer one and leaves a ring. For example, radius 40 with 0.5
		// and 1.0 fills from 20 out to 40. A stroke traces both edges.
		_path.addCircle(x, y, innerRadius, Path.Direction.CCW);
		
		fillPath(canvas, fillColor, strokeColor, strokeWidth);

		restoreCanvas(canvas);
	}
	
	/**
	 * Draws a slice of a doughnut
	 * 
	 * @param x
	 * 			The x coordinate of the left of the doughnut's bounds
	 * @param y
	 * 			The y coordinate of the top of the doughnut's bounds
	 * @param width
	 * 			The width of the doughnut's bounds
	 * @param height
	 * 			The height of the doughnut's bounds
	 * @param innerRadiusPercent
	 * 			The fraction of the radius used as the inner radius of the slice
	 * @param outerRadiusPercent
	 * 			The fraction of the radius used as the outer radius of the slice
	 * @param startAngle
	 * 			The angle in degree where the slice should start
	 * @param endAngle
	 * 			The angle in degrees where the slice should end
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawSlice(Canvas canvas, float x, float y, float width, float height, float startAngle, float endAngle, float innerRadiusPercent, float outerRadiusPercent, int fillColor, int strokeColor, float strokeWidth)
	{
		saveCanvas(canvas);
		
		// Bounds of 200 by 100 give radius 50 centered at (x + 100, y + 50). The percents then
		// scale that radius.
		float radius = Math.min(width, height)/2;
		float centerX = x + width/2;
		float centerY = y + height/2;
		float endAngleRad = CPMathUtility.convertDegreesToRadians(endAngle);
		// Java's % keeps the sign, so a sweep of -30 stays -30 and 390 becomes 30. A whole turn
		// such as 360 keeps its full sweep.
		float angle = (endAngle - startAngle) % 360;
		if (angle == 0 && endAngle != startAngle)
		{
			angle = endAngle > startAngle ? 360 : -360;
		}
		float innerRadius = radius * innerRadiusPercent;
		float outerRadius = radius * outerRadiusPercent;
		
		_path.reset();
		_pathRect.left = centerX - outerRadius;
		_pathRect.right = centerX + outerRadius;
		_pathRect.top = centerY - outerRadius;
		_pathRect.bottom = centerY + outerRadius;
		// On the freshly reset path this arc starts a new contour at the outer start point. The
		// sweep is drawn in two halves so that a whole turn is not collapsed to a point.
		_path.arcTo(_pathRect, startAngle, angle/2);
		_path.arcTo(_pathRect, startAngle + angle/2, angle/2);
		// CPMathUtility receives endAngle in radians, while arcTo takes degrees.
		_path.lineTo(CPMathUtility.translateX(centerX, innerRadius, endAngleRad), CPMathUtility.translateY(centerY, innerRadius, endAngleRad));
		
		_pathRect.left = centerX - innerRadius;
		_pathRect.right = centerX + innerRadius;
		_pathRect.top = centerY - innerRadius;
		_pathRect.bottom = centerY + innerRadius;
		// The negated sweep walks the inner arc back from endAngle to startAngle. The outline
		// therefore runs out along the outer edge and returns along the inner one, and close joins
		// the ends.
		_path.arcTo(_pathRect, endAngle, -angle/2);
		_path.arcTo(_pathRect, endAngle - angle/2, -angle/2);
		
		_path.close();
		
		fillPath(canvas, fillColor, strokeColor, strokeWidth);
		
		restoreCanvas(canvas);
	}
	
	/**
	 * Draws a string of text using the given parameters 
	 * 
	 * @param instruction
	 * 			Parameters for rendering text
	 */
	public void drawText(Canvas canvas, TextInstructions instruction)
	{
		_paint.setSubpixelText(true);
		_paint.setTextSize(instruction.fontSize);
		_paint.setTypeface(instruction.font);
		_paint.setAntiAlias(true);
		
		if (instruction.strokeWidth > 0)
		{
			_paint.setColor(instruction.strokeColor);
			_paint.setStrokeWidth(instruction.strokeWidth);
			_paint.setStyle(Paint.Style.STROKE);
			
			// The y given to drawText is the baseline, so textHeight moves it down from the top
			// edge renderY. The outline is drawn before the fill so the fill covers its inner
			// half.
			canvas.drawText(instruction.text, instruction.renderX, instruction.renderY + instruction.textHeight, _paint);
		}
		
		_paint.setColor(instruction.textColor);
		// Resets the width so the outline width does not carry over to later users of the shared
		// paint.
		_paint.setStrokeWidth(0);
		_paint.setStyle(Paint.Style.FILL);
		
		canvas.drawText(instruction.text, instruction.renderX, instruction.renderY + instruction.textHeight, _paint);
	}
	
	/**
	 * Draws a line of text on the given canvas using the given coordinates
	 * 
	 * @param canvas
	 * 			The canvas on which the text should be drawn
	 * @param x
	 * 			The x coordinate of the left of the text
	 * @param y
	 * 			The y coordinate of the top of the text
	 * @param degrees
	 * 			The rotation of the text
	 * @param text
	 * 			The string of text to draw
	 * @param color
	 * 			An int representing the text color
	 * @param fontSize
	 * 			The size of the text to draw
	 * @param fontName
	 * 			The font to use to draw the text
	 * @param fontHeight
	 * 			The height of the font
	 * */ 
	public void drawText(Canvas canvas, float x, float y, float degrees, String text, int color, float fontSize, Typeface fontName, float fontHeight)
	{
		_paint.setSubpixelText(true);
		_paint.setColor(color);
		_paint.setStyle(Paint.Style.FILL);
		_paint.setTextSize(fontSize);
		_paint.setTypeface(fontName);
		_paint.setAntiAlias(true);
		
		if (degrees != 0)
		{
			canvas.save();
			// Translating first makes the rotation pivot on (x, y), the text's top-left corner.
			// The rotation is in degrees, positive clockwise.
			canvas.translate(x, y);
			canvas.rotate(degrees);
			
			canvas.drawText(text, 0, 0 + fontHeight, _paint);
			
			canvas.restore();
		}
		else
		{
			// fontHeight moves from the top y down to the baseline that drawText expects.
			canvas.drawText(text, x, y + fontHeight, _paint);
		}
	}
	
	/**
	 * Draws a curve on the given canvas using the given coordinates/colors
	 * 
	 * @param canvas
	 * 			The canvas on which the curve should be drawn
	 * @param startX
	 * 			The starting x coordinate of the curve
	 * @param startY
	 * 			The starting y coordinate of the curve
	 * @param endX
	 * 			The ending x coordinate of the curve
	 * @param endY
	 * 			The ending y coordinate of the curve
	 * @param controlPoint1_X
	 * 			The x coordinate of the first control point of the curve	
	 * @param controlPoint1_Y
	 * 			The y coordinate of the first control point of the curve
	 * @param controlPoint2_X
	 * 			The x coordinate of the second control point of the curve
	 * @param controlPoint2_Y
	 * 			The y coordinate of the second control point of the curve	
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 * */
	public void drawCurve(Canvas canvas, float startX, float startY, float endX, float endY, float controlPoint1_X, float controlPoint1_Y, float controlPoint2_X, float controlPoint2_Y, int strokeColor, float strokeWidth)
	{
		saveCanvas(canvas);
		_path.reset();
		
		_path.moveTo(startX, startY);
		_path.cubicTo(controlPoint1_X, controlPoint1_Y, controlPoint2_X, controlPoint2_Y, endX, endY);
	
		fillPath(canvas, 0, strokeColor, strokeWidth);
		restoreCanvas(canvas);
	}

	/**
	 * Draws an irregular shape defined by the given coordinates/colors
	 * 
	 * @param canvas
	 * 			The canvas on which to draw the shape 
	 * @param startAx
	 * 			The x coordinate of the starting vertex of the first line
	 * @param startAy
	 * 			The y coordinate of the starting vertex of the first line
	 * @param endAx
	 * 			The x coordinate of the ending vertex of the first line
	 * @param endAy
	 * 			The y coordinate of the ending vertex of the first line
	 * @param controlPoint1_AX
	 * 			The x coordinate of the first control point of the first line
	 * @param controlPoint2_AX
	 * 			The x coordinate of the second control point of the first line
	 * @param controlPoint1_AY
	 * 			The y coordinate of the first control point of the first line
	 * @param controlPoint2_AY
	 * 			The y coordinate of the second control point of the first line
	 * @param startBx
	 * 			The x coordinate of the starting vertex of the second line
	 * @param startBy
	 * 			The y coordinate of the starting vertex of the second line
	 * @param endBx
	 * 			The x coordinate of the ending vertex of the second line
	 * @param endBy
	 * 			The y coordinate of the ending vertex of the second line
	 * @param controlPoint1_BX
	 * 			The x coordinate of the first control point of the second line
	 * @param controlPoint2_BX
	 * 			The x coordinate of the second control point of the second line
	 * @param controlPoint1_BY
	 * 			The y coordinate of the first control point of the second line
	 * @param controlPoint2_BY
	 * 			The y coordinate of the second control point of the second line
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 */
	public void drawCustomCurvedShape(Canvas canvas, float startAx, float startAy, float endAx, float endAy, float controlPoint1_AX, float controlPoint1_AY, float controlPoint2_AX, float controlPoint2_AY, float startBx, float startBy, float endBx, float endBy, float controlPoint1_BX, float controlPoint1_BY, float controlPoint2_BX, float controlPoint2_BY, int fillColor, int strokeColor, float strokeWidth)
	{
		saveCanvas(canvas); 
		_path.reset();
		
		_path.moveTo(startAx, startAy);
		_path.cubicTo(controlPoint1_AX, controlPoint1_AY, controlPoint2_AX, controlPoint2_AY, endAx, endAy);
		_path.lineTo(startBx, startBy);
		_path.cubicTo(controlPoint1_BX, controlPoint1_BY, controlPoint2_BX, controlPoint2_BY, endBx, endBy);
		_path.lineTo(startAx, startAy);
		
		_path.close();
		
		fillPath(canvas, fillColor, strokeColor, strokeWidth);
		
		restoreCanvas(canvas);
	}
	
	/**
	 * Draw text in a centered, curved path
	 * @param canvas
	 * 			The canvas to draw to 
	 * @param centerX
	 * 			The x coordinate of the center origin of the curve
	 * @param centerY
	 * 			The y coordinate of the center orign of the curve
	 * @param text
	 * 			The text to draw
	 * @param radius
	 * 			The radius of the curve
	 * @param centerAngle
	 * 			The angle in radians of the center of the curve
	 * @param textColor
	 * 			The fill color of the drawn text
	 * @param font
	 * 			The font to render
	 * @param fontSize
	 * 			The size of the rendered font
	 * @param clockwise
	 * 			Should the text be rendered clockwise around the center
	 */
	public void drawCenteredArcText(Canvas canvas, float centerX, float centerY, String text, float radius, float centerAngle, int textColor, Typeface font, float fontSize, boolean clockwise)
	{   	
		// text must not be null.
		int count = text.length();
		float arcLength = 0;
		float currentAngle;
		float angleDir;  // 1 for counter clockwise, -1 for clockwise
		float textTangentAngle;
		String character;
		ArrayList<Float> arcLengths = new ArrayList<Float>();
		
		angleDir = clockwise ? -1 : 1;
		// A quarter turn from the radial angle turns the glyph onto the tangent, on the side that
		// matches the walking direction.
		textTangentAngle = clockwise ? (float)-Math.PI/2 : (float)Math.PI/2;
		
		// measure each character and compute the angle arc it spans
		for (int i = 0; i < count; i++)
		{
			character = String.valueOf(text.charAt(i));
			CPSize cSize = measureText(character, font, fontSize);
			// A character of width w is laid on a chord of the circle, and a chord of length w
			// spans 2*asin(w/(2r)) radians. With w = 10 and r = 50 that is about 0.2003. A
			// character wider than the diameter gives NaN.
			float arcAngle = (float)(2 * Math.asin(cSize.width /(2*radius)));
			arcLengths.add(arcAngle);
			arcLength += arcAngle;
		}
		
		// Starting half the total span back from centerAngle centers the whole string on it. With
		// angleDir = -1 the walk starts on the counterclockwise side and runs clockwise.
		currentAngle = centerAngle - angleDir * arcLength/2;
		
		for (int i = 0; i < count; i++)
		{
			character = String.valueOf(text.charAt(i));
			// Each character sits at the midpoint of its own span: half the span is added before
			// drawing and the other half after.
			currentAngle += (arcLengths.get(i) * angleDir)/2;
			
			this.drawCenteredCharacter(canvas, centerX, centerY, character, radius, currentAngle, textColor, font, fontSize, currentAngle + textTangentAngle);
			
			currentAngle += (arcLengths.get(i) * angleDir)/2;
		}
	}
	
	/**
	 * Draw a single character centered at an arc in polar space
	 * 
	 * @param canvas
	 * 			The canvas on which to draw the character
	 * @param centerX
	 * 			The x coordinate of the center of the arc
	 * @param centerY
	 * 			The y coordinate of the center of the arc
	 * @param character
	 * 			The character to draw
	 * @param radius
	 * 			The radius of the arc to draw the character along
	 * @param angle
	 * 			The angle in radians along the arc at which to draw the character
	 * @param textColor
	 * 			The fill color of the drawn text
	 * @param font
	 * 			The font to render
	 * @param fontSize
	 * 			The size of the rendered font
	 * @param rotationRadians
	 * 			Amount in radians to rotate the drawn character
	 */
	public void drawCenteredCharacter(Canvas canvas, float centerX, float centerY, String character, float radius, float angle, int textColor, Typeface font, float fontSize, float rotationRadians)
	{
		float x = centerX + (float)Math.cos(angle)*radius;
		// Screen y grows downward, so subtracting the sine makes angles run counterclockwise on
		// screen, as in the usual math convention.
		float y = centerY - (float)Math.sin(angle)*radius;
		
		CPSize size = measureText(character, font, fontSize);
		
		Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextSize(fontSize);
        p.setColor(textColor);
        p.setTypeface(font);
        
        canvas.save();
       
        canvas.translate(x, y);
        // Canvas rotation is clockwise for positive values, so the counterclockwise angle is
        // negated.
        rotateCanvas(canvas, -rotationRadians);
        // Moves left by half the width and down by half the height (the font size, from
        // measureText), so the baseline-anchored glyph is centered on the arc point.
        canvas.translate(-size.width/2, size.height/2);  // center the text

        canvas.drawText(character, 0, 0, p);
        
        canvas.restore();
	}
	
	/**
	 * Draws a shape with straight sides and a circular arc base on the given canvas
	 * 
	 * @param canvas
	 * 			The canvas on which the shape should be drawn
	 * @param centerX
	 * 			The x coordinate of the arcs origin point
	 * @param centerY
	 * 			The y coordinate of the arcs origin point
	 * @param startAx
	 * 			The x coordinate of the starting point of the shape
	 * @param startAy
	 * 			The y coordinate of the starting point of the shape
	 * @param endAx
	 * 			The x coordinate of the second point of the shape
	 * @param endAy
	 * 			The y coordinate of the second point of the shape
	 * @param startBx
	 * 			The x coordinate of the starting point of the base
	 * @param startBy
	 * 			The y coordinate of the starting point of the base
	 * @param endBx
	 * 			The x coordinate of the ending point of the base
	 * @param endBy
	 * 			The y coordinate of the ending point of the base
	 * @param radius
	 * 			The radius of the arc
	 * @param startAngle
	 * 			The starting angle in degrees of the arc
	 * @param endAngle
	 * 			The ending angle in degrees of the arc
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 */
	public void drawCustomPolarShape(Canvas canvas, float centerX, float centerY, float startAx, float startAy, float endAx, float endAy, float startBx, float startBy, float endBx, float endBy, float radius, float startAngle /* degrees */, float endAngle /* degrees */, int fillColor, int strokeColor, float strokeWidth)
	{
		canvas.save();
		float sweepAngle;
		
		_pathRect.left = (centerX - radius);
		_pathRect.top = (centerY - radius);
		_pathRect.right = centerX + radius;
		_pathRect.bottom = centerY + radius;
		
		sweepAngle = endAngle - startAngle;
		
		_path.reset();
		_path.moveTo(startAx, startAy);
		_path.lineTo(endAx, endAy);
		_path.lineTo(startBx, startBy);
		
		// arcTo draws a straight line from startB to the start of the arc, then sweeps endAngle -
		// startAngle degrees, which is clockwise on screen when positive. close returns to startA.
		_path.arcTo(_pathRect, startAngle, sweepAngle);
		_path.close();
		fillPath(canvas, fillColor,strokeColor,strokeWidth);
        
        canvas.restore();
	}
	
	/**
	 * Draws a spline area defined by the given vertices and two control points with a base following a circular arc
	 * @param canvas 
	 * 			The canvas to draw to
	 * @param centerX
	 * 			The x coordinate of the origin of the base circle
	 * @param centerY
	 * 			The y coordinate of the origin of the base circle
	 * @param startAx
	 * 			The x coordinate of the starting point of the area
	 * @param startAy
	 * 			The y coordinate of the starting point of the area
	 * @param endAx
	 * 			The x coordinate of the ending point of the area
	 * @param endAy
	 * 			The y coordinate of the ending point of the area
	 * @param cpx1
	 * 			The x coordinate of the first control point of the area
	 * @param cpy1
	 * 			The y coordinate of the first control point of the area
	 * @param cpx2
	 * 			The x coordinate of the second control point of the area
	 * @param cpy2
	 * 			The y coordinate of the second control point of the area
	 * @param startBx
	 * 			The x coordinate of the starting point of the areas base
	 * @param startBy
	 * 			The y coordinate of the starting point of the areas base
	 * @param endBx
	 * 			The x coordinate of the ending point of the areas base
	 * @param endBy
	 * 			The y coordinate of the ending point of the areas base
	 * @param radius
	 * 			The radius of the arc of the areas base
	 * @param startAngle
	 * 			The angle in degrees of the arc at which the base starts
	 * @param endAngle
	 * 			The angle in degrees of the arc at which the base ends
	 * @param fillColor
	 * 			An int representing the fill color, 0 is no fill
	 * @param strokeColor
	 * 			An int representing the stroke color, 0 is no stroke
	 */
	public void drawSplineAreaWithCurvedBase(Canvas canvas, float centerX, float centerY, float startAx, float startAy, float endAx, float endAy, float cpx1, float cpy1, float cpx2, float cpy2, float startBx, float startBy, float endBx, float endBy, float radius,float startAngle, float endAngle, int fillColor, int strokeColor, float strokeWidth)
	{
		canvas.save();
		float sweepAngle;
		
		_pathRect.left = (centerX - radius);
		_pathRect.top = (centerY - radius);
		_pathRect.right = centerX + radius;
		_pathRect.bottom = centerY + radius;
		
		sweepAngle = endAngle - startAngle;
		
		_path.reset();
		_path.moveTo(startAx, startAy);
		_path.cubicTo(cpx1, cpy1, cpx2, cpy2, endAx, endAy);
		_path.lineTo(startBx, startBy);
		
		// As in drawCustomPolarShape, the arc is joined from startB by a line, and close returns
		// to startA after the curve and the base.
		_path.arcTo(_pathRect, startAngle, sweepAngle);
		_path.close();
		fillPath(canvas, fillColor,strokeColor,strokeWidth);
        
        canvas.restore();
	}
	/**
	 * Translates the canvas by the given offset
	 * 
	 * @param canvas
	 * 			The canvas to translate
	 * @param xOffset
	 * 			The amount to translate along the x axis
	 * @param yOffset
	 * 			The amount to translate along the y axis
	 * */
	public void translateCanvas(Canvas canvas, float xOffset, float yOffset)
	{
		canvas.translate(xOffset, yOffset);
	}
	
	/**
	 * Rotates the canvas
	 * 
	 * @param canvas
	 * 			The canvas to rotate
	 * @param radians
	 * 			The angle in radians to rotate the canvas by
	 * */
	public void rotateCanvas(Canvas canvas, float radians)
	{
		canvas.rotate(CPMathUtility.convertRadiansToDegrees(radians));
	}
	
	/**
	 * Scales the canvas
	 * 
	 * @param canvas
	 * 			The canvas to scale
	 * @param xScale
	 * 			The scale to apply on the x axis
	 * @param yScale
	 * 			The scale to apply on the y axis
	 * */
	public void scaleCanvas(Canvas canvas, float xScale, float yScale)
	{
		canvas.scale(xScale, yScale);
	}
	
	/**
	 * Saves the canvas to be restored later
	 * 
	 * @param canvas
	 * 			The canvas to save
	 * */
	public void saveCanvas(Canvas canvas)
	{
		// Every save must be matched by one restoreCanvas. The drawing methods here pair their
		// own.
		canvas.save();
	}
	
	/**
	 * Clears the canvas
	 * 
	 * @param canvas
	 * 			The canvas to clear
	 * */
	public void clearCanvas(Canvas canvas)
	{
		// CLEAR mode sets every pixel inside the current clip to transparent; the color argument
		// has no effect.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
	}
	
	/**
	 * Restores the given canvas to the last save point
	 * 
	 * @param canvas
	 * 			The canvas being restored
	 * */
	public void restoreCanvas(Canvas canvas)
	{
		canvas.restore();
	}
	
	/**
	 * Clips the canvas to the rect defined by the given parameters
	 * 
	 * @param canvas
	 * 			The canvas being clipped
	 * @param x
	 * 			The x coordinate of the left of the clip region
	 * @param y
	 * 			The y coordinate of the top of the clip region
	 * @param width
	 * 			The width of the clip region
	 * @param height
	 * 			The height of the clip region
	 * */
	public void clipCanvas(Canvas canvas, float x, float y, float width, float height)
	{
		// The clip lasts until the matching restore, so wrap it in saveCanvas and restoreCanvas to
		// undo it.
		canvas.clipRect(x, y, x + width, y + height);
	}
	
	/**
	 * Retrieves the current system time in seconds
	 * */
	public double getCurrentTime()
	{
		Date date = new Date();
		// Date gives milliseconds since the epoch; 1500 ms becomes 1.5.
		return (double)date.getTime()/1000.0;
	}
	
	/**
	 * Retrieves the default font
	 * */
	public Typeface getDefaultFont()
	{
		return Typeface.create("Verdana", Typeface.NORMAL);
	}
	
	public float getScreenDensity()
	{
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Scale from dp to pixels; 2.0 means two pixels per dp. It is read from the system
		// resources, not from a particular view's context.
		return metrics.density;
	}
	
	/**
	 * Returns a native version of CPRect
	 * */
	public Object convertNativeRectToObject(CPRect rect)
	{
		return rect;
	}
	
	/**
	 * Returns a CPRect version of the given object
	 * */
	public CPRect convertObjectToNativeRect(Object rect)
	{
		// Throws ClassCastException unless rect is a CPRect or null.
		return (CPRect)rect;
	}
	
	public CanvasView createCanvas(Object snapshotView, String canvasClass)
	{
		// snapshotView must be a ViewGroup; its context is used to create the view.
		ViewGroup container = (ViewGroup)snapshotView;
		return new CanvasView(container.getContext());
	}
	
	public void addCanvasAsChild(CanvasView canvas, Object snapshotView)
	{
		SnapshotView snapshot = (SnapshotView)snapshotView;
		
		CPSize maxSize = snapshot.getSize();
		
		// A view can have only one parent, and addView throws IllegalStateException otherwise, so
		// the canvas is detached first.
		if (canvas.getParent() != null)
		{
			ViewGroup canvasContainer = (ViewGroup)canvas.getParent();
			canvasContainer.removeView(canvas);
		}
		
		snapshot.addView(canvas);
		
		// The snapshot size is truncated to whole pixels.
		snapshot.measureView(canvas, 0, 0, (int)maxSize.width, (int)maxSize.height);
	}
	
	public void removeCanvas(CanvasView canvas, Object snapshotView)
	{
		ViewGroup container = (ViewGroup)snapshotView;
		
		// Removes the canvas only when this container is its current parent; otherwise nothing
		// happens.
		if (canvas.getParent() == container)
		{
			container.removeView(canvas);
		}
	}
	
	private DataValueInfo createValueInfo(String valueKey, int count)
	{
		DataValueInfo vInfo = null;
		// A null key marks the series as absent, and no value info is created for it.
		if (valueKey != null)
		{
			vInfo = new DataValueInfo();
			// min starts at the largest double and max at the most negative, so the first non-NaN
			// value replaces both. If every value is NaN, they keep these starting values.
			vInfo.min = Double.MAX_VALUE;
			vInfo.max = (-1 * Double.MAX_VALUE);
			vInfo.total = 0;
			// Sized to the item count so values[i] matches data index i. Slots that are never read
			// stay 0.
			vInfo.values = new double[count]; 
		}
		
		return vInfo;
	}
	
	private Field resolveField(String key, Object value)
	{
		Field outField = null;
		
		if (key != null && value != null)
		{
			
			try {
				// getDeclaredField sees only fields declared on the item's own class, not
				// inherited ones. A missing name yields null, and that key is then ignored for
				// every item.
				outField = value.getClass().getDeclaredField(key);
			} catch (Exception e) {}
			
			if (outField != null)
			{
				// Allows private fields on the items to be read.
				outField.setAccessible(true);
			}
		}
		
		return outField;
	}
	
	public DataInfo setData(ArrayList data, String keyValue1, String keyValue2, String keyValue3, String keyValue4, String keyValue5, String labelKey, String dateKey, String childrenKey, boolean nansAsZeros, IDataProcessorCallback callback)
	{
		DataInfo pInfo = new DataInfo();
		pInfo.count = data.size();
		
		// An empty list returns only count 0; every value info, label list, date info and child
		// list stays null.
		if (pInfo.count == 0)
		{
			return pInfo;
		}
		
		pInfo.value1 = createValueInfo(keyValue1, pInfo.count);
		pInfo.value2 = createValueInfo(keyValue2, pInfo.count);
		pInfo.value3 = createValueInfo(keyValue3, pInfo.count);
		pInfo.value4 = createValueInfo(keyValue4, pInfo.count);
		pInfo.value5 = createValueInfo(keyValue5, pInfo.count);
		
		if (childrenKey != null)
		{
			pInfo.children = new ArrayList<DataInfo>();
		}
		
		Object firstValue = data.get(0);
		
		// Fields are resolved once against the first item and reused for every item. An item of
		// another class throws on read; the exception is swallowed and its slot keeps the array
		// default of 0.
		Field value1Field = resolveField(keyValue1, firstValue);
		Field value2Field = resolveField(keyValue2, firstValue);
		Field value3Field = resolveField(keyValue3, firstValue);
		Field value4Field = resolveField(keyValue4, firstValue);
		Field value5Field = resolveField(keyValue5, firstValue);
		boolean inferredValue1 = false;
		boolean value1IsString = false;
		
		// With no keyValue1, the type of the first item decides. A Number makes each item its own
		// value1; anything else makes each item its own label through a cast to String.
		if (pInfo.value1 == null && firstValue != null)
		{
			value1IsString = true;
			inferredValue1 = firstValue instanceof Number;
			
			if (inferredValue1)
			{
				value1IsString = false;
				
				pInfo.value1 = new DataValueInfo();
				pInfo.value1.min = Double.MAX_VALUE;
				pInfo.value1.max = (-1 * Double.MAX_VALUE);
				pInfo.value1.total = 0;
				pInfo.value1.values = new double[pInfo.count]; 
			}
		}
		
		Field labelField = resolveField(labelKey, firstValue);
		
		// Labels are collected when a label field exists or when the items themselves are treated
		// as strings.
		if (labelField != null || value1IsString)
		{
			pInfo.labels = new ArrayList<String>();
		}
		
		Field childrenField = resolveField(childrenKey, firstValue);
		
		if (childrenField != null)
		{
			pInfo.children = new ArrayList<DataInfo>();
		}
		
		Field dateField = resolveField(dateKey, firstValue);
		
		if (dateField != null)
		{
			pInfo.dates = new DateValueInfo();
			// min starts at the largest long, so the first date replaces it.
			pInfo.dates.min = Long.MAX_VALUE;
			pInfo.dates.max = -9223372036854775806L;
			pInfo.dates.values = new long[pInfo.count];
		}
		
		int labelLength = 0;
		
		// iterate over data
		for (int i = 0; i < pInfo.count; i++)
		{
			Object item = data.get(i);
			
			if (value1Field != null)
			{
				try
				{
					// getDouble widens primitive numeric fields. A boxed field such as Double
					// throws here and leaves the slot at 0.
					double dValue = value1Field.getDouble(item);
					
					// NaN is kept out of min, max and total. With nansAsZeros it is stored as 0
					// and counts toward min and max; without it, it is stored as NaN and hasNans
					// is set.
					if (!Double.isNaN(dValue))
					{
						pInfo.value1.max = Math.max(dValue, pInfo.value1.max);
						pInfo.value1.min = Math.min(dValue, pInfo.value1.min);
						
						pInfo.value1.total += dValue;
					}
					else if (nansAsZeros)
					{
						dValue = 0;
						pInfo.value1.max = Math.max(dValue, pInfo.value1.max);
						pInfo.value1.min = Math.min(dValue, pInfo.value1.min);
					}
					else
					{
						pInfo.hasNans = true;
					}
					
					pInfo.value1.values[i] = dValue;
				}
				catch(Exception e)
				{
					// do nothing
				}
			}
			
			if (value2Field != null)
			{
				try
				{
					double dValue = value2Field.getDouble(item);
					
					if (!Double.isNaN(dValue))
					{
						pInfo.value2.max = Math.max(dValue, pInfo.value2.max);
						pInfo.value2.min = Math.min(dValue, pInfo.value2.min);
						
						pInfo.value2.total += dValue;
					}
					else if (nansAsZeros)
					{
						dValue = 0;
						pInfo.value2.max = Math.max(dValue, pInfo.value2.max);
						pInfo.value2.min = Math.min(dValue, pInfo.value2.min);
					}
					else
					{
						pInfo.hasNans = true;
					}
					
					pInfo.value2.values[i] = dValue;
				}
				catch(Exception e)
				{
					// do nothing
				}
			}
			
			if (value3Field != null)
			{
				try
				{
					double dValue = value3Field.getDouble(item);
					
					if (!Double.isNaN(dValue))
					{
						pInfo.value3.max = Math.max(dValue, pInfo.value3.max);
						pInfo.value3.min = Math.min(dValue, pInfo.value3.min);
						
						pInfo.value3.total += dValue;
					}
					else if (nansAsZeros)
					{
						dValue = 0;
						pInfo.value3.max = Math.max(dValue, pInfo.value3.max);
						pInfo.value3.min = Math.min(dValue, pInfo.value3.min);
					}
					else
					{
						pInfo.hasNans = true;
					}
					
					pInfo.value3.values[i] = dValue;
				}
				catch(Exception e)
				{
					// do nothing
				}
			}
			
			if (value4Field != null)
			{
				try
				{
					double dValue = value4Field.getDouble(item);
					
					if (!Double.isNaN(dValue))
					{
						pInfo.value4.max = Math.max(dValue, pInfo.value4.max);
						pInfo.value4.min = Math.min(dValue, pInfo.value4.min);
						
						pInfo.value4.total += dValue;
					}
					else if (nansAsZeros)
					{
						dValue = 0;
						pInfo.value4.max = Math.max(dValue, pInfo.value4.max);
						pInfo.value4.min = Math.min(dValue, pInfo.value4.min);
					}
					else
					{
						pInfo.hasNans = true;
					}
					
					pInfo.value4.values[i] = dValue;
				}
				catch(Exception e)
				{
					// do nothing
				}
			}
			
			if (value5Field != null)
			{
				try
				{
					double dValue = value5Field.getDouble(item);
					
					if (!Double.isNaN(dValue))
					{
						pInfo.value5.max = Math.max(dValue, pInfo.value5.max);
						pInfo.value5.min = Math.min(dValue, pInfo.value5.min);
						
						pInfo.value5.total += dValue;
					}
					else if (nansAsZeros)
					{
						dValue = 0;
						pInfo.value5.max = Math.max(dValue, pInfo.value5.max);
						pInfo.value5.min = Math.min(dValue, pInfo.value5.min);
					}
					else
					{
						pInfo.hasNans = true;
					}
					
					pInfo.value5.values[i] = dValue;
				}
				catch(Exception e)
				{
					// do nothing
				}
			}
			
			// check if we inferred value 1 from the data
			if (inferredValue1)
			{
				// Every item is cast to Number here, so the whole list must be numeric when the
				// first item is. NaN on this path always sets hasNans, and nansAsZeros is not
				// consulted.
				Number dValueBox = (Number)item;
				double dValue = dValueBox.doubleValue();
				
				if (!Double.isNaN(dValue))
				{
					pInfo.value1.max = Math.max(dValue, pInfo.value1.max);
					pInfo.value1.min = Math.min(dValue, pInfo.value1.min);
					
					pInfo.value1.total += dValue;
				}
				else
				{
					pInfo.hasNans = true;
				}
				
				pInfo.value1.values[i] = dValue;
			}
			
			// handle labels
			if (labelField != null || value1IsString)
			{
				String labelItem = null;
				try
				{
					if (labelField != null)
					{
						labelItem = (String)labelField.get(item);
					}
					else
					{
						// An item that is not a String throws here; the exception is swallowed and
						// that item adds a null label.
						labelItem = (String)item;
					}
					
					if (labelItem != null)
					{
						int iLabelLength = labelItem.length();
						
						// The strict comparison keeps the first of several equally long labels.
						// Length is counted in UTF-16 chars.
						if (iLabelLength > labelLength)
						{
							pInfo.longestLabel = labelItem;
							labelLength = iLabelLength;
						}
					}
					
					// A null label is still added, so that item keeps its slot in the list.
					pInfo.labels.add(labelItem);
				}
				catch(Exception e)
				{
					// keep the item's slot in the list
					pInfo.labels.add(null);
				}
			}
			
			
			// handle children
			if (childrenField != null)
			{
				try
				{
					ArrayList childData = (ArrayList)childrenField.get(item);
					
					if (childData != null)
					{
						// Children are read with the same keys, recursively, so nested lists
						// produce nested DataInfo to any depth.
						DataInfo cInfo = setData(childData, keyValue1, keyValue2, keyValue3, keyValue4, keyValue5, labelKey, dateKey, childrenKey, nansAsZeros, callback);
						
						if (cInfo.count > 0)
						{
							// depth is set from the last non-empty child processed, as one more
							// than that child's depth.
							pInfo.depth = cInfo.depth + 1;
						}
						
						pInfo.children.add(cInfo);
					}
					else
					{
						// an item without children keeps its slot with an empty entry
						pInfo.children.add(new DataInfo());
					}
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
			
			// handle dates
			if (dateField != null)
			{
				try
				{
					Date date = (Date)dateField.get(item);
					if (date != null)
					{
						long time = date.getTime();
						pInfo.dates.min = Math.min(time, pInfo.dates.min);
						pInfo.dates.max = Math.max(time, pInfo.dates.max);
						// An item with a null date leaves its slot at 0 and does not affect min or
						// max.
						pInfo.dates.values[i] = time;
					}
				}
				catch (Exception e)
				{
					// do nothing
				}
			}
			
			if (callback != null)
			{
				// Absent value fields report NaN, an absent label reports null and an absent date
				// reports -1, so the callback can tell a missing key from a real value.
				callback.itemProcessed
				(
					i, 
					
					value1Field != null ? pInfo.value1.values[i] : Double.NaN, 
					value2Field != null ? pInfo.value2.values[i] : Double.NaN, 
					value3Field != null ? pInfo.value3.values[i] : Double.NaN, 
					value4Field != null ? pInfo.value4.values[i] : Double.NaN, 
					value5Field != null ? pInfo.value5.values[i] : Double.NaN, 
					
					labelField != null ? (String)pInfo.labels.get(i) : null, 
					
					dateField != null ? pInfo.dates.values[i] : -1L,
					
					pInfo.children
				);
			}
		}
		
		return pInfo;
	}
	
	public String labelForDateFromTicks(long ticks, String format)
	{
		Date date = new Date(ticks);
		
		// The single formatter serves every format, so the pattern is applied per call. Ticks are
		// milliseconds since the epoch, as Date expects.
		_dateFormat.applyPattern(format);
		
		return _dateFormat.format(date);
	}
	
	public boolean dictionaryContainsKey(HashMap map, String key)
	{
		return map.containsKey(key);
	}
}
