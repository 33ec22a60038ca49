package com.lorvotor.reportplus.UI.Thumbnails;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.CGSize;
import com.lorvotor.graphics.Brush;
import com.lorvotor.graphics.SolidColorBrush;
import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.DashboardModel.DashboardItemLayoutDescription;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a dashboard item's thumbnail straight onto a Canvas. The shape is picked from the item's
 * type, chart type or gauge type, and colors come from the theme palette. Series values are scaled
 * as fractions of the available length, so values in 0..1 stay inside the plot area.
 */
public class DynamicIcon {
    private DashboardItemLayoutDescription _item;
    /**
     * Keeps the item reference; every draw reads the item's fields as they are at that moment.
     */
    public DynamicIcon(DashboardItemLayoutDescription item)
    {
        _item = item;
    }

    /**
     * Nothing is cleared first, so the icon paints over whatever the canvas already holds. size is
     * expected to match the canvas area the icon should fill.
     */
    public void draw(Canvas canvas, DashboardTheme theme, float multiplier, CGSize size)
    {
        // Make sure the item has data

        // Determine the metrics for this dynamic icon based on the provided multiplier
        ensureData();
        // A fresh helper per call, so metrics from an earlier call with another multiplier never
        // carry over.
        DynamicIconHelper dynamicIconHelper = new DynamicIconHelper();
        dynamicIconHelper.size = size; // the size of the thumbnail
        dynamicIconHelper.multiplier = multiplier; // the size multiplier applied to the metrics
        // padding and the offsets derived from it are truncated to whole pixels; pointSize is not.
        dynamicIconHelper.padding = (int)(5.0f * dynamicIconHelper.multiplier); // the padding between the border of the thumbnail and the thumbnail data
        dynamicIconHelper.strokeThickness = 1f; // the thickness of the drawn line
        // With multiplier 1 the metrics are padding 5, axisOffset 11, pointSpacing 5, pointSize 25
        // and topOffset 35. With 1.5, padding truncates to 7, axisOffset to 15, pointSize is 37.5
        // and topOffset 52. axisOffset keeps plotted data one stroke and one padding clear of the
        // axis line drawn at padding.
        dynamicIconHelper.axisOffset = (int)(dynamicIconHelper.padding * 2 + dynamicIconHelper.strokeThickness); // the axis offset
        dynamicIconHelper.pointSpacing = dynamicIconHelper.padding; // the space between any point of the data
        dynamicIconHelper.pointSize = 25 * dynamicIconHelper.multiplier; // the unit space of unit width used to draw each data point
        dynamicIconHelper.topOffset = (int)(35 * dynamicIconHelper.multiplier); // some spacing at top used as room for the text description

        // The palette brush offset is used to vary the palette colors of the icon
        int brushOffset = Math.max(0, _item.brushOffset);

        // Here distinguish data type using data item's type
        if (_item.type == null) {
            // When the item has no type, draw the grid thumbnail
            drawGrid(canvas, dynamicIconHelper, theme);
        } else if (_item.type.equalsIgnoreCase("CHART")) {
            // Determine the number of series to draw
            int chartSeriesCount = Math.min(Math.max(1, _item.seriesCount), 8);
            // draw chart thumbnail for different chart type
            switch (_item.chartType) {
                // brushOffset is 0 or more here, and chartSeriesCount is within 1..8. Some cases
                // below raise the count to 2 or 3, which stays within that range. A chart type
                // with no case below draws nothing.
                case PIE:
                {
                    drawPie(canvas, false, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case COLUMN:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawColumn(canvas, chartSeriesCount, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case BAR:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawBar(canvas, chartSeriesCount, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case FUNNEL:
                    drawFunnel(canvas, brushOffset, dynamicIconHelper, theme);
                    break;
                case AREA:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawLine(canvas, chartSeriesCount, brushOffset, true, dynamicIconHelper, theme);
                    break;
                }
                case LINE:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawLine(canvas, chartSeriesCount, brushOffset, false, dynamicIconHelper, theme);
                    break;
                }
                case SPLINE:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawLine(canvas, chartSeriesCount, brushOffset, false, dynamicIconHelper, theme);
                    break;
                }
                case STEP_AREA:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawStepLine(canvas, chartSeriesCount, brushOffset, true, dynamicIconHelper, theme);
                    break;
                }
                case STEP_LINE:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawStepLine(canvas, chartSeriesCount, brushOffset, false, dynamicIconHelper, theme);
                    break;
                }
                case STACKED_AREA:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    // Stacked charts always show at least 3 layers, whatever the item's series
                    // count; the two stacked cases below do the same.
                    chartSeriesCount = Math.max(chartSeriesCount, 3);
                    drawStackArea(canvas, chartSeriesCount, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case STACKED_COLUMN:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    chartSeriesCount = Math.max(chartSeriesCount, 3);
                    drawStackColumn(canvas, chartSeriesCount, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case STACKED_BAR:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    chartSeriesCount = Math.max(chartSeriesCount, 3);
                    drawStackBar(canvas, chartSeriesCount, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case DOUGHNUT:
                {
                    drawPie(canvas, true, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case COMPOSITE:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    // Raised to 2 so that at least one column series remains once one series is
                    // given to the line.
                    chartSeriesCount = Math.max(chartSeriesCount, 2);
                    drawColumn(canvas, chartSeriesCount - 1, brushOffset, dynamicIconHelper, theme);
                    // The columns take the first seriesCount - 1 palette colors and the line takes
                    // the next one, so the line never shares a color with a column. With 3 series
                    // the columns use brushOffset and brushOffset + 1, and the line uses
                    // brushOffset + 2.
                    drawLine(canvas, 1, brushOffset + chartSeriesCount - 1, false, dynamicIconHelper, theme);
                    break;
                }
                case SCATTER:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawScatter(canvas, chartSeriesCount, brushOffset, false, dynamicIconHelper, theme);
                    break;
                }
                case BUBBLE:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawScatter(canvas, chartSeriesCount, brushOffset, true, dynamicIconHelper, theme);
                    break;
                }
                case OHLC:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawOHLC(canvas, dynamicIconHelper, theme);
                    break;
                }
                case CANDLESTICK:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawCandleStick(canvas, dynamicIconHelper, theme);
                    break;
                }
                case POLAR_LINES:
                {
                    drawRadialAxis(canvas, dynamicIconHelper, theme);
                    drawPolar(canvas, chartSeriesCount, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case RADIAL_LINES:
                {
                    drawRadialAxis(canvas, dynamicIconHelper, theme);
                    drawRadial(canvas, chartSeriesCount, brushOffset, dynamicIconHelper, theme);
                    break;
                }
                case SPLINE_AREA:
                {
                    drawAxis(canvas, dynamicIconHelper, theme);
                    drawLine(canvas, chartSeriesCount, brushOffset, true, dynamicIconHelper, theme);
                    break;
                }
            }
        } else if (_item.type.equalsIgnoreCase("GRID")) {
            // draw grid thumbnail
            drawGrid(canvas, dynamicIconHelper, theme);
        } else if (_item.type.equalsIgnoreCase("SINGLE_ROW")) {
            // draw single row thumbnail
            drawSingleField(canvas, dynamicIconHelper, theme);
        }
        else if (_item.type.equalsIgnoreCase("MAP") || _item.type.equalsIgnoreCase("HEAT_MAP")) {
            // draw the static map thumbnail asset
            DynamicIconHelper helper = dynamicIconHelper;
            Bitmap bmp = StyleSettingsHelper.resolveBitmapFromAssetName("Themes/mapThumb.png");
            // The bitmap is drawn at its own pixel size, unscaled, from the top left of the plot
            // area below topOffset.
            canvas.drawBitmap(bmp, helper.padding, helper.topOffset + helper.padding, null);

        }
        else if (_item.type.equalsIgnoreCase("IMAGE")) {
            // draw the IMG thumbnail
            drawAssetImg (canvas, "IMG", 1, dynamicIconHelper, theme);
        } else if (_item.type.equalsIgnoreCase("TREE_MAP")) {
            drawTreemap(canvas, brushOffset, dynamicIconHelper, theme);
        } else if (_item.type.equalsIgnoreCase("JS_EXTENSION")) {
            // draw the HTML widget thumbnail
            drawAssetImg(canvas, "HTML", 0, dynamicIconHelper, theme);
        } else if (_item.type.equalsIgnoreCase("FUNNEL")) {
            drawFunnel(canvas, brushOffset, dynamicIconHelper, theme);
        } else if (_item.type.equalsIgnoreCase("GAUGE")) {
            // Determine which gauge type to render by using the definition property
            StyleSettingsHelper.GaugeViewType gaugeViewType = StyleSettingsHelper.helper.resolveGaugeViewType(_item.gaugeType);
            // Linear and Bullet gauges share the bullet graph; other view types draw nothing.
            if (gaugeViewType == StyleSettingsHelper.GaugeViewType.Linear) { // Draw the linear gauge thumbnail
                drawBulletGraph(canvas, dynamicIconHelper, theme);
            } else if (gaugeViewType == StyleSettingsHelper.GaugeViewType.Circular) {// Draw the radial gauge thumbnail
                drawRadialGauge(canvas, dynamicIconHelper, theme);
            } else if (gaugeViewType == StyleSettingsHelper.GaugeViewType.Single) {// Draw the single value gauge
                drawGaugeLabel(canvas, dynamicIconHelper, theme);
            } else if (gaugeViewType == StyleSettingsHelper.GaugeViewType.Bullet) {// Draw the bullet chart thumbnail
                drawBulletGraph(canvas, dynamicIconHelper, theme);
            }
        }
    }

    /* Helper private methods*/

    private void ensureData()
    {
        _item.ensureData();
    }

    /**
     * Returns the number of points that will be drawn on the screen based on the provided space argument size
     * it also takes into account the number of actual supplied number of series and to prevent drawing more than
     * the maximum supported data points per series
     * @param space The space available to draw along the given dimension
     * @param actualPoints The number of supplied actual points in the fake data expressed either as a number per series or overall number if multiple series are supported
     * @return The number of points to draw
     */
    private static int calculateNumberOfPointsForSpace(float space, int actualPoints, DynamicIconHelper helper)
    {
        //Determine the number of points that can be drawn along the given dimension
        int numberOfPoints = (int)((space - helper.axisOffset) / (helper.pointSize + helper.pointSpacing));
        //Return the lower value of the calculated points and the provided actual points
        if (numberOfPoints > actualPoints && actualPoints > 0){
            // An actualPoints of 0 or less sets no limit from the data, so only the space and the
            // global maximum cap the count.
            numberOfPoints = actualPoints;
        }
        // Return the lower value of the calculated points and the maximum data supported points
        return Math.min(numberOfPoints, DashboardItemLayoutDescription.DashboardItemDynamicIconMaxDataPoints);
    }

    /**
     * Spreads the space left after axisOffset evenly over numberOfPoints slots and removes one
     * spacing from each, so the points plus their spacings fill it exactly. For a 200 wide
     * thumbnail with multiplier 1, (200 - 11) / (25 + 5) = 6.3 gives 6 points, each 189 / 6 - 5 =
     * 26.5 wide. Six slots of 31.5 then end at 11 + 189 = 200. numberOfPoints is expected to be
     * positive.
     */
    private static float resolveActualPointSizeForSpace(float space, int numberOfPoints, DynamicIconHelper helper)
    {
        return ((space - helper.axisOffset) / numberOfPoints) - helper.pointSpacing;
    }

    private static float convertDegreesToRadians(float degrees) { return (float)(degrees * (Math.PI/180)); }

    private static float convertRadiansToDegrees(float radians) { return (float)(radians / (Math.PI/180)); }

    /**
     * Translates a point by a provided length in a given direction
     * @param point The source point to translate from
     * @param length The length to translate by
     * @param radians The direction or angle to translate to expressed in radians
     * @return The translated point
     */
    private static CGPoint translatePoint(CGPoint point, float length, float radians){
        // p(x,y) + l(cos@), p(x,y) + l(sin@)
        float translatedX = (float)(point.x + length * Math.cos(radians));
        // Screen y grows downward, so an angle of 0 points right and positive angles turn
        // clockwise; 90 degrees points straight down.
        float translatedY = (float)(point.y + length * Math.sin(radians));
        // Return the new point

        return new CGPoint(translatedX, translatedY);
    }

    // A platform helper method to resolve the actual pixels based on the provided font size
    private static CGSize  resolveTextBounds(String text, Typeface font, float textSize)
    {
        // A throwaway TextView does the measuring, so each call builds a view from the application
        // context; the shrink loop in drawText builds one per step.
        TextView tv = new TextView(App.getContext());
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setTypeface(font);
        // UNSPECIFIED on both axes lets the view report its natural size for the text, with no
        // width limit.
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The measured pixels are divided by the screen density before being returned;
        // TextView.setTextSize above takes scaled pixels.
        return new CGSize(tv.getMeasuredWidth()/StyleSettingsHelper.helper.density, tv.getMeasuredHeight()/StyleSettingsHelper.helper.density);
    }

    /**
     * Returns numberOfBrushes colors from consecutive palette entries starting at brushOffset, so
     * series i of a chart gets entry brushOffset + i, wrapped to the palette.
     */
    private static List<Integer> resolveBrushes(int numberOfBrushes, int brushOffset, DashboardTheme theme){
        ArrayList<Integer> brushes = new ArrayList<Integer>();
        for (int i = 0; i < numberOfBrushes; i++) {
            int brushIndex = brushOffset + i;
            List<Brush> paletteColors = theme.palette.getBrushes();
            // Subtracting the palette size until the index fits wraps the offset around the
            // palette. With 6 palette brushes, offset 4 and 3 brushes requested, the indexes are
            // 4, 5 and 0. Only overflow is wrapped, which is why draw clamps brushOffset to 0 or
            // more.
            while (brushIndex >= paletteColors.size()) {
                brushIndex = brushIndex - paletteColors.size();
            }
            // Every palette brush has to be a SolidColorBrush; any other Brush makes this cast
            // throw ClassCastException.
            int brushColor = ((SolidColorBrush)paletteColors.get(brushIndex)).getColor();
            brushes.add(brushColor);
        }
        return brushes;
    }

    /**
     * rect is x, y, width and height, while Canvas.drawRect takes left, top, right and bottom.
     */
    private static void drawRect(Canvas canvas, CGRect rect, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(rect.x, rect.y, rect.x+rect.width, rect.y+rect.height, paint);
    }





    /***
     * The method to draw a line given two points
     * @param p1 The first point
     * @param p2 The second point
     * @param strokeWidth The width of line to draw
     * @param color The fill color
     */
    private void drawLine(Canvas canvas, CGPoint p1, CGPoint p2, float strokeWidth, int color){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
    }

    /***
     * The method to draw a circle based on the radius, center and fill color provided
     * @param radius The radius of the circle
     * @param center The center location
     * @param fillColor The fill color
     * @param fill Indicates whether to fill the internal area fill or only draw the line
     * @param helper the dynamic icon helper instace that carries information like multiplier
     */
    private void drawCircle(Canvas canvas, float radius, CGPoint center, int fillColor, boolean fill, DynamicIconHelper helper){
        // A full 360 degree sweep from radius 0 to 1.0 of maxRadius, so the filled sector is a
        // disk of exactly radius.
        drawArc(canvas, 0.0f, 0.0f, 360.0f, 0.0f, 1.0f, radius, center, fillColor, fill, helper);
    }

    /***
     * A convenience method for drawing a radial arc using a center bounding size provided
     * This is specifically useful in cases where the center should always be focused and not based on the offset start aligned properties and
     * when the center bounds are different from the overall size such as when a top padding was allocated up front
     * @param startAngle The start angle in degrees
     * @param endAngle The end angle in degrees
     * @param startLength The internal inner radius length
     * @param endLength The external radius length
     * @param size The source bounding size
     * @param locationY The top allocation
     * @param locationX The left allocation
     * @param fillColor THe fill color to use
     * @param fill Indicates whether to fill the area or just draw the line
     * @param helper the dynamic icon helper instace that carries information like multiplier
     */
    private void drawArc(Canvas canvas, float offsetAngle, float startAngle, float endAngle, float startLength, float endLength, CGSize size, float locationY, float locationX, int fillColor, boolean fill, DynamicIconHelper helper){
        // The bounding area is the part of size right of locationX and below locationY. The center
        // sits in its middle, and the radius fits its shorter side. For size 200 by 200 and
        // locationY 35 the center is (100, 117.5) and maxRadius is min(100, 82.5) = 82.5. Note
        // that locationY comes before locationX in the parameter list.
        float height = size.height - locationY;
        float width = size.width - locationX;
        // Determine a center
        CGPoint center = new CGPoint(width / 2 + locationX, height / 2 + locationY);
        float maxRadius = Math.min(center.x - locationX, center.y - locationY);
        drawArc(canvas, offsetAngle, startAngle, endAngle, startLength, endLength, maxRadius, center, fillColor, fill, helper);
    }

    /***
     * An important helper method that can be reused across any of the drawn icons to draw a circular arc or track with the given center
     * or to draw a ring progress bar
     * @param startAngle The start angle in degrees
     * @param endAngle The end angle in degrees
     * @param startLength The internal inner radius length
     * @param endLength The external radius length
     * @param center THe center of the arc
     * @param fillColor The fill color to use
     * @param fill Inicates whether to fill the area or just draw the line
     * @param helper the dynamic icon helper instace that carries information like multiplier
     */
    private void drawArc(Canvas canvas, float offsetAngle, float startAngle, float endAngle, float startLength, float endLength, float maxRadius, CGPoint center, int fillColor, boolean fill, DynamicIconHelper helper){
        // offsetAngle only shifts where the sweep begins. Android measures arc angles clockwise
        // from the positive x axis because screen y grows downward, so -90 starts at 12 o'clock
        // and -180 at 9 o'clock. The sweep used below is the absolute difference of the two
        // angles, so it always runs clockwise from startAngle.
        startAngle += offsetAngle;
        endAngle += offsetAngle;
        //Convert the provided data to radians
        float startRadianAngle = convertDegreesToRadians(startAngle);
        float endRadianAngle = convertDegreesToRadians(endAngle);
        // Determine the rotation angle
        float rotationAngle = Math.abs(endAngle - startAngle);
        // Determine the end length as a percentage of the maximum radius
        float endRadius = maxRadius * endLength;
        // The external start point
        CGPoint startPoint = translatePoint(center, endRadius, startRadianAngle);
        //The internal start point
        float startRadius = maxRadius * startLength;
        CGPoint internalStartPoint = translatePoint(center, startRadius, startRadianAngle);
        //The internal end point
        CGPoint internalEndPoint = translatePoint(center, startRadius, endRadianAngle);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(fill? Paint.Style.FILL:Paint.Style.STROKE);
        paint.setColor(fillColor);
        paint.setStrokeWidth(fill?0:helper.strokeThickness);

        //Create the path for the radial sector and draw the arc
        RectF internalArcRect = new RectF(center.x - startRadius,center.y - startRadius, center.x + startRadius, center.y + startRadius);
        RectF externalArcRect = new RectF(center.x - endRadius,center.y - endRadius, center.x + endRadius, center.y + endRadius);
        // The outline runs from the inner start to the outer start, along the outer arc forward by
        // the sweep, to the inner end, along the inner arc backward by the same sweep, then back
        // to the outer start. With startLength 0 the inner arc collapses onto the center and the
        // shape is a pie wedge. With equal lengths the two arcs coincide and, when stroked, show a
        // single ring.
        Path path = new Path();
        path.moveTo(internalStartPoint.x, internalStartPoint.y);
        path.lineTo(startPoint.x, startPoint.y);
        path.addArc(externalArcRect, startAngle, rotationAngle);
        path.lineTo(internalEndPoint.x, internalEndPoint.y);
        path.addArc(internalArcRect, endAngle, -rotationAngle);
        path.lineTo(startPoint.x, startPoint.y);
        canvas.drawPath(path, paint);
    }

    /***
     * A simple method useful in drawing a text with a given font, alignment and color at a specified location keeping the text on the screen
     * or iteratively adjusting the font as appropriate and color
     * @param text The text to draw
     * @param font The font to use
     * @param textSize The size of the font
     * @param horizontalAlignment The horizontal alignment within the thumbnail
     * @param verticalAlignment The vertical alignment within the thumbnail
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme The theme
     */
    private void drawText(Canvas canvas, String text, Typeface font, float textSize, int horizontalAlignment, int verticalAlignment, DynamicIconHelper helper, DashboardTheme theme){
        float locationX = 0;
        float height = 0;
        float width = 0;

        if(text == null || text.isEmpty()){
            return;
        }

        // Determine the text color based on the supplied theme
        int textColor = theme.foregroundColor;
        // Determine the height and width of the text
        height = helper.size.height;
        // When centering vertically the text must fit in the area below topOffset; otherwise it
        // may use the whole height.
        float maxHeight = verticalAlignment == 1 ? helper.size.height - helper.topOffset : helper.size.height;
        CGSize textSizePx = resolveTextBounds(text, font, textSize);
        // height starts at the full thumbnail height, which is never below maxHeight. So while
        // textSize is above 3 the loop runs at least once, and that first pass is what fills width
        // and height. It also leaves the font at least one step smaller than requested. The loop
        // stops once the text is shorter than maxHeight and narrower than the thumbnail, or when
        // the size reaches 3. With a starting size of 3 or less, width stays 0 and height keeps
        // the thumbnail height.
        while ((height >= maxHeight || textSizePx.width >= helper.size.width) && textSize > 3)
        {
            textSize -= 1;
            textSizePx = resolveTextBounds(text, font, textSize);
            height = textSizePx.height;
            width = textSizePx.width;
        }
        //Determine the horizontal positioning
        locationX = 5 * helper.multiplier;
        // horizontalAlignment 0 left-aligns with a 5 * multiplier margin, 1 centers on the
        // measured width, and 2 right-aligns with the same margin. Any other value behaves like 0.
        if (horizontalAlignment == 1){
            locationX = helper.size.width / 2 - width / 2;
        }
        else if (horizontalAlignment == 2)
            locationX = helper.size.width - (width + locationX);

        // Determine the vertical positioning
        float locationY = height / 1.5f;
        // The y given to Canvas.drawText is the baseline. verticalAlignment 1 puts it at the
        // middle of the area below topOffset (117.5 for a 200 high thumbnail with topOffset 35). 2
        // puts it at the bottom edge, and any other value at two thirds of the text height from
        // the top.
        if (verticalAlignment == 1)
            locationY = maxHeight / 2 + helper.topOffset;
        else if (verticalAlignment == 2)
            locationY = helper.size.height;

        //Draw the text using the chosen font
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(font);
        canvas.drawText(text, locationX, locationY, paint);
    }

    /***
     * A simple method useful in drawing a text with a given font, at the center of a given layout  using the size of the text as the bounding rectangle
     * @param text The text to draw
     * @param font The font to use
     * @param textSize the size of the font
     * @param rect The rectangle indicating position and size of the tex
     * @param textColor the text color
     */
    private void drawText(Canvas canvas, String text, Typeface font, float textSize, CGRect rect, int textColor){
        float locationX = 0;
        float locationY = 0;
        float height = 0;
        float width = 0;

        if(text == null || text.isEmpty()){
            return;
        }
        // Determine the height and width of the text
        CGSize textSizePx = resolveTextBounds(text, font, textSize);
        height = textSizePx.height;
        width = textSizePx.width;
        // Center the x based on the space
        locationX = rect.width / 2 - width / 2;
        // Appropriate the Y
        locationY = rect.height / 2 + height / 4;
        // Both positions so far are relative to rect. Since drawText takes a baseline, putting it
        // a quarter of the text height below the middle roughly centers the glyphs. A 70 high rect
        // and 20 high text give a baseline 40 below rect.y.
        locationX += rect.x;
        locationY += rect.y;

        //Draw the text using the chosen font
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setTypeface(font);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(text, locationX, locationY, paint);
    }

    /***
     * Draws a path through the given points
     * @param points The list of points to connect
     * @param color The fill color
     * @param fill Indicates whether to fill the area or just draw the line
     */
    private void drawPath(Canvas canvas, List<CGPoint> points, int color, boolean fill){
        if (points.size() > 0){
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(fill ? Paint.Style.FILL:Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(fill?0:1);

            Path path = new Path();
            CGPoint originPoint = points.get(0);
            path.moveTo(originPoint.x, originPoint.y);
            float lastX = originPoint.x;
            for (int i = 1; i < points.size(); i++) {
                CGPoint point = points.get(i);
                path.lineTo(point.x, point.y);
                lastX = point.x;
            }
            // Filling closes the shape along the first point's y: down to it at the last x, then
            // back to the start. Callers that fill therefore start with a point on the baseline,
            // so the area reaches the axis.
            if (fill){
                path.lineTo(lastX, originPoint.y);
                path.lineTo(originPoint.x, originPoint.y);
            }
            canvas.drawPath(path, paint);
        }
    }

    /***
     * Draws a vertical and horizontal axis following the 'L' pattern consistent with most dynamic icon charts
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawAxis(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        //draw the vertical and horizontal axis as one path
        CGPoint topVerticalPoint = new CGPoint(helper.padding, helper.topOffset + helper.padding);
        // The axis line sits padding inside the bottom and left edges and starts below topOffset,
        // so data drawn at axisOffset clears it by one padding plus one stroke.
        CGPoint bottomVerticalPoint = new CGPoint(helper.padding, helper.size.height - helper.padding);
        CGPoint bottomHorizontalPoint = new CGPoint(helper.size.width - helper.padding, bottomVerticalPoint.y);
        ArrayList<CGPoint> axisPoints = new ArrayList<CGPoint>();
        axisPoints.add(topVerticalPoint);
        axisPoints.add(bottomVerticalPoint);
        axisPoints.add(bottomHorizontalPoint);
        drawPath(canvas, axisPoints, theme.outlineColor, false);
    }

    /***
     * Draws a radial of 4 rings with 20% length gaps similar to some of the radial charts supported
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawRadialAxis(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        //Draw the inner ring
        drawArc(canvas, 0.0f, 0.0f, 360.0f, 0.4f, 0.4f, helper.size, helper.topOffset, 0.0f, theme.outlineColor, false, helper);
        //Draw the next ring
        drawArc(canvas, 0.0f, 0.0f, 360.0f, 0.6f, 0.6f, helper.size, helper.topOffset, 0.0f, theme.outlineColor, false, helper);
        // Draw the next ring
        drawArc(canvas, 0.0f, 0.0f, 360.0f, 0.8f, 0.8f, helper.size, helper.topOffset, 0.0f, theme.outlineColor, false, helper);
        //Draw the next ring
        drawArc(canvas, 0.0f, 0.0f, 360.0f, 1.0f, 1.0f, helper.size, helper.topOffset, 0.0f, theme.outlineColor, false, helper);

    }

    /***
     * Draws a close similar column chart grid for the given number of series
     * @param seriesCount The number of series (column in each point)
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawColumn(Canvas canvas, int seriesCount, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // Every column is its own point, so the data limit is points per series times seriesCount.
        // The series index below cycles, so neighboring columns take successive colors and form
        // groups. All columns read data set 0.
        int numberOfPoints = calculateNumberOfPointsForSpace(helper.size.width, _item.numberOfPoints * seriesCount, helper);
        float pointSize = resolveActualPointSizeForSpace(helper.size.width, numberOfPoints, helper);
        float locationX = helper.axisOffset;
        // Columns grow upward from axisOffset above the bottom. maxHeight leaves axisOffset clear
        // above the tallest column as well as topOffset; for 200 high with multiplier 1 that is
        // 200 - (22 + 35) = 143.
        float maxHeight = helper.size.height - (helper.axisOffset * 2 + helper.topOffset);
        // Appropriate the fill colors that will be used for the columns
        List<Integer> fillColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Draw the columns at each of the simulated data points
        List<Float> data = _item.getSeriesDataAtIndex(0);
        int series = 0;
        for(int i =0;i<numberOfPoints; i++)
        {
            if (series >= seriesCount){ series = 0; }
            // Determine the point size as a percentage of the maximum supported height
            float pointHeightPercent = (float)data.get(i);
            float pointHeightPx = maxHeight * pointHeightPercent;
            CGRect columnRect = new CGRect(locationX, helper.size.height - (helper.axisOffset + pointHeightPx), pointSize, pointHeightPx);
            drawRect(canvas, columnRect, fillColors.get(series));
            //Get the next point location
            locationX += helper.pointSpacing + pointSize;
            series++;
        }
    }

    /***
     * Draws a stacked column chart grid for the given number of series
     * @param seriesCount The number of series (column in each point)
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawStackColumn(Canvas canvas, int seriesCount, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // Each point holds a whole stack, so only the points per series limit the count here, not
        // points times series.
        int numberOfPoints = calculateNumberOfPointsForSpace(helper.size.width, _item.numberOfPoints, helper);
        float pointSize = resolveActualPointSizeForSpace(helper.size.width, numberOfPoints, helper);
        float locationX = helper.axisOffset;
        float maxHeight = helper.size.height - (helper.axisOffset * 2 + helper.topOffset);
        // Appropriate the fill colors that will be used for the columns
        List<Integer> fillColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Draw the columns at each of the simulated data points
        List<Float> seriesData = _item.getSeriesDataAtIndex(0);
        for(int i =0;i<numberOfPoints; i++)
        {
            // Determine the point size as a percentage of the maximum supported height
            float pointHeightPx = (float)seriesData.get(i) * maxHeight;
            // Determine the height of the stack column as an equal split of the total height
            float stackHeight = pointHeightPx / seriesCount;
            float stackedHeight = helper.size.height - helper.axisOffset;
            for (int s = 0; s < seriesCount; s++)
            {
                // Each point's height is split evenly between the series and stacked upward from
                // the baseline, series 0 at the bottom. The data sets the total, not the
                // individual layers.
                stackedHeight -= stackHeight;
                drawRect(canvas, new CGRect(locationX, stackedHeight, pointSize, stackHeight), fillColors.get(s));
            }
            //Get the next point location
            locationX += helper.pointSpacing + pointSize;
        }

    }

    /***
     * Draws a summary grid of a bar chart (i.e. columns rotated horizontally).
     * @param seriesCount The number of series (column in each point)
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawBar(Canvas canvas, int seriesCount, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // Same sizing as drawColumn, but along the height below topOffset. Bars start at the
        // bottom and move upward, cycling series colors the same way.
        int numberOfPoints = calculateNumberOfPointsForSpace(helper.size.height - helper.topOffset, _item.numberOfPoints * seriesCount, helper);
        float pointSize = resolveActualPointSizeForSpace(helper.size.height - helper.topOffset, numberOfPoints, helper);
        float locationY = helper.size.height - helper.axisOffset - pointSize;
        float maxWidth = helper.size.width - (helper.axisOffset * 2);
        // Appropriate the fill colors that will be used for the columns
        List<Integer> fillColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Draw the columns at each of the simulated data points
        List<Float> data = _item.getSeriesDataAtIndex(0);
        int series = 0;
        for(int i =0;i<numberOfPoints; i++)
        {
            if (series >= seriesCount){ series = 0;}
            // Determine the point size as a percentage of the maximum supported width
            float pointWidthPercent = (float)data.get(i);
            float pointWidthPx = maxWidth * pointWidthPercent;
            drawRect(canvas, new CGRect(helper.axisOffset, locationY, pointWidthPx, pointSize), fillColors.get(series));
            //Get the next point location
            locationY -= helper.pointSpacing + pointSize;
            series++;
        }

    }

    /***
     * Draws a stacked bar chart (i.e. rotated horizontally stacked columns).
     * @param seriesCount The number of series (column in each point)
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawStackBar(Canvas canvas, int seriesCount, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        int numberOfPoints = calculateNumberOfPointsForSpace(helper.size.height - helper.topOffset, _item.numberOfPoints, helper);
        float pointSize = resolveActualPointSizeForSpace(helper.size.height - helper.topOffset, numberOfPoints, helper);
        float locationY = helper.size.height - helper.axisOffset - pointSize;
        float maxWidth = helper.size.width - (helper.axisOffset * 2);
        // Appropriate the fill colors that will be used for the columns
        List<Integer> fillColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Draw the columns at each of the simulated data points
        List<Float> data = _item.getSeriesDataAtIndex(0);
        for(int i =0;i<numberOfPoints; i++)
        {
            // Determine the point size as a percentage of the maximum supported width
            float pointWidthPercent = (float)data.get(i);
            float pointWidthPx = maxWidth * pointWidthPercent;
            // Determine the width of the stack column as an equal split of the total width
            float stackWidth = pointWidthPx / seriesCount;
            // Segments run rightward from axisOffset, series 0 first, each an equal share of the
            // bar's length.
            float stackedWidth = helper.axisOffset;
            for (int s = 0; s < seriesCount; s++)
            {
                drawRect(canvas, new CGRect(stackedWidth, locationY, stackWidth, pointSize), fillColors.get(s));
                stackedWidth += stackWidth;
            }
            //Get the next point location
            locationY -= helper.pointSpacing + pointSize;
        }

    }

    /***
     * Draws a summary grid: a header row in the outline color over rows that alternate with the
     * theme's alternate row color, split into three columns.
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawGrid(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        float startX = helper.padding;
        float startY = helper.topOffset + helper.padding;
        float width = helper.size.width - helper.padding * 2;
        float height = helper.size.height - startY - helper.padding;
        // Rows are 60% of a point high, at most the maximum number of data points
        float rowHeight = helper.pointSize * 0.6f;
        int rowCount = Math.min((int)(height / rowHeight), DashboardItemLayoutDescription.DashboardItemDynamicIconMaxDataPoints);
        for (int r = 0; r < rowCount; r++)
        {
            int color = r == 0 ? theme.outlineColor : (r % 2 == 0 ? theme.gridAltRowColor : theme.widgetBackgroundColor);
            drawRect(canvas, new CGRect(startX, startY + r * rowHeight, width, rowHeight), color);
        }
        // Column separators run through every row
        for (int c = 1; c < 3; c++)
        {
            float x = startX + width * c / 3;
            drawLine(canvas, new CGPoint(x, startY), new CGPoint(x, startY + rowCount * rowHeight), helper.strokeThickness, theme.outlineColor);
        }
    }

    /***
     * Draws a summary of a single row: stacked fields, each with its side bar, a short label bar
     * and a longer value bar.
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawSingleField(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        float startX = helper.padding;
        float locationY = helper.topOffset + helper.padding;
        float width = helper.size.width - helper.padding * 2;
        float fieldHeight = helper.pointSize;
        int fieldCount = (int)((helper.size.height - locationY - helper.padding) / (fieldHeight + helper.pointSpacing));
        for (int f = 0; f < fieldCount; f++)
        {
            drawRect(canvas, new CGRect(startX, locationY, width, fieldHeight), theme.singleRowBackgroundColor);
            drawRect(canvas, new CGRect(startX, locationY, helper.pointSpacing, fieldHeight), theme.singleRowSideBarColor);
            float barHeight = fieldHeight / 4;
            float barY = locationY + fieldHeight / 2 - barHeight / 2;
            drawRect(canvas, new CGRect(startX + helper.pointSpacing * 2, barY, width * 0.3f, barHeight), theme.outlineColor);
            drawRect(canvas, new CGRect(startX + width * 0.55f, barY, width * 0.4f, barHeight), theme.foregroundColor);
            locationY += fieldHeight + helper.pointSpacing;
        }
    }

    /***
     * Draws a bullet gauge summary grid.
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawBulletGraph(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        // The gauge will include this many data points if supplied with large number of points
        int numberOfPoints = (int)((helper.size.height - helper.topOffset) / (helper.pointSize + helper.pointSpacing));
        // Limit the points to the available data
        List<Float> data = _item.getSeriesDataAtIndex(0);
        // The count is bounded by the data as well as by the space and the global maximum. Unlike
        // the charts it ignores axisOffset, since no axis is drawn.
        numberOfPoints = Math.min(numberOfPoints, data.size());

        float seriesCount = 3f;
        numberOfPoints = Math.min(numberOfPoints, DashboardItemLayoutDescription.DashboardItemDynamicIconMaxDataPoints);

        // Rows fill the height below topOffset, with the first row touching the bottom edge. For
        // 200 high with multiplier 1, 165 / 30 gives 5 rows of 165 / 5 - 5 = 28, the first at y
        // 172.
        float pointSize = ((helper.size.height - helper.topOffset) / numberOfPoints) - helper.pointSpacing;
        float locationY = helper.size.height - pointSize;
        float maxWidth = helper.size.width - (helper.pointSpacing * 2);
        // Seed the selection colors
        ArrayList<Integer> randomSelections = new ArrayList<Integer>();
        // Rows cycle green, yellow, red from the bottom upward.
        randomSelections.add(theme.cfGreenColor); // Green
        randomSelections.add(theme.cfYellowColor); // Yellow
        randomSelections.add(theme.cfRedColor); // Red

        // Draw the bullet chart
        int series = 0;
        for(int i =0;i<numberOfPoints; i++)
        {
            if (series >= seriesCount){ series = 0; }
            float pointWidthPercent = (float)data.get(i);
            float pointWidthPx = maxWidth * pointWidthPercent;
            drawRect(canvas, new CGRect(helper.pointSpacing, locationY, pointWidthPx, pointSize), randomSelections.get(series));
            //Get the next point location
            locationY -= helper.pointSpacing + pointSize;
            series++;
        }

    }

    /***
     * Draws a summary grid of a line chart with the given number of series.
     * @param seriesCount The number of series
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param fill Indicates whether to fill the chart area below the line
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawLine(Canvas canvas, int seriesCount, int brushOffset, boolean fill, DynamicIconHelper helper, DashboardTheme theme){
        // Determine the number of points that fit the available width
        int numberOfPoints = (int)((helper.size.width - helper.axisOffset) / (helper.pointSize + helper.pointSpacing) + 1);
        // The +1 places a point at both ends. For 200 wide with multiplier 1, 189 / 30 + 1
        // truncates to 7 points. The spacing becomes (200 - 175) / 7, about 3.57, so points are
        // about 28.57 apart from x 11 to about 182.4. Series s reads data set s, so the item needs
        // seriesCount data sets.
        numberOfPoints = Math.min(numberOfPoints, DashboardItemLayoutDescription.DashboardItemDynamicIconMaxDataPoints);
        // Spread the points evenly across the width
        float actualPointSpacing = (helper.size.width - (numberOfPoints * helper.pointSize)) / numberOfPoints;
        float maxHeight = helper.size.height - (helper.axisOffset * 2 + helper.topOffset);
        // Appropriate the line colors that will be used for the columns
        List<Integer> lineColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Draw the line based on the number of series to be drawn
        for (int s = 0; s < seriesCount; s++)
        {
            // Draw the line at each of the simulated data points
            List<Float> seriesData = _item.getSeriesDataAtIndex(s);
            // Create a separate chart polyline element (i.e. the line) to fill each of the series
            ArrayList<CGPoint> points = new ArrayList<CGPoint> ();
            float locationX = helper.axisOffset;
            // A filled line starts on the baseline so the closing edge from drawPath runs along
            // the axis.
            if (fill) { points.add(new CGPoint (locationX, helper.size.height - helper.axisOffset)); }
            for(int i =0;i<numberOfPoints; i++)
            {
                // Determine the point size as a percentage of the maximum supported height
                float pointHeightPx = (float)seriesData.get(i) * maxHeight;
                float pointLocationY = helper.size.height - (helper.axisOffset + pointHeightPx);
                points.add(new CGPoint(locationX, pointLocationY));
                //Get the next point location
                locationX += helper.pointSize + actualPointSpacing;
            }
            drawPath(canvas, points, lineColors.get(s), fill);
        }
    }

    /***
     * Draws a summary grid of a stacked area chart with the given number of series.
     * @param seriesCount The number of series
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawStackArea(Canvas canvas, int seriesCount, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        float maxHeight = helper.size.height - (helper.axisOffset * 2 + helper.topOffset);
        // Appropriate the fill colors that will be used for the areas
        List<Integer> fillColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Determine the height of each stack as an equal split of the total height
        float stackHeight = maxHeight / seriesCount;
        // Draw the area at each of the series layers
        float areaTopY = helper.topOffset;
        // Layers are painted from the top series down. Each is a rectangle from its top to the
        // baseline, so every later, shorter layer covers the bottom of the ones before. Only a
        // band of each stays visible, and series 0 ends up at the bottom. With 3 series and
        // maxHeight 143 the tops are at 35, about 82.7 and about 130.3.
        for(int s =seriesCount-1;s>=0; s--)
        {
            // Create a separate chart area to fill each of the series layers
            ArrayList<CGPoint> points = new ArrayList<CGPoint>();
            float locationX = helper.axisOffset;
            points.add(new CGPoint(locationX, helper.size.height - helper.axisOffset));
            points.add(new CGPoint(helper.axisOffset, areaTopY));
            points.add(new CGPoint(helper.size.width - helper.axisOffset, areaTopY));
            areaTopY += stackHeight;
            // Draw the polygon using the points determined and the fill color
            drawPath(canvas, points, fillColors.get(s), true);
        }
    }

    /***
     * Draws a summary grid of a stepline chart with the given number of series or an area with mode.
     * @param seriesCount The number of series
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param fill Indicates whether to fill the chart area below the line
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawStepLine(Canvas canvas, int seriesCount, int brushOffset, boolean fill, DynamicIconHelper helper, DashboardTheme theme){
        // Sized like drawColumn, with one step per slot.
        int numberOfPoints = calculateNumberOfPointsForSpace(helper.size.width, _item.numberOfPoints * seriesCount, helper);
        float pointSize = resolveActualPointSizeForSpace(helper.size.width, numberOfPoints, helper);
        float maxHeight = helper.size.height - (helper.axisOffset * 2 + helper.topOffset);
        // Appropriate the line colors that will be used for the columns
        List<Integer> lineColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Draw the line based on the number of series to be drawn
        for (int s = 0; s < seriesCount; s++)
        {
            // Draw the line at each of the simulated data points
            List<Float> seriesData = _item.getSeriesDataAtIndex(s);
            ArrayList<CGPoint> points = new ArrayList<CGPoint>();
            float pointLocationX = helper.axisOffset;
            if (fill) { points.add(new CGPoint(pointLocationX, helper.size.height - helper.axisOffset)); }
            for(int i =0;i<numberOfPoints; i++)
            {
                // Determine the point size as a percentage of the maximum supported height
                float pointHeightPx = (float) seriesData.get(i) * maxHeight;
                // Add one step start point
                float pointLocationY = helper.size.height - (helper.axisOffset + pointHeightPx);
                // Each point adds two vertices at the same y, one at the slot's left and one at
                // its right. The change between points therefore shows as a vertical riser.
                points.add(new CGPoint(pointLocationX, pointLocationY));
                // Add another step oscillating to the right on the same Y
                pointLocationX += helper.pointSpacing + pointSize;
                points.add(new CGPoint(pointLocationX, pointLocationY));
            }
            // Create a separate chart polyline element (i.e. the line) to fill each of the series
            drawPath(canvas, points, lineColors.get(s), fill);
        }
    }

    /***
     * Draws a summary grid of a  pie/doughnut chart
     * @param isDoughnut If true this will draw a doughnut other wise a typical pie chart
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawPie(Canvas canvas, boolean isDoughnut, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        //Determine the slice count
        List<Float> percentages = _item.getPieDataSet();
        // One slice per entry, each taking 360 degrees times its share. The entries are expected
        // to sum to 1 for the slices to close the circle.
        int sliceCount = percentages.size();
        // Appropriate the fill colors that will be used for the columns
        List<Integer> fillColors = resolveBrushes(sliceCount, brushOffset, theme);
        // Determine the start angle to start drawing the slices at
        float startAngle = 0.0f;
        // -90 starts the first slice at 12 o'clock, and the slices follow clockwise.
        float offsetAngle = -90.0f;
        // Determine the start length from the end (i.e. inner)
        float startLength = 0.0f;
        // Determine the main pie end length as a percentage of the maximum supported length (i.e. outer radius)
        float endLength = 0.85f;
        // The pie reaches 85% of the fitted radius, leaving a margin inside the bounds; a doughnut
        // hole takes 40%.
        if (isDoughnut){ startLength = 0.40f;}
        // Draw a pie chart slice for each data value
        for(int s = 0; s < sliceCount; s++)
        {
            float endAngle = startAngle + 360.0f * percentages.get(s);
            drawArc(canvas, offsetAngle, startAngle, endAngle, startLength, endLength, helper.size, helper.topOffset, 0.0f, fillColors.get(s), true, helper);
            startAngle = endAngle;
        }
    }

    /***
     * Draws a summary grid of a gauge showing data as a radial fill
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawRadialGauge(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        // The start angle
        float startAngle = 0.0f;
        float offsetAngle = -180.0f;
        // Determine the start length from the end (i.e. inner)
        float innerStartLength = 2.5f;
        // Determine the trail or target section as a percentage of the maximum supported length (i.e. outer radius)
        float targetEndLength = 3.0f;
        // Pushing locationY down by half the height shrinks maxRadius, which is why the lengths
        // above are 2.5 and 3.0 rather than fractions of 1. For a 200 by 200 thumbnail with
        // multiplier 1, locationY is 135, the center is (100, 167.5) and maxRadius is min(100,
        // 32.5) = 32.5. The ring then runs from radius 81.25 to 97.5 and stays inside the width.
        float topSpace = helper.size.height / 2.0f;
        // Determine the value of the item as the percentage of completion
        float value = (float)_item.getSeriesDataAtIndex(0).get(0);
        ArrayList<Float> percentages = new ArrayList<Float>();
        percentages.add(value);
        percentages.add(1.0f - value);
        // Appropriate the fill colors that will be used for the columns
        ArrayList<Integer> fillColors = new ArrayList<Integer>();
        fillColors.add(theme.cfGreenColor);
        fillColors.add(theme.outlineColor);
        // Start drawing the filled section
        float totalLength = 2.0f;
        for(int i =0;i<percentages.size(); i++)
        {
            // Dividing by 2 turns the pair, which sums to 1, into two sweeps that total 180
            // degrees. The result is a half ring from 9 o'clock clockwise over the top to 3
            // o'clock. A value of 0.6 gives a 108 degree green arc followed by a 72 degree outline
            // arc. value is expected within 0..1 for the two sections to fill the half ring
            // exactly.
            float sectionRatioLength = (float)percentages.get(i) / totalLength;
            // Draw the arc at the given length
            float endAngle = startAngle + 360.0f * sectionRatioLength;
            drawArc(canvas, offsetAngle, startAngle, endAngle, innerStartLength,
                    targetEndLength, helper.size,
                    helper.topOffset + topSpace, 0.0f, fillColors.get(i), true, helper);
            startAngle = endAngle;
        }
    }

    /***
     * Draws a funnel chart.
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawFunnel(Canvas canvas, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // At least 3 slices, even when the item has fewer points.
        int sliceCount = Math.max(_item.numberOfPoints, 3);
        // Appropriate the fill colors that will be used for the slices
        List<Integer> fillColors = resolveBrushes(sliceCount, brushOffset, theme);
        // Determine the start y
        float startY = helper.padding + helper.topOffset;
        float sliceHeight = (helper.size.height - (helper.padding * 2 + helper.topOffset)) / sliceCount;
        float minX = 0;
        // Each side narrows by sliceXOffset per slice until the tip is 45% of the width in from
        // each edge. For 200 wide and 3 slices, the offset is 30, the top edge spans 0..200 and
        // the bottom edge of the last slice spans 90..110.
        float maxX = helper.size.width - (helper.size.width * 0.55f);
        float sliceXOffset = (maxX - minX) / sliceCount;
        // Draw the funnel slices, each narrower than the previous one
        for(int s = 0; s < sliceCount; s++)
        {
            // Colors run in reverse, so the last resolved palette color is at the top.
            int color = fillColors.get(sliceCount - (s + 1));
            float startX = sliceXOffset * s;
            float endX = sliceXOffset * (s + 1);
            float startNextY = startY + sliceHeight;
            float startNextX = endX;

            // Create the polygon using the provided points and draw it
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);

            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(helper.size.width - startX, startY);
            path.lineTo(helper.size.width - startNextX, startNextY);
            path.lineTo(startNextX, startNextY);
            path.lineTo(startX, startY);
            canvas.drawPath(path, paint);

           startY = startNextY;
        }
    }

    /***
     * Draws a summary grid of a treemap
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawTreemap(Canvas canvas, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // Always six fixed tiles: the left half is split into two halves, and the right half into
        // three thirds with the bottom third split again into two quarter-width tiles. The palette
        // wraps if it has fewer than six colors.
        int sliceCount = 6;
        // Appropriate the fill colors that will be used for the slices
        List<Integer> fillColors = resolveBrushes(sliceCount, brushOffset, theme);

        // start drawing the slices
        float startY = helper.padding + helper.topOffset;
        float startYCopy = startY;
        float mapWidth = helper.size.width - helper.padding*2;
        float maxMapHeight = helper.size.height - startY - helper.padding;
        float startX = helper.padding;
        // draw the horizontal split
        drawRect(canvas, new CGRect(startX, startY, mapWidth / 2, maxMapHeight / 2), fillColors.get(0));
        startY += maxMapHeight / 2;
        drawRect(canvas, new CGRect(startX, startY, mapWidth / 2, maxMapHeight / 2), fillColors.get(1));
        startX += mapWidth / 2;
        startY = startYCopy;
        drawRect(canvas, new CGRect(startX, startY, mapWidth / 2, maxMapHeight / 3), fillColors.get(2));
        startY += maxMapHeight / 3;
        drawRect(canvas, new CGRect(startX, startY, mapWidth / 2, maxMapHeight / 3), fillColors.get(3));
        startY += maxMapHeight / 3;
        drawRect(canvas, new CGRect(startX, startY, mapWidth / 4, maxMapHeight / 3), fillColors.get(4));
        startX += mapWidth / 4;
        drawRect(canvas, new CGRect(startX, startY, mapWidth / 4, maxMapHeight / 3), fillColors.get(5));
    }

    /***
     * Draws a summary grid of a gauge with a text value as the center
     * @param canvas the canvas on which the gauge will be drawn
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawGaugeLabel(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme) {
        String text = "NUM%";
        Typeface font = theme.getValueTypeface();
        // Starts at 1.5 times the small value font size; drawText shrinks it until it fits.
        float textSize = theme.valueFontSizeSmall * 1.5f * helper.multiplier;
        drawText(canvas, text, font, textSize, 1, 1, helper, theme);
    }


    /***
     * Draws a summary grid of a scatter chart.
     * @param seriesCount The number of series
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param bubble If true a bubble style chart will be drawn
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawScatter(Canvas canvas, int seriesCount, int brushOffset, boolean bubble, DynamicIconHelper helper, DashboardTheme theme){
        // Every scatter series plots the global maximum number of points, regardless of the
        // available space.
        int numberOfPoints = DashboardItemLayoutDescription.DashboardItemDynamicIconMaxDataPoints;
        // Bubble radius is the point's x value times 3 * density pixels; plain scatter points have
        // a fixed radius of 2.
        float maxPointSize = 3 * StyleSettingsHelper.helper.density;
        CGSize areaSize = new CGSize(helper.size.width - (helper.padding * 2 + helper.axisOffset),
                helper.size.height - (helper.padding * 2 + helper.axisOffset + helper.topOffset));
        float maxWidth = areaSize.width;
        float maxHeight = areaSize.height;
        // first determine the actual series count to be drawn
        if (seriesCount > 4)
            seriesCount = 4;
        // Appropriate the colors that will be used for the points
        List<Integer> lineColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Draw the points of each series, using a pair of data sets for x and y
        int seriesIndex = 0;
        // Each series consumes two data sets: x values at seriesIndex and y values at seriesIndex
        // + 1. That is why the series count is capped at 4. The item needs data sets up to index 2
        // * seriesCount - 1, each holding at least the maximum number of points.
        for(int i =0;i<seriesCount; i++)
        {
            List<Float> xData = _item.getSeriesDataAtIndex(seriesIndex);
            List<Float> yData = _item.getSeriesDataAtIndex(seriesIndex + 1);
            int color = lineColors.get(i);
            for (int y = 0; y < numberOfPoints; y++)
            {
                float locationX = xData.get(y);
                float locationY = yData.get(y);
                float radius = bubble ? ((float)xData.get(y)) * maxPointSize : 2;
                // x and y fractions are scaled across areaSize, with y measured downward from
                // topOffset.
                drawCircle(canvas, radius, new CGPoint(maxWidth * locationX, maxHeight * locationY + helper.topOffset), color, true, helper);
            }
            seriesIndex += 2;
        }
    }

    /***
     * Draws a summary grid of an Open High Low Close Chart.
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawOHLC(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        int numberOfPoints = calculateNumberOfPointsForSpace(helper.size.width, _item.numberOfPoints, helper);
        float pointSize = resolveActualPointSizeForSpace(helper.size.width, numberOfPoints, helper);
        float locationX = helper.axisOffset;
        // Unlike the column charts, only one axisOffset is taken from the height.
        float maxHeight = helper.size.height - (helper.axisOffset + helper.topOffset);
        // Get the source numbers
        List<Float> openHighLow = _item.getSeriesDataAtIndex(0);
        List<Float> closeValues = _item.getSeriesDataAtIndex(1);
        // Draw the columns at each of the simulated data points
        for(int i =0;i<numberOfPoints; i++)
        {
            // Determine the point size as a percentage of the maximum supported height
            float openPercent = (float)openHighLow.get(i);
            float closePercent = (float)closeValues.get(i);
            float openHeight = maxHeight * openPercent;
            float closeHeight = maxHeight * closePercent;
            // Determine the height of the rect
            float highY = Math.max(openHeight, closeHeight);
            float lowY = Math.min(openHeight, closeHeight);
            // pointHeightPx is never positive, so openY and closeY move a quarter of the span
            // inward from each end. With maxHeight 154 (200 high, multiplier 1) and values 0.8 and
            // 0.4, the ends are 123.2 and 61.6, openY is 107.8 and closeY is 77.
            float pointHeightPx = lowY - highY;
            float openY = highY + (pointHeightPx / 4);
            float closeY = lowY - (pointHeightPx / 4);
            // The color is picked at random on every draw, so it can change between redraws of the
            // same item.
            int color = DashboardItemLayoutDescription.random(2) == 1?theme.cfRedColor:theme.cfGreenColor;
            // Draw the high low line
            drawLine(canvas, new CGPoint(locationX + pointSize / 2, helper.topOffset + highY), new CGPoint( locationX + pointSize / 2, helper.topOffset + lowY), 1, color);
            // Draw the open tick on the left
            drawLine(canvas, new CGPoint(locationX, helper.topOffset + openY), new CGPoint(locationX + pointSize / 2, helper.topOffset + openY), 1, color);
            // Draw the close tick on the right
            drawLine(canvas, new CGPoint(locationX + pointSize / 2, helper.topOffset + closeY), new CGPoint( locationX + pointSize / 2 + pointSize / 2, helper.topOffset + closeY), 1, color);
            //Get the next point location
            locationX += helper.pointSpacing + pointSize;
        }
    }

    /***
     * Draws a summary grid of a Candlestick Chart.
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawCandleStick(Canvas canvas, DynamicIconHelper helper, DashboardTheme theme){
        int numberOfPoints = calculateNumberOfPointsForSpace(helper.size.width, _item.numberOfPoints, helper);
        float pointSize = resolveActualPointSizeForSpace(helper.size.width, numberOfPoints, helper);
        float locationX = helper.axisOffset;
        float maxHeight = helper.size.height - (helper.axisOffset + helper.topOffset);
        // Get the source numbers
        List<Float> openHighLow = _item.getSeriesDataAtIndex(0);
        List<Float> closeValues = _item.getSeriesDataAtIndex(1);
        // Draw the columns at each of the simulated data points
        for(int i =0;i<numberOfPoints; i++)
        {
            // Determine the point size as a percentage of the maximum supported height
            float openPercent = openHighLow.get(i);
            float closePercent = closeValues.get(i);
            float openHeight = maxHeight * openPercent;
            float closeHeight = maxHeight * closePercent;
            // Determine the height of the rect
            float highY = Math.max(openHeight, closeHeight);
            float lowY = Math.min(openHeight, closeHeight);
            // Same quartering as in drawOHLC, so the body spans the middle half of the line. With
            // the same numbers it runs from 77 to 107.8, 30.8 high.
            float pointHeightPx = lowY - highY;
            float openY = highY + (pointHeightPx / 4);
            float closeY = lowY - (pointHeightPx / 4);
            // Draw the high low line
            drawLine(canvas, new CGPoint(locationX + pointSize / 2, helper.topOffset + highY), new CGPoint(locationX + pointSize / 2, helper.topOffset + lowY), 1, theme.outlineColor);
            // Draw the rectangle in between
            CGRect rect = new CGRect(locationX, helper.topOffset + Math.min(openY, closeY), pointSize, Math.max(openY, closeY) -  Math.min(openY, closeY));
            int color = DashboardItemLayoutDescription.random(2) == 1?theme.cfRedColor:theme.cfGreenColor;
            drawRect(canvas, rect, color);

            //Get the next point location
            locationX += helper.pointSpacing + pointSize;
        }
    }

    /***
     * Draws a summary grid of a Radial Line Chart.
     * @param seriesCount The number of series
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawRadial(Canvas canvas, int seriesCount, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // Determine the number of points
        int numberOfPoints = (int)((helper.size.width - helper.axisOffset) / (helper.pointSize + helper.pointSpacing) + 1);
        // Points are spread evenly around the full circle; 7 points in a 200 wide thumbnail are
        // about 51.4 degrees apart. Lengths are capped at 65% of the radius, and the first point
        // is appended again to close the outline.
        numberOfPoints = Math.min(numberOfPoints, DashboardItemLayoutDescription.DashboardItemDynamicIconMaxDataPoints);
        // Appropriate the line colors that will be used for the columns
        List<Integer> lineColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Determine the start x and y of the chart base on top origin and padding
        CGPoint startOrigin = new CGPoint(helper.size.width / 2, (helper.size.height - helper.topOffset) / 2 + helper.topOffset);
        // Determine the radius
        float radius = Math.min(startOrigin.x, startOrigin.y);
        // Determine the increment degree
        float incrementDegree = 360.0f / numberOfPoints;
        // Draw the line based on the number of series to be drawn
        CGPoint firstPoint = new CGPoint(0.0f, 0.0f);
        for (int s = 0; s < seriesCount; s++)
        {
            // Draw the line at each of the simulated data points
            List<Float> seriesData = _item.getSeriesDataAtIndex(s);
            int color = lineColors.get(s);
            float currentDegree = 0.0f;
            // Create a separate chart polyline element (i.e. the line) to fill each of the series
            ArrayList<CGPoint> points = new ArrayList<CGPoint>();
            for(int i =0;i<numberOfPoints; i++)
            {
                // Determine the point length
                float pointLength = radius * Math.min((float)seriesData.get(i), 0.65f);
                // Translate the point
                CGPoint point = translatePoint(startOrigin, pointLength, convertDegreesToRadians(currentDegree));
                points.add(point);
                // draw a small circle
                drawCircle(canvas, 2.0f, point, color, true, helper);
                // Keep the first point
                if (i == 0)
                    firstPoint = point;
                // Increase the degree
                currentDegree += incrementDegree;
            }
            points.add(firstPoint);
            drawPath(canvas, points, color, false);
        }
    }

    /***
     * Draws a summary grid of a Polar Line Chart.
     * @param seriesCount The number of series
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawPolar(Canvas canvas, int seriesCount, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // Determine the number of points
        int numberOfPoints = (int)((helper.size.width - helper.axisOffset) / (helper.pointSize + helper.pointSpacing) + 1);
        numberOfPoints = Math.min(numberOfPoints, DashboardItemLayoutDescription.DashboardItemDynamicIconMaxDataPoints);
        // Appropriate the line colors that will be used for the columns
        List<Integer> lineColors = resolveBrushes(seriesCount, brushOffset, theme);
        // Determine the start x and y of the chart base on top origin and padding
        CGPoint startOrigin = new CGPoint(helper.size.width / 2, (helper.size.height - helper.topOffset) / 2 + helper.topOffset);
        // Determine the radius
        float radius = Math.min(startOrigin.x, startOrigin.y);
        // Limit the number of series to draw
        if (seriesCount > 4)
            seriesCount = 4;
        // Draw the line based on the number of series to be drawn
        int seriesIndex = 0;
        for(int i =0;i<seriesCount; i++)
        {
            // Draw the line at each of the simulated data points
            List<Float> lengths = _item.getSeriesDataAtIndex(seriesIndex);
            // The second data set of each pair is a fraction of a full turn, so 0.25 is 90
            // degrees, pointing down. Series are capped at 4 for the same reason as in
            // drawScatter, and the outline is left open.
            List<Float> degrees = _item.getSeriesDataAtIndex(seriesIndex + 1);
            int color = lineColors.get(i);
            // Create a separate chart polyline element (i.e. the line) to fill each of the series
            ArrayList<CGPoint> points = new ArrayList<CGPoint> ();
            for(int p =0;p<numberOfPoints; p++)
            {
                // Determine the point length
                float pointLength = radius * Math.min((float)lengths.get(p), 0.65f);
                // Determine the point degree
                float pointDegree = 360 * ((float)degrees.get(p));
                // Translate the point
                CGPoint point = translatePoint(startOrigin, pointLength, convertDegreesToRadians(pointDegree));
                // draw a small circle
                points.add(point);
                drawCircle(canvas, 2.0f, point, color, true, helper);
            }
            drawPath(canvas, points, color, false);
            seriesIndex += 2;
        }
    }
    /***
     * A convenience method for drawing an image asset with centered text
     * @param brushOffset The brush offset used to carry the last used color palette
     * @param text The text to draw inside the center of image
     * @param helper the dynamic icon helper instace that carries information like multiplier
     * @param theme the theme information
     */
    private void drawAssetImg(Canvas canvas, String text, int brushOffset, DynamicIconHelper helper, DashboardTheme theme){
        // brushOffset here selects a single palette entry: IMAGE uses 1 and JS_EXTENSION 0.
        int brush = resolveBrushes(1, brushOffset, theme).get(0);
        // A 7 : 3 width to height ratio. With density 2 and maxHeight 143, height is min(60, about
        // 64.4) = 60, width is 140 and the label size is 39.
        float aspect = 2.3333333f;
        float maxWidth = helper.size.width - (helper.padding * 2);
        float maxHeight = helper.size.height - (helper.padding * 2 + helper.topOffset);
        float height = Math.min(30 * StyleSettingsHelper.helper.density, maxHeight * 0.45f);
        float width = height * aspect;
        float startX = helper.padding + (maxWidth / 2) - (width / 2);
        float startY = helper.topOffset + (maxHeight / 2) - (height / 2);
        //Create a rectangle with center X Y and padding as margins around the icon
        CGRect r = new CGRect(startX, startY, width, height);
        drawRect(canvas, r, brush);
        // Draw text at the given location
        float textSize = height * 0.65f;
        // The label is drawn in the widget background color on top of the palette fill.
        drawText(canvas, text, theme.getCopyBoldTypeface(), textSize, r, theme.widgetBackgroundColor);
    }

}
