/*
 * Shows a gauge widget as a grid of bullet-graph rows, with a strip of three colored band markers
 * and value labels along its bottom edge. setItem stores the gauge settings. handleData turns the
 * tabular data into one row object per usable value, computes the shared value range and installs
 * a single GaugeBulletGraphColumn as the grid's data source. layoutVisualization then splits that
 * range into three bands, places the markers and labels, and gives the grid the remaining height.
 * Settings must be present before handleData runs, markers are only placed once handleData has set
 * _range, and fillTestJSONForMessage answers text queries by reading the grid's current cells and
 * the marker labels into JSON.
 */
package com.lorvotor.reportplus.UI.Visualizations.Gauge;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.reportplus.DashboardModel.BandBase;
import com.lorvotor.reportplus.DashboardModel.DashboardBoundValueType;
import com.lorvotor.reportplus.DashboardModel.DashboardGaugeViewType;
import com.lorvotor.reportplus.DashboardModel.FormattingSpec;
import com.lorvotor.reportplus.DashboardModel.GaugeBand;
import com.lorvotor.reportplus.DashboardModel.GaugeVisualizationSettings;
import com.lorvotor.reportplus.DashboardModel.Widget;
import com.lorvotor.reportplus.DataLayer.DataManagerHelper;
import com.lorvotor.reportplus.DataLayer.Engine.Api.ITabularData;
import com.lorvotor.reportplus.DataLayer.MinMaxRange;
import com.lorvotor.reportplus.UI.Dashboard.DashboardTheme;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.VisualizationBase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;

public class GaugeBulletGraphVisualization extends VisualizationBase {
    public GaugeVisualizationSettings settings;
    IGGridViewDatasourceHelper _dataSource;
    IGGridView _gridView;
    /**
     * Value range shared by all rows and the band markers. handleData sets it from the value
     * column's min and max, then overrides either end with numeric bounds from the settings; it
     * stays null until a value column has been found.
     */
    MinMaxRange _range;
    // bullet graph vars
    double band0Start;
    /**
     * Band edges recorded by layoutVisualization and only read back by parseCell. band0 holds the
     * lowest range, which comes from the third gauge band, and band2 holds the highest, which
     * comes from the first.
     */
    double band0End;
    double band1Start;
    double band1End;
    double band2Start;
    double band2End;
    /**
     * Marker views and their labels: the "first" pair marks the top of the lowest band and the
     * "third" pair the top of the highest.
     */
    View _thirdBandIndicator;
    View _secondBandIndicator;
    View _firstBandIndicator;
    TextView _thirdBandLabel;
    TextView _secondBandLabel;
    TextView _firstBandLabel;

    public GaugeBulletGraphVisualization(Context context) {
        super(context);
        // create grid view
        _gridView = new IGGridView(getContext());
        // The grid fills the area above the marker strip; selection, header and row separators are
        // turned off so only the gauge rows show.
        _gridView.setBackgroundColor(Color.TRANSPARENT);

        _gridView.selectionType = IGGridViewSelectionType.None;
        _gridView.headerHeight = 0;
        _gridView.rowSeparatorHeight = 0;
        addView(_gridView);

        //bullet graph
        _thirdBandIndicator = new View(context);
        addView(_thirdBandIndicator);
        _secondBandIndicator = new View(context);
        addView(_secondBandIndicator);
        _firstBandIndicator = new View(context);
        addView(_firstBandIndicator);
        _thirdBandLabel = new TextView(context);
        addView(_thirdBandLabel);
        _secondBandLabel = new TextView(context);
        addView(_secondBandLabel);
        _firstBandLabel = new TextView(context);
        addView(_firstBandLabel);
    }

