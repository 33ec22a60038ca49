/*
 * Draws one row of a bullet graph in a grid cell. The owning column sets the public fields for the
 * row and then invalidates the cell. onMeasure splits the top half of the cell between the label
 * on the left and the value text on the right. onDraw paints the bottom half: up to three pale
 * band ranges, the value bar and the target line, each placed by xFor on the scale from _min to
 * _max. Nothing but the background is painted until _theme has been set.
 */
package com.lorvotor.reportplus.UI.Visualizations.Gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.DashboardModel.GaugeBand;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.List;

/**
 * A bullet graph row: label and value on top, and below them the three bands as pale ranges, the
 * value as a bar in its band colour and the target as a line.
 */
public class GaugeBulletGraphCell extends IGGridViewCell {
    /**
     * _min and _max are the scale that every x position is mapped onto, and _value is where the
     * bar ends.
     */
    public double _value, _max, _min;
    /**
     * Boxed so that null can mean no target; NaN is also skipped when drawing.
     */
    public Double _targetValue;
    /**
     * Colour of the bar, also used by the column for the value text.
     */
    public int _valueColor;
    public TextView _valueTextView;
    /**
     * Only the first three bands are drawn, and only when there are more than two.
     */
    List<GaugeBand> _bands;
    DashboardTheme _theme;

    public GaugeBulletGraphCell(Context context, String identifier) {
        super(context, identifier);
        _valueTextView = new TextView(context);
        _valueTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(_valueTextView);
        // The cell holds child views, so without this the view system would skip onDraw and no
        // bars would appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // 5dp in pixels, for example 10 at density 2.
        int margin = (int) (5 * StyleSettingsHelper.helper.density);
        // With a width of 301 and a margin of 10, w is 281, so the label gets 140 px and the value
        // text gets 141 px starting at 150; the odd pixel goes to the value.
        int w = MeasureSpec.getSize(widthSpec) - margin * 2;
        int h = MeasureSpec.getSize(heightSpec) / 2;
        measureView(textLabel, margin, 0, w / 2, h);
        measureView(_valueTextView, margin + w / 2, 0, w - w / 2, h);
    }

    /**
     * Maps a value onto the bar area, clamped to its ends.
     */
    private float xFor(double value, float left, float width) {
        // A zero span puts every value at the left edge instead of dividing by zero. With _min 0,
        // _max 200, left 10 and width 280, the value 50 maps to 80, 250 is clamped to 290 and -5
        // is clamped to 10.
        double span = _max - _min;
        double fraction = span == 0 ? 0 : (value - _min) / span;
        return left + width * (float) Math.max(0, Math.min(1, fraction));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The column sets _theme on every bind, so a cell that was never bound draws only what
        // super draws.
        if (_theme == null) {
            return;
        }

        float margin = 5 * StyleSettingsHelper.helper.density;
        float left = margin;
        float width = getWidth() - margin * 2;
        // The graph fills the bottom half, inset by half a margin: for a height of 100 and a
        // margin of 10, top is 55 and bottom is 95.
        float top = getHeight() / 2f + margin / 2;
        float bottom = getHeight() - margin / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Bands are resolved from the top one down, as the visualization's indicators are.
        if (_bands != null && _bands.size() > 2) {
            MinMaxRange full = new MinMaxRange(_min, _max);
            // Band 0 is placed within the whole scale, band 1 within what lies below band 0, and
            // band 2 takes the rest, from _min up to band 1's lower end; if bands 0 and 1 resolve
            // to 150–200 and 100–150, band 2 covers 0–100.
            MinMaxRange top0 = DataManagerHelper.resolveRangeForBand(_bands.get(0), full, full);
            MinMaxRange mid1 = DataManagerHelper.resolveRangeForBand(_bands.get(1), new MinMaxRange(_min, top0.min), full);
            MinMaxRange[] ranges = { top0, mid1, new MinMaxRange(_min, mid1.min) };
            for (int i = 0; i < 3; i++) {
                int color = StyleSettingsHelper.createColorFromBandColorType(_bands.get(i).color, _theme);
                // The band's alpha is divided by four, so an opaque 255 becomes 63 and the value
                // bar stands out over it.
                paint.setColor(StyleSettingsHelper.changeColorAlpha(color, Color.alpha(color) / 4));
                canvas.drawRect(xFor(ranges[i].min, left, width), top, xFor(ranges[i].max, left, width), bottom, paint);
            }
        }

        // The bar is inset by a quarter of the graph height on each side: a graph 40 px tall gets
        // a 20 px bar centred in it.
        float barInset = (bottom - top) / 4;
        paint.setColor(_valueColor);
        // The bar always starts at the left edge, so a value at or below _min has zero width.
        canvas.drawRect(left, top + barInset, xFor(_value, left, width), bottom - barInset, paint);

        if (_targetValue != null && !Double.isNaN(_targetValue)) {
            float x = xFor(_targetValue, left, width);
            paint.setColor(_theme.foregroundColor);
            // The same paint is reused, so the stroke width is set here for the line after the
            // fills.
            paint.setStrokeWidth(2 * StyleSettingsHelper.helper.density);
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }
}
