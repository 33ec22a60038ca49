/*
 * Builds the cells of the grid's only bullet graph column. getCell reuses or creates a cell, reads
 * the row's GaugeBulletGraphData and copies the row's value and target into the cell, together
 * with the range, bands and theme that all rows share. It then picks the value colour from the
 * band the value falls in and invalidates the cell so it redraws. Because every row gets the same
 * _range, the bars of all rows are drawn to one scale.
 */
package com.lorvotor.reportplus.UI.Visualizations.Gauge;

import android.view.Gravity;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

/**
 * The single column of the bullet graph grid: each cell shows a row's label and value over a bar
 * measured against the shared range and coloured by the band the value falls in.
 */
public class GaugeBulletGraphColumn extends IGGridViewColumnDefinition {
    DashboardTheme _theme;
    /**
     * One range for every row, so bar lengths can be compared across rows.
     */
    MinMaxRange _range;
    GaugeVisualizationSettings _settings;
    /**
     * Text size for the value text only; the label uses the theme's copy size.
     */
    float _valueFontSize;

    public GaugeBulletGraphColumn(String key, DashboardTheme theme, MinMaxRange range, GaugeVisualizationSettings settings, float valueFontSize) {
        super(key);
        _theme = theme;
        _range = range;
        _settings = settings;
        _valueFontSize = valueFontSize;
    }

    @Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath path, IGGridViewDatasourceHelper dsh) {
        // Cells are created with the same identifier, so a dequeued cell is always a
        // GaugeBulletGraphCell.
        GaugeBulletGraphCell cell = (GaugeBulletGraphCell) gridView.dequeueReusableCellWithIdentifier("bulletCell");
        if (cell == null) {
            cell = new GaugeBulletGraphCell(gridView.getContext(), "bulletCell");
        }

        // The data source must supply GaugeBulletGraphData for each row, or this cast throws
        // ClassCastException.
        GaugeBulletGraphData data = (GaugeBulletGraphData) dsh.resolveDataObjectForRow(path);

        // Every property is set again, since a reused cell still holds another row's state.
        cell.textLabel.setText(data.displayValue != null ? data.displayValue : "");
        cell.textLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cell.textLabel.setTextColor(_theme.foregroundColor);
        cell.textLabel.setTypeface(_theme.getCopyTypeface());
        cell.textLabel.setTextSize(_theme.copyFontSize);

        cell._min = _range.min;
        cell._max = _range.max;
        // data.value must not be null, because unboxing it into the double field throws
        // NullPointerException.
        cell._value = data.value;
        // The target stays boxed, so a null target reaches the cell and no marker is drawn.
        cell._targetValue = data.targetValue;
        cell._bands = _settings.gaugeBands;
        cell._theme = _theme;

        BandBase band = DataManagerHelper.findBandFor(_settings.gaugeBands, data.value, _range);
        // When no band is found, the bar and value text fall back to the foreground colour.
        cell._valueColor = band != null ? StyleSettingsHelper.createColorFromBandColorType(band.color, _theme) : _theme.foregroundColor;

        cell._valueTextView.setText(data.formattedValue);
        cell._valueTextView.setTextColor(cell._valueColor);
        cell._valueTextView.setTypeface(_theme.getValueTypeface());
        cell._valueTextView.setTextSize(_valueFontSize);
        cell.setBackgroundColor(_theme.widgetBackgroundColor);
        // Forces onDraw to run again with this row's fields instead of leaving the previous row's
        // graphics.
        cell.invalidate();

        return cell;
    }
}