    @Override
    public void setItem(Widget item) {
        super.setItem(item);
        if (item != null) {
            // The cast assumes the widget carries gauge settings; a null item clears them.
            settings = (GaugeVisualizationSettings)item.visualizationSettings;
        } else {
            settings = null;
        }
    }
    @Override
    public void layoutVisualization(int x, int y, int width, int height) {
        super.layoutVisualization(x,y, width,height);
        // Bullet chart code
        if (_range != null && settings.gaugeBands != null) {
            GaugeBand band0;
            GaugeBand band1;
            GaugeBand band2;
            // At least three gauge bands are required, since they are read by index.
            band0 = settings.gaugeBands.get(0);
            band1 = settings.gaugeBands.get(1);
            band2 = settings.gaugeBands.get(2);
            // The first band is resolved against the full range, and the second within what lies
            // below the first band's start. The lowest band is everything from the range minimum
            // to the second band's start, so the three stack without overlap. For a range of
            // 0–100, if band0 resolves to 70–100 and band1 to 40–70, mmr2 becomes 0–40.
            MinMaxRange mmr0 = DataManagerHelper.resolveRangeForBand(band0, _range, _range);
            MinMaxRange mmr1 = DataManagerHelper.resolveRangeForBand(band1, new MinMaxRange(_range.min, mmr0.min), _range);
            MinMaxRange mmr2 = new MinMaxRange(_range.min, mmr1.min);
            band0Start = mmr2.min;
            band0End = mmr2.max;
            band1Start = mmr1.min;
            band1End = mmr1.max;
            band2Start = mmr0.min;
            band2End = mmr0.max;
            int indicatorWidth = bandIndicatorWidth();
            int indicatorHeight = (int)(BULLET_HEIGHT * StyleSettingsHelper.helper.density);
            int verticalSpacing = (int)(5 *  StyleSettingsHelper.helper.density);
            // The markers sit in a strip BULLET_HEIGHT density-scaled pixels tall at the bottom of
            // the given area.
            int indicatorY = y + (height - indicatorHeight);
            // Markers are drawn left to right at the upper edge of each band, each colored by the
            // band it closes. Every call returns its marker's x so the next call can hide a marker
            // or label that would overlap it. In the 0–100 example the markers go at 40, 70 and
            // 100.
            int prev = drawIndicator(_firstBandLabel, _firstBandIndicator, mmr2.max, band2, indicatorWidth, indicatorHeight, width, indicatorY, 0);
            prev = drawIndicator(_secondBandLabel,_secondBandIndicator, mmr1.max, band1, indicatorWidth, indicatorHeight, width, indicatorY, prev);
            drawIndicator(_thirdBandLabel, _thirdBandIndicator, mmr0.max, band0, indicatorWidth, indicatorHeight, width, indicatorY, prev);

            // The grid gets only the height above the strip and a 5 dp gap.
            height -= (indicatorHeight + verticalSpacing);
        }

        measureView(_gridView, x,y, width,height);
    }

    private int drawIndicator(TextView label, View indicator, double indicatorValue, BandBase band, int indicatorWidth, int indicatorHeight,
                              int width, int y, int previousTextRightX) {
        // Colors the marker and its label from the band and sets the label to the formatted marker
        // value. The label is then measured at its natural width so the overlap checks below know
        // how much room its text needs.
        DashboardTheme theme = currentTheme;
        // color
        int indicatorColor = StyleSettingsHelper.createColorFromBandColorType(band.color, theme);
        indicator.setBackgroundColor(indicatorColor);
        label.setTextColor(indicatorColor);
        label.setTypeface(theme.getValueTypeface());
        label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // set size
        label.setTextSize(13);
        label.setText(DataManagerHelper.getUnitsFormattedValue(indicatorValue, null, _range.max));
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        label.measure(widthMeasureSpec, widthMeasureSpec);
        double sizeForTheTextArea =  label.getMeasuredWidth();

        // The marker's right edge lands at the value's fraction of the width. With width 400,
        // range 0–100, value 40 and a 2 px marker, indicatorX is 160 - 2 = 158.
        double percentOfBandHeightOfTotalHeight = (indicatorValue - _range.min) / (_range.max - _range.min);
        int indicatorX = (int)(width * percentOfBandHeightOfTotalHeight) - indicatorWidth;
        // A marker left of the previous one is collapsed to zero size along with its label. A
        // placed marker's label spans from x 0 to 5 dp short of the marker and is right-aligned,
        // so its text ends just left of the marker. If that text would reach past the previous
        // marker's x, only the label is collapsed.
        if (indicatorX >= previousTextRightX) {
            measureView(indicator, indicatorX, y, indicatorWidth, indicatorHeight);
            if ((indicatorX - sizeForTheTextArea) < previousTextRightX) {
                measureView(label, 0, 0, 0, 0);
            } else {
                measureView(label, 0, y, indicatorX - (int) (5 * StyleSettingsHelper.helper.density), indicatorHeight);
            }
        }
        else {
            measureView(indicator, 0, 0, 0, 0);
            measureView(label, 0, 0, 0, 0);
        }
        // Returned even when the marker was collapsed, so the next marker is compared against this
        // position.
        return indicatorX;
    }

