/*
 * Draws the popup's content: a grid of label/value rows grouped under bold title section headers,
 * plus an actions panel below a one-pixel separator, on a rounded, translucent white background.
 * setData stores the rows, rebuilds the grid's data source with fixed "label" and "value" columns
 * grouped by "title", and reloads the grid. onMeasure sizes everything from the longest label,
 * value and title strings. It shows at most four rows, fixes the column widths, places the grid,
 * separator and actions, and then hands a grid reload to ThreadHelper with a 50 delay.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.lorvotor.controls.Grid.IGCellPath;
import com.lorvotor.controls.Grid.IGColumnWidth;
import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.controls.Grid.IGGridViewColumnDefinition;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSectionHeaderCell;
import com.lorvotor.controls.Grid.IGGridViewSelectionType;
import com.lorvotor.controls.IGView;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.AppThemes.AppTheme;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ValueLabel;
import com.lorvotor.reportplus.Utils.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class PopupLayout extends IGViewGroup {

  /**
   * Alpha 0xe6 of 0xff leaves the white background slightly see-through; the stroke colour is also
   * used for the separator.
   */
  static final int BACKGROUND_COLOR = Color.argb(0xe6, 0xff, 0xff, 0xff);
  static final int STROKE_COLOR = Color.argb(0xff, 0xdc, 0xdc, 0xdc);

  IGGridView _gridView;
  IGView _separator;
  PopupActions _popupActions;
  /**
   * Never assigned in this class, so it keeps Java's default 0 and adds nothing to the row height
   * sum.
   */
  int _rowSeparatorHeight;
  int _numberOfRows;
  float _fontSize = 16;
  float _headerFontSize = 18;
  GradientDrawable _background;
  PopupGridDatasourceHelper _dsh;

  IGGridViewColumnDefinition _labelColumn, _valueColumn;

  ArrayList<ValueLabel> _valueLabels;
  String _longestValue, _longestLabel, _longestTitle;

  /**
   * Created once and reused, so every onMeasure hands the same runnable to ThreadHelper.
   */
  Runnable _reloadGridRunnable;

  public PopupLayout(Context context) {
    super(context);
    _numberOfRows = 0;

    _background = new GradientDrawable();
    _background.setColor(BACKGROUND_COLOR);
    _background.setStroke(2, STROKE_COLOR);
    setBackground(_background);

    _gridView = new IGGridView(context);

    _gridView.headerHeight = 0;
    _gridView.rowSeparatorHeight = 0;
    _gridView.rowSeparatorColor = AppTheme.outlineColor();
    _gridView.setBackgroundColor(Color.TRANSPARENT);
    _gridView.selectionType = IGGridViewSelectionType.None;

    addView(_gridView);

    _popupActions = new PopupActions(context);
    addView(_popupActions);

    _separator = new IGView(getContext());
    _separator.setBackgroundColor(STROKE_COLOR);
    addView(_separator);


    _reloadGridRunnable = new Runnable() {
      @Override
      public void run() {
        _gridView.reloadData();
      }
    };
  }

  public void setData(ArrayList<ValueLabel> valueLabels) {
    _valueLabels = valueLabels;
    buildData();
    // Reloads immediately; onMeasure also queues another reload once column widths have been
    // recomputed.
    _gridView.reloadData();
  }

  public void setActions(List<Action> actions, PopupActionDelegate delegate) {
    _popupActions.setActions(actions);
    _popupActions.delegate = delegate;
  }

  public void enableActions(boolean enableAction) {
    _popupActions.enableAction = enableAction;
  }

  private void buildData() {
    // The helper is created once and kept; later calls only replace its columns and data.
    if (_dsh == null) {
      _dsh = new PopupGridDatasourceHelper();
      _dsh.autoGenerateColumns = false;
    }

    // The column list is cleared before the two fresh definitions are added, so repeated setData
    // calls never stack duplicate columns.
    _dsh.getColumnDefinitions().clear();

    _labelColumn = new IGGridViewColumnDefinition("label");
    _valueColumn = new IGGridViewColumnDefinition("value");

    _dsh.getColumnDefinitions().add(_labelColumn);
    _dsh.getColumnDefinitions().add(_valueColumn);

    _dsh.sectionKey = "title";
    _dsh.alwaysShowsSectionHeaders = true;
    _dsh.setData(_valueLabels);

    _gridView.setDataSource(_dsh);
  }

  private void calculateLongestStrings() {
    // Reset to empty strings, not null, so the length comparisons below and the width calls in
    // onMeasure always have a value; null fields in a ValueLabel are skipped.
    _longestLabel = _longestTitle = _longestValue = "";

    if(_valueLabels != null) {
      for (ValueLabel vl : _valueLabels) {
        if (vl.label != null && vl.label.length() > _longestLabel.length()) {
          _longestLabel = vl.label;
        }

        if (vl.title != null && vl.title.length() > _longestTitle.length()) {
          _longestTitle = vl.title;
        }

        if (vl.value != null && vl.value.length() > _longestValue.length()) {
          _longestValue = vl.value;
        }
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    calculateLongestStrings();
    _numberOfRows = _valueLabels == null ? 0 : _valueLabels.size();
    int hpadding = (int) (5 * StyleSettingsHelper.helper.density),
        hmargin = (int) (20 * StyleSettingsHelper.helper.density),
        vmargin = (int) (10 * StyleSettingsHelper.helper.density);

    _gridView.sectionHeaderHeight = (int) (_headerFontSize * StyleSettingsHelper.helper.density) + hpadding;
    _gridView.rowHeight = (int) (_fontSize * StyleSettingsHelper.helper.density) + hpadding;
    // The grid height is capped at four rows and given at least one; example at density 2: rows
    // 42, header 46, padding 10, six items gives realRows 4, mh = 42*4 + 46 + 10 = 224.
    int realRows = Math.min(_numberOfRows, 4);
    realRows = Math.max(1, realRows);
    int mh = (_gridView.rowHeight + _rowSeparatorHeight) * realRows;

    mh += _gridView.sectionHeaderHeight + hpadding;

    int titleWidth = StyleSettingsHelper.resolveWidthForText(_longestTitle, _headerFontSize, AppThemeHelper.currentTheme().boldFontName(), 0);
    int labelWidth = StyleSettingsHelper.resolveWidthForText(_longestLabel, _fontSize, AppThemeHelper.currentTheme().boldFontName(), hpadding);
    int valueWidth = StyleSettingsHelper.resolveWidthForText(_longestValue, _fontSize, AppThemeHelper.currentTheme().boldFontName(), 0);

    int width = labelWidth + valueWidth;
    width = Math.max(width, titleWidth);

    // The columns exist only after setData has run buildData; before that, widths are measured but
    // not applied.
    if (_labelColumn != null && _valueColumn != null) {
      _labelColumn.width = IGColumnWidth.CreateWithFixedWidth(labelWidth);
      _valueColumn.width = IGColumnWidth.CreateWithFixedWidth(valueWidth);
    }

    // measure actions
    _popupActions.measure(0, 0);

    width = Math.max(titleWidth, width);
    width = Math.max(width, _popupActions.getMeasuredWidth());

    int height;
    int separatorHeight = 0;
    int separatorMargin = 0;

    // The content width is the widest of label+value, title and actions, plus a 20 dp margin on
    // each side.
    width += 2 * hmargin;

    // With no rows the grid is not measured and takes no height, but the vertical margins still
    // count.
    if (_valueLabels == null || _valueLabels.size() == 0) {
      mh = 0;
    } else {
      measureView(_gridView, hmargin, vmargin, width - 2 * hmargin, mh);
    }

    height = 2 * vmargin + mh;

    // The separator is drawn only when there are both rows and actions; example at density 2 with
    // mh 224 and 50-pixel actions: 40 + 224 + (20+1+20) + 50 = 355.
    if (_popupActions.getMeasuredHeight() > 0) {
      if (_valueLabels != null && _valueLabels.size() > 0) {
        separatorHeight = 1;
        separatorMargin = vmargin;
        measureView(_separator, 0, vmargin + mh + separatorMargin, width, separatorHeight);
        height += 2 * separatorMargin + separatorHeight;
      }

      height += _popupActions.getMeasuredHeight();

      measureView(_popupActions, hmargin, vmargin + mh + 2 * separatorMargin + separatorHeight, width - 2 * hmargin, _popupActions.getMeasuredHeight() + vmargin);
    }

    // Integer division: a 300x355 popup gets a corner radius of 300/15 = 20.
    _background.setCornerRadius(Math.min(width, height) / 15);

    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    ThreadHelper.openAfterDelay(_reloadGridRunnable, 50);
  }

  public class PopupGridDatasourceHelper extends IGGridViewDatasourceHelper {

    @Override
    public IGGridViewCell getCell(IGGridView gridView, IGCellPath path) {
      // Cell styling is applied only while the label has no typeface, so a cell that has already
      // been styled keeps its settings.
      IGGridViewCell cell = super.getCell(gridView, path);
      if (cell.textLabel.getTypeface() == null) {
        cell.textLabel.setSingleLine(true);
        cell.textLabel.setTextSize(_fontSize);
        cell.textLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
      }

      // Alignment is set on every call because it depends on the column: column 0 (label) is
      // left-aligned, other columns (the value) are right-aligned.
      if (path.columnIndex == 0) {
        cell.textLabel.setGravity(Gravity.LEFT);
      } else {
        cell.textLabel.setGravity(Gravity.RIGHT);
      }

      return cell;
    }

    @Override
    public IGGridViewSectionHeaderCell getSectionHeaderCell(IGGridView gridView, int section) {
      IGGridViewSectionHeaderCell c = super.getSectionHeaderCell(gridView, section);

      // Headers are styled once, like the cells: transparent background, bold black left-aligned
      // title text at the larger header size.
      if(c.textLabel.getTypeface() == null) {
        c.setBackgroundColor(Color.TRANSPARENT);
        c.textLabel.setTextSize(_headerFontSize);
        c.textLabel.setTypeface(AppThemeHelper.currentTheme().boldFontName());
        c.textLabel.setTextColor(Color.BLACK);
        c.textLabel.setGravity(Gravity.LEFT);

      }
      return c;
    }
  }
}