    /**
     * Marker width in pixels: BAND_INDICATOR_WIDTH dp scaled by the screen density.
     */
    public static int bandIndicatorWidth() {
        return (int)(BAND_INDICATOR_WIDTH * StyleSettingsHelper.helper.density);
    }

    @Override
    public void handleData(ITabularData data) {
        super.handleData(data);
        if (hasData()) {
            _firstBandIndicator.setVisibility(View.VISIBLE);
            _secondBandIndicator.setVisibility(View.VISIBLE);
            _thirdBandIndicator.setVisibility(View.VISIBLE);
            _firstBandLabel.setVisibility(View.VISIBLE);
            _secondBandLabel.setVisibility(View.VISIBLE);
            _thirdBandLabel.setVisibility(View.VISIBLE);
            _gridView.setVisibility(View.VISIBLE);
            // grid view
            _dataSource = new IGGridViewDatasourceHelper();
            // Each data load replaces the data source, and columns are added by hand so only the
            // bullet-graph column appears.
            _dataSource.autoGenerateColumns = false;
            int valueColumnIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, settings.valueColumnName);
            // A target column is only looked up for the bullet-graph view type; otherwise every
            // row's target stays null.
            int targetValueIndex = settings.viewType == DashboardGaugeViewType.BULLET_GRAPH
                    ? DataManagerHelper.resolveColumnIndexForFieldName(data, settings.targetColumnName)
                    : -1;
            int labelColumnIndex = DataManagerHelper.resolveColumnIndexForFieldName(data, settings.labelColumnName);
            // With no named value column, the first numeric column is used. If none exists, no
            // column is added and the grid gets an empty row list.
            if (valueColumnIndex == -1) {
                valueColumnIndex = DataManagerHelper.resolveFirstNumberColumn(data);
            }

            ArrayList<GaugeBulletGraphData> gaugeData = new ArrayList<>();
            // Cleared on every load so target indexes match the rows kept from this data.
            bulletGraphTargetVal.clear();
            if (valueColumnIndex != -1) {
                // value column
                _range = DataManagerHelper.findMinMax(data, valueColumnIndex);
                if (settings.minimum != null && settings.minimum.valueType == DashboardBoundValueType.NUMBER_VALUE) {
                    _range.min = settings.minimum.value;
                }
                if (settings.maximum != null && settings.maximum.valueType == DashboardBoundValueType.NUMBER_VALUE) {
                    _range.max = settings.maximum.value;
                }

                // setup column
                DashboardTheme theme = currentTheme;
                // The value font size follows a share of the screen size, clamped between 75% and
                // 100% of the theme's small value font. With a small font of 20, a resolved 12
                // becomes 15 and a resolved 25 becomes 20. The row height fits two lines of value
                // text and two of copy text, scaled by density.
                float valueFontSizeLarge = theme.valueFontSizeSmall;
                float valueFontSizeSmall = valueFontSizeLarge * 0.75f;
                float valueFontSize = StyleSettingsHelper.resolveSizeForPercentOfScreenSize(LAYOUT_PERCENT);
                valueFontSize = Math.min(valueFontSizeLarge, valueFontSize);
                valueFontSize = Math.max(valueFontSizeSmall, valueFontSize);
                _gridView.rowHeight = (int)((valueFontSize * 2 + 2 * theme.copyFontSize) * StyleSettingsHelper.helper.density);
                // label
                int labelColumnCount = data.getMetadata().size();
                // Without a named label column, the first column other than the value column
                // serves as the label. If no other column exists, the index is left as resolved.
                if (labelColumnIndex < 0) {
                    for (int i = 0; i < labelColumnCount; i++) {
                        if (i != valueColumnIndex) {
                            labelColumnIndex = i;
                            break;
                        }
                    }
                }
                // build data
                int rowCount = data.getRowCount();
                FormattingSpec fs = DataManagerHelper.getFormattingSpecForColumn(valueColumnIndex, getItem());
                for (int i = 0; i < rowCount; i++) {
                    GaugeBulletGraphData gbgData = new GaugeBulletGraphData();
                    if (valueColumnIndex != -1) {
                        // value
                        gbgData.value = DataManagerHelper.getCellNumberValue(data, i, valueColumnIndex, true);
                        // Rows with no numeric value are skipped before their target is recorded,
                        // so bulletGraphTargetVal stays aligned with the rows in gaugeData. A null
                        // target is still recorded.
                        if (gbgData.value == null || Double.isNaN(gbgData.value)) {
                            continue;
                        }
                        gbgData.formattedValue = DataManagerHelper.getUnitsFormatLabel(gbgData.value, fs, true);
                    }
                    if (targetValueIndex != -1) {
                        gbgData.targetValue = DataManagerHelper.getCellNumberValue(data, i, targetValueIndex, true);
                        bulletGraphTargetVal.add(gbgData.targetValue);
                    } else {
                        gbgData.targetValue = null;
                    }
                    if (labelColumnIndex != -1) {
                        // label
                        gbgData.displayValue = DataManagerHelper.getCellFormattedValue(data, i, labelColumnIndex, true, getItem());
                    }
                    gaugeData.add(gbgData);
                }
                // make the columns
                GaugeBulletGraphColumn gbgColumn = new GaugeBulletGraphColumn("bg", theme, _range, settings, valueFontSize);
                _dataSource.getColumnDefinitions().add(gbgColumn);
            }
            // set up the grid
            _dataSource.setData(gaugeData);
            // The data source is installed even when the row list is empty. Only this path
            // notifies the delegate; the no-data path marks the view with setNoData instead.
            _gridView.setDataSource(_dataSource);
            // notify
            delegate.visualizationDataLoaded();
        }
        else {
            _firstBandIndicator.setVisibility(View.INVISIBLE);
            _secondBandIndicator.setVisibility(View.INVISIBLE);
            _thirdBandIndicator.setVisibility(View.INVISIBLE);
            _firstBandLabel.setVisibility(View.INVISIBLE);
            _secondBandLabel.setVisibility(View.INVISIBLE);
            _thirdBandLabel.setVisibility(View.INVISIBLE);
            // Clears the grid's data source and refreshes it so no rows from an earlier load stay
            // drawn.
            _gridView.setDataSource(null);
            _gridView.updateData();
            _gridView.setVisibility(View.INVISIBLE);
            setNoData(true);
        }
    }
    /**
     * Returns the first row index for which the grid returns a cell at column 0. It throws if no
     * such row is found within the data source's row count.
     */
    private int getFirstRow() throws Exception {
        // Example: with three rows where cells exist only from row 2 on, rows 0 and 1 return null
        // and 2 is returned. With no rows the first probe fails and it throws at once.
        int tempCounter = 0;
        int rowCount = _dataSource != null ? ((ArrayList<?>) _dataSource.getData()).size() : 0;
        //Used to find the first row index that has a cell
        while (_gridView.cellAtPath(new IGCellPath(tempCounter, 0, 0)) == null) {
            if (tempCounter >= rowCount) {
                throw new Exception("No rows found!");
            }
            tempCounter++;
        }
        return tempCounter;
    }
    /**
     * Reads the first child of the last data row's column-0 cell as a TextView. Empty text comes
     * back when there is no data or the grid has no cell at that path.
     */
    public String getLastRowText() throws Exception {
        if (this._dataSource == null || ((ArrayList<?>) this._dataSource.getData()).isEmpty()) {
            return "";
        }
        ArrayList<GaugeBulletGraphData> gridViewData = (ArrayList<GaugeBulletGraphData>) this._dataSource.getData();
        // With no rows, empty text is returned above.
        int numberOfRows = gridViewData.size();
        if (this._gridView.cellAtPath(new IGCellPath(numberOfRows - 1,0,0)) == null) {
            return "";
        }
        this._gridView.cellAtPath(new IGCellPath(numberOfRows - 1,0,0));
        TextView textView = (TextView) this._gridView.cellAtPath(new IGCellPath(numberOfRows - 1,0,0)).getChildAt(0);
        return (String) textView.getText();
    }

    @Override
    public String fillTestJSONForMessage(String message, JSONObject json) throws Exception {
        // Each branch writes its answer into json, and the method returns json as a string; a
        // message matching no branch returns json unchanged. The help list names only some of the
        // handled messages.
        String [] possibleMethods = new String[] {"gauge {n}", "row {n}", "column {n}", "cell ({c},{r})", "all"};
        if(message.equals("help")) {
            json.put("methods", Arrays.toString(possibleMethods));
        }
        else if(message.equals("all")) {
            // Walks rows from the first one that has a cell until a row has no column-0 cell,
            // recording every cell in each row. Keys give the column and then the row, each padded
            // to two places, so column 0 of row 3 becomes "cell( 0, 3)".
            int tempCounter = getFirstRow();
            int columnCounter = 0;
            while(_gridView.cellAtPath(new IGCellPath(tempCounter, 0, columnCounter)) != null) {
                int innerColumnCounter = 0;
                while(true) {
                    IGGridViewCell cell = (IGGridViewCell) _gridView.cellAtPath(new IGCellPath(tempCounter, 0, innerColumnCounter));
                    if (cell == null) {
                        break;
                    }
                    json.put(String.format("cell(%2d,%2d)", innerColumnCounter, tempCounter), parseCell(cell));
                    innerColumnCounter++;
                }
                tempCounter++;
            }
        }
        else if(message.startsWith("row ")) {
            // Unlike the other walks, this one starts at the given row without calling
            // getFirstRow.
            int indexOfRow = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            int columnCounter = 0;
            while(true) {
                IGGridViewCell cell = (IGGridViewCell) _gridView.cellAtPath(new IGCellPath(indexOfRow, 0, columnCounter));
                if(cell == null) {
                    break;
                }
                json.put(String.format("cell(%2d,%2d)", columnCounter, indexOfRow), parseCell(cell));
                columnCounter++;
            }
        }
        else if(message.equals("rows")) {
            // The "row " prefix needs the space, so "rows" reaches this branch; it counts
            // consecutive rows with a column-0 cell, starting from the first one.
            int counter = 0;
            int tempRow = getFirstRow();
            while(true) {
                IGGridViewCell cell = (IGGridViewCell) _gridView.cellAtPath(new IGCellPath(tempRow, 0, 0));
                if(cell == null) {
                    break;
                }
                counter++;
                tempRow++;
            }
            json.put("rows", counter);
        }
        else if(message.startsWith("column ")) {
            int indexOfColumn = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            int rowCounter = getFirstRow();
            while(true) {
                IGGridViewCell cell = (IGGridViewCell) _gridView.cellAtPath(new IGCellPath(rowCounter, 0, indexOfColumn));
                if(cell == null) {
                    break;
                }
                json.put(String.format("cell(%2d,%2d)", indexOfColumn, rowCounter), parseCell(cell));
                rowCounter++;
            }
        }
        else if(message.startsWith("firstBandLabelColor")) {
            // Band color queries match by prefix, so text after the name is ignored; the info
            // queries below need an exact match.
            json.put("firstBandLabelColor", parseColor(_firstBandLabel.getCurrentTextColor()));
        }
        else if (message.startsWith("secondBandLabelColor")) {
            json.put("secondBandLabelColor", parseColor(_secondBandLabel.getCurrentTextColor()));
        }
        else if(message.startsWith("thirdBandLabelColor")) {
            json.put("thirdBandLabelColor", parseColor(_thirdBandLabel.getCurrentTextColor()));
        }
        else if(message.equals("firstBandInfo")) {
            JSONObject newJSON = new JSONObject();
            newJSON.put("firstBandLabelColor", parseColor(_firstBandLabel.getCurrentTextColor()));
            newJSON.put("firstBandLabelText", _firstBandLabel.getText());
            json.put("firstBandInfo", newJSON);
        }
        else if (message.equals("secondBandInfo")) {
            JSONObject newJSON = new JSONObject();
            newJSON.put("secondBandLabelColor", parseColor(_secondBandLabel.getCurrentTextColor()));
            newJSON.put("secondBandLabelText", _secondBandLabel.getText());
            json.put("secondBandInfo", newJSON);
        }
        else if(message.equals("thirdBandInfo")) {
            JSONObject newJSON = new JSONObject();
            newJSON.put("thirdBandLabelColor", parseColor(_thirdBandLabel.getCurrentTextColor()));
            newJSON.put("thirdBandLabelText", _thirdBandLabel.getText());
            json.put("thirdBandInfo", newJSON);
        }
        else if(message.startsWith("cell (")) {
            // The column is read between '(' and ',' and the row between ',' and ')', so "cell
            // (0,4)" reads column 0, row 4; the key is written unpadded. A missing cell gives an
            // empty object, since parseCell only fills gauge cells.
            int indexOfCommaInString = message.indexOf(',') + 1;
            int indexOfLeftParentheses = message.indexOf(')');
            int msgRowIndex = Integer.parseInt(message.substring(indexOfCommaInString, indexOfLeftParentheses));
            indexOfCommaInString = message.indexOf('(') + 1;
            indexOfLeftParentheses = message.indexOf(',');
            int msgColumnIndex = Integer.parseInt(message.substring(indexOfCommaInString, indexOfLeftParentheses));
            IGGridViewCell cell = (IGGridViewCell) _gridView.cellAtPath(new IGCellPath(msgRowIndex, 0, msgColumnIndex));
            json.put(String.format("cell(%d,%d)", msgColumnIndex, msgRowIndex), parseCell(cell));
            msgColumnIndex++;
        }
        else if(message.startsWith("targetValue ")) {
            // The key indexes the targets of the rows kept by the last handleData, not a grid row.
            int key = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            json.put("targetValue "+key, bulletGraphTargetVal.get(key));
        }
        else if(message.startsWith("gauge ")) {
            // Counts gauge cells in row-then-column order from the first row. The one whose count
            // equals the number is recorded with its position, and the next gauge cell after it
            // ends the scan. For "gauge 1", the first gauge cell is counted, the second recorded,
            // and the third returns.
            int gaugeNumber = Integer.parseInt(message.substring(message.indexOf(' ') + 1));
            int gaugeCounter = 0;
            int rowCounter = getFirstRow();
            while(_gridView.cellAtPath(new IGCellPath(rowCounter, 0, 0)) != null) {
                int columnCounter = 0;
                while(true) {
                    IGGridViewCell cell = (IGGridViewCell) _gridView.cellAtPath(new IGCellPath(rowCounter, 0, columnCounter));
                    if(cell == null) {
                        break;
                    }
                    if(cell instanceof GaugeBulletGraphCell) {
                        if(gaugeCounter == gaugeNumber) {
                            JSONObject newJSON = parseCell(cell);
                            newJSON.put("cell", String.format("(%d,%d)", columnCounter, rowCounter));
                            json.put(String.format("Gauge %d", gaugeNumber), newJSON);
                            gaugeCounter++;
                        }
                        else if(gaugeCounter >= gaugeNumber) {
                            return json.toString();
                        }
                        else {
                            gaugeCounter++;
                        }
                    }
                    columnCounter++;
                }
                rowCounter++;
            }
        }
        return json.toString();
    }

    private JSONObject parseCell(IGGridViewCell cell) throws Exception {
        JSONObject newJSON = new JSONObject();
        // Only bullet-graph cells are described; any other cell, or null, yields an empty object.
        if(cell instanceof GaugeBulletGraphCell) {

            if(cell instanceof IGGridViewCell) {
                newJSON.put("text", cell.textLabel.getText());
            }
            // Values are rounded to at most two decimals with US symbols so the decimal point
            // parses back with Double.valueOf in any default locale; 3.14159 becomes 3.14.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            newJSON.put("value", Double.valueOf(df.format(((GaugeBulletGraphCell) cell)._value)));
            newJSON.put("max", Double.valueOf(df.format(((GaugeBulletGraphCell) cell)._max)));
            newJSON.put("min", Double.valueOf(df.format(((GaugeBulletGraphCell) cell)._min)));
            newJSON.put("color", parseColor(((GaugeBulletGraphCell) cell)._valueColor));
            // The band edges belong to the whole visualization, so every cell reports the same
            // values, taken from the last layout pass.
            newJSON.put("band0_Start", Double.valueOf(df.format(band0Start)));
            newJSON.put("band0_End", Double.valueOf(df.format(band0End)));
            newJSON.put("band1_Start", Double.valueOf(df.format(band1Start)));
            newJSON.put("band1_End", Double.valueOf(df.format(band1End)));
            newJSON.put("band2_Start", Double.valueOf(df.format(band2Start)));
            newJSON.put("band2_End", Double.valueOf(df.format(band2End)));
            TextView bulletGraphTextView = ((GaugeBulletGraphCell) cell)._valueTextView;
            newJSON.put("ValueTextView", bulletGraphTextView.getText());
            newJSON.put("ValueTextColor", parseColor(bulletGraphTextView.getCurrentTextColor()));
        }
        return newJSON;
    }

    // Bullet graph
    private static final double LAYOUT_PERCENT = 0.02; // percentage of screen size
    /**
     * Both sizes are in dp and are turned into pixels by multiplying with the screen density where
     * they are used.
     */
    private static final float BAND_INDICATOR_WIDTH = 2;
    private static final float BULLET_HEIGHT = 20;
    /**
     * Target value of each kept row in data order; handleData fills it and the "targetValue" query
     * reads it.
     */
    ArrayList<Double> bulletGraphTargetVal = new ArrayList<>();
}
