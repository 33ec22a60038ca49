/*
 * A scrolling grid that draws its cells through a LayoutEngine into five child panels and tracks
 * row or cell selection. A size change in onMeasure, a scroll in onScrollChanged and a data reload
 * all ask the engine to render, then lay out every panel again. Assigning a data source reloads
 * only once the view is measured and attached. Cell clicks reach toggleSelectionForPath, which
 * consults the "-ing" listeners (they may redirect or cancel) and fires the "-ed" listeners; the
 * public select and deselect methods skip both. Selection is kept either as one path or as a list,
 * chosen by allowsMultipleSelection.
 */
package com.lorvotor.controls.Grid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorvotor.controls.IGScrollView;
import com.lorvotor.controls.IGViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IGGridView extends IGScrollView {

    /**
     * Negative sentinel indices, so they cannot clash with real zero-based row, column or section
     * indices; the header row index and the header section index share the value -100.
     */
    public static final int IGGRIDVIEWCELL_SECTION_HEADER_ROW_INDEX = -200;
    public static final int IGGRIDVIEWCELL_HEADER_ROW_INDEX = -100;
    public static final int IGGRIDVIEWCELL_ROW_SEPARATOR_COLUMN_INDEX = -300;
    public static final int IGGRIDVIEWCELL_HEADER_SECTION_INDEX = -100;

    /**
     * _dataSourceSet turns true after the first setDataSource call that changes the helper; _init
     * keeps setup from running twice.
     */
    IGGridViewDatasourceHelper _dsh;
    boolean _dataSourceSet;
    boolean _init;
    LayoutEngine _engine;

    /**
     * All five panels are created in setup through createCellPanel, which records them in
     * _cellPanels and appends them as children in the order they are created here.
     */
    IGViewGroup _cellPanel;
    IGViewGroup _fixedCellPanel;
    IGViewGroup _sectionPanel;
    IGViewGroup _headerPanel;
    IGViewGroup _fixedHeaderPanel;
    ArrayList<IGViewGroup> _cellPanels;

    public IGColumnWidth columnWidth;

    public int headerHeight;

    public int rowHeight;
    public int rowSeparatorHeight;
    public int rowSpacing;
    public int columnSpacing;
    public int sectionHeaderHeight;


    public int contentOffsetTop;
    public int contentOffsetLeft;
    public int contentOffsetBottom;
    public int contentOffsetRight;

    public int rowSeparatorColor;

    public IGGridViewSelectionType selectionType;
    public boolean allowsMultipleSelection = false;

    /**
     * Only one store is consulted per call: the lists when allowsMultipleSelection is true, the
     * single paths otherwise, judged by the flag's value at the time of that call.
     */
    ArrayList<IGRowPath> _selectedRowPaths;
    ArrayList<IGCellPath> _selectedCellPaths;
    IGRowPath _selectedRowPath;
    IGCellPath _selectedCellPath;

    public IGGridView(Context context) {
        super(context);
        this.setup();
    }

    public IGGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setup();
    }

    public IGGridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.setup();
    }

    /**
     * Every constructor calls this. Sizes are in density-independent units converted to pixels and
     * truncated by the int cast: at density 2.0 rowHeight is 80 px, and at density 1.5
     * rowSeparatorHeight is 1.5 truncated to 1.
     */
    private void setup() {
        if (!this._init) {
            this._init = true;
            this._selectedRowPaths = new ArrayList<IGRowPath>();
            this._selectedCellPaths = new ArrayList<IGCellPath>();

            this._cellPanels = new ArrayList<IGViewGroup>();

            // _cellPanels must exist before this point, because createCellPanel adds each new
            // panel to that list.
            this._cellPanel = this.createCellPanel();
            this._fixedCellPanel = this.createCellPanel();
            this._sectionPanel = this.createCellPanel();
            this._headerPanel = this.createCellPanel();
            this._fixedHeaderPanel = this.createCellPanel();


            this._sectionPanel.setVisibility(View.VISIBLE);

            DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();

            this.rowHeight = (int) (40f * metrics.density);
            this.rowSeparatorHeight = (int) (1f * metrics.density);
            this.rowSpacing = 0;
            this.columnSpacing = 0;
            this.sectionHeaderHeight = (int) (40f * metrics.density);
            this.headerHeight = (int) (30f * metrics.density);

            this.columnWidth = IGColumnWidth.CreateWithPercentWidth(1, 0);

            this.rowSeparatorColor = Color.BLACK;

            this._engine = new LayoutEngine();

            this.selectionType = IGGridViewSelectionType.None;

        }
    }

    /**
     * Each panel is both registered in _cellPanels, so forceLayoutChildren and setContentSize
     * reach it, and added as a child of this view.
     */
    private IGViewGroup createCellPanel() {
        IGViewGroup panel = new IGViewGroup(this.getContext());
        this._cellPanels.add(panel);
        this.addView(panel);
        return panel;
    }

    @Override
    public void onScrollViewportChanged(int l, int t, int r, int b) {
        super.onScrollViewportChanged(l, t, r, b);
    }

    /**
     * Each "-ing" listener receives the proposed path and returns the path to act on. Returning
     * null, or a path already in the target state, cancels the change, and no "-ed" callback
     * follows. Listeners run only for selection that starts with a cell click.
     */
    public static interface OnCellSelectedEventListener {
        void onCellSelected(IGGridView gridView, IGCellPath indexPath);
    }

    public OnCellSelectedEventListener cellSelectedListener;

    public static interface OnCellSelectingEventListener {
        IGCellPath onCellSelecting(IGGridView gridView, IGCellPath indexPath);
    }

    public OnCellSelectingEventListener cellSelectingListener;

    public static interface OnCellDeselectedEventListener {
        void onCellDeselected(IGGridView gridView, IGCellPath indexPath);
    }

    public OnCellDeselectedEventListener cellDeselectedListener;

    public static interface OnCellDeselectingEventListener {
        IGCellPath onCellDeselecting(IGGridView gridView, IGCellPath indexPath);
    }

    public OnCellDeselectingEventListener cellDeselectingListener;

    public static interface OnRowSelectedEventListener {
        void onRowSelected(IGGridView gridView, IGRowPath indexPath);
    }

    public OnRowSelectedEventListener rowSelectedListener;

    public static interface OnRowSelectingEventListener {
        IGRowPath onRowSelecting(IGGridView gridView, IGRowPath indexPath);
    }

    public OnRowSelectingEventListener rowSelectingListener;

    public static interface OnRowDeselectedEventListener {
        void onRowDeselected(IGGridView gridView, IGRowPath indexPath);
    }

    public OnRowDeselectedEventListener rowDeselectedListener;

    public static interface OnRowDeselectingEventListener {
        IGRowPath onRowDeselecting(IGGridView gridView, IGRowPath indexPath);
    }

    public OnRowDeselectingEventListener rowDeselectingListener;

    /**
     * These hold the last measured spec sizes, so a full reload happens only when the size
     * changes. They start at 0, so the first measure with a nonzero size always reloads.
     */
    int _prevWidth;
    int _prevHeight;

    /**
     * On a new size the data is reloaded but the scroll position is kept; on an unchanged size the
     * engine only renders again.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);

        if (w != this._prevWidth || h != this._prevHeight) {
            this._prevWidth = w;
            this._prevHeight = h;
            this.updateData();

        } else {
            this._engine.render(this);
        }
    }

    public IGGridViewDatasourceHelper getDataSource() {
        return this._dsh;
    }

    /**
     * Passing the helper that is already set does nothing. An immediate reload with scroll reset
     * happens only on the first assignment and only when the view has a nonzero measured size and
     * a parent. Replacing the helper later does not reload here, so call reloadData after it.
     */
    public void setDataSource(IGGridViewDatasourceHelper dsh) {
        if (this._dsh != dsh) {
            this._dsh = dsh;

            if (!this._dataSourceSet &&
                    this.getMeasuredWidth() != 0 &&
                    this.getMeasuredHeight() != 0 &&
                    this.getParent() != null) {
                this.reloadDataAndResetScrollPosition(true);

            }

            this._dataSourceSet = true;
        }
    }

    /**
     * reloadData scrolls back to 0,0, while updateData keeps the current scroll position.
     */
    public void reloadData() {
        this.reloadDataAndResetScrollPosition(true);

    }


    public void updateData() {
        this.reloadDataAndResetScrollPosition(false);
    }

    /**
     * Nothing happens while either measured dimension is 0. Bounds are invalidated before
     * rendering, and the panels are laid out right after the render instead of waiting for the
     * next layout pass.
     */
    private void reloadDataAndResetScrollPosition(boolean scrollToTop) {
        if (this.getMeasuredWidth() != 0 && this.getMeasuredHeight() != 0) {
            this._engine.invalidateBounds(this);
            this._engine.render(this);
            this.forceLayoutChildren();
            if (scrollToTop) {
                this.scrollTo(0, 0);
            }

        }
    }


    /**
     * May return null when the engine has no cell to reuse, so callers must be ready to create a
     * new cell.
     */
    public IGGridViewCellBase dequeueReusableCellWithIdentifier(String identifier) {
        return this._engine.dequeueReusableCellWithIdentifier(identifier);
    }

    /**
     * Looks only in the engine's map of visible cells, keyed by IGCellPath equality, so a cell
     * scrolled out of view is not found.
     */
    public IGGridViewCellBase cellAtPath(IGCellPath path) {
        return this._engine._visibleCellsByPath.get(path);
    }

    /**
     * Every scroll step renders again and forces layout, so cells coming into view are placed at
     * once.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        this._engine.render(this);
        this.forceLayoutChildren();
    }

    /**
     * Each panel is laid out first, then the grid itself.
     */
    private void forceLayoutChildren() {
        for (IGViewGroup panel : this._cellPanels) {


            panel.layoutChildren();
        }

        this.layoutChildren();
    }

    /**
     * The content is never smaller than the view. With a measured size of 480x800 and requested
     * content of 300x2000, the content becomes 480x2000. Every panel is then measured at the
     * origin to the full content size.
     */
    @Override
    public void setContentSize(int w, int h) {
        if (this.getMeasuredHeight() > h) {
            h = this.getMeasuredHeight();
        }

        if (this.getMeasuredWidth() > w) {
            w = this.getMeasuredWidth();
        }

        super.setContentSize(w, h);

        for (IGViewGroup panel : this._cellPanels) {
            this.measureView(panel, 0, 0, w, h);
        }
    }

    /**
     * Clears both the single and the list stores for rows and cells, and updates only the cells
     * that are currently visible. No listener is called.
     */
    public void deselectAll() {
        if (this._selectedRowPath != null) {
            this.findVisibleRowAndSetSelection(this._selectedRowPath, false, false);
            this._selectedRowPath = null;
        }

        if (this._selectedRowPaths.size() > 0) {

            for (IGRowPath path : this._selectedRowPaths) {


                this.findVisibleRowAndSetSelection(path, false, false);
            }

            this._selectedRowPaths.clear();
        }

        if (this._selectedCellPath != null) {
            this.findVisibleCellAndSetSelection(this._selectedCellPath, false, false);
            this._selectedCellPath = null;
        }

        if (this._selectedCellPaths.size() > 0) {
            for (IGCellPath path : this._selectedCellPaths) {

                this.findVisibleCellAndSetSelection(path, false, false);
            }

            this._selectedCellPaths.clear();
        }


    }

    /**
     * A row has no cell of its own, so a path is built for each column the engine knows. Only
     * visible cells are updated, and each one found must be an IGGridViewCell because of the cast.
     */
    private void findVisibleRowAndSetSelection(IGRowPath path, boolean selected, boolean animated) {


        for (int column = 0; column < this._engine._columns.size(); column++) {
            // The constructor takes the row index, then the section index, then the column index.
            IGCellPath cellPath = new IGCellPath(path.rowIndex, path.sectionIndex, column);


            if (this._engine._visibleCellsByPath.containsKey(cellPath)) {
                IGGridViewCell cell = (IGGridViewCell) this._engine._visibleCellsByPath.get(cellPath);
                cell.setSelected(selected, animated);

            }


        }
    }

    private void findVisibleCellAndSetSelection(IGCellPath path, boolean selected, boolean animated) {
        if (this._engine._visibleCellsByPath.containsKey(path)) {
            IGGridViewCell cell = (IGGridViewCell) this._engine._visibleCellsByPath.get(path);
            cell.setSelected(selected, animated);
        }


    }

    /**
     * Uses IGCellPath.equals, so a path built anew with the same indices counts as selected.
     */
    boolean isCellSelected(IGCellPath path) {

        boolean selected = false;
        if (this.allowsMultipleSelection) {
            for (IGCellPath currentlySelected : this._selectedCellPaths) {


                if (currentlySelected.equals(path)) {


                    selected = true;
                    break;


                }
            }


        } else {
            if (this._selectedCellPath != null) {

                selected = this._selectedCellPath.equals(path);
            }
        }

        return selected;
    }

    boolean isRowSelected(IGRowPath path) {
        boolean selected = false;
        if (this.allowsMultipleSelection) {
            for (IGRowPath currentlySelected : this._selectedRowPaths) {
                if (currentlySelected.equals(path)) {
                    selected = true;
                    break;
                }

            }
        } else {
            if (this._selectedRowPath != null) {
                selected = this._selectedRowPath.equals(path);
            }
        }

        return selected;

    }


    /**
     * In a user-driven call the deselecting listener may replace the path. If it returns null, or
     * a path that is not selected, the method returns before any state change. In single-selection
     * mode the stored row is cleared whatever path was passed. The deselected listener then
     * receives the path that was actually used.
     */
    private void deselectRow(IGRowPath path, boolean animated, boolean internal) {

        if (!internal) {
            if (rowDeselectingListener != null) {
                path = rowDeselectingListener.onRowDeselecting(this, path);
                if (path != null && isRowSelected(path)) {
                    this.findVisibleRowAndSetSelection(path, false, animated);

                } else {

                    return;
                }

            } else {
                this.findVisibleRowAndSetSelection(path, false, animated);

            }
        } else {

            this.findVisibleRowAndSetSelection(path, false, animated);

        }


        // The path can be null here only when it was passed in as null, either in an internal call
        // or when no listener is set.
        if (path != null) {

            if (this.allowsMultipleSelection) {

                this._selectedRowPaths.remove(path);

            } else {

                this._selectedRowPath = null;

            }


        }
        if (!internal) {
            if (rowDeselectedListener != null) {
                rowDeselectedListener.onRowDeselected(this, path);

            }
        }


    }

    /**
     * Mirrors deselectRow. In multi-selection mode the path is appended without a duplicate check
     * when the call is internal or has no listener, so callers check first: toggleSelectionForPath
     * tests isRowSelected, and selectRowAtPath deselects first.
     */
    private void selectRow(IGRowPath originalPath, boolean animated, boolean internal) {
        IGRowPath path = originalPath;

        if (!internal) {
            if (rowSelectingListener != null) {
                path = rowSelectingListener.onRowSelecting(this, originalPath);
                if (path != null && !isRowSelected(path)) {
                    this.findVisibleRowAndSetSelection(path, true, animated);

                } else {

                    return;
                }

            } else {
                this.findVisibleRowAndSetSelection(path, true, animated);
            }
        } else {
            this.findVisibleRowAndSetSelection(path, true, animated);
        }

        if (path != null) {

            if (this.allowsMultipleSelection) {

                this._selectedRowPaths.add(path);

            } else {

                this._selectedRowPath = path;

            }
        }
        // The selected listener receives the possibly redirected path, not originalPath.
        if (!internal) {
            if (rowSelectedListener != null) {
                rowSelectedListener.onRowSelected(this, path);

            }


        }


    }

    /**
     * Cell counterpart of deselectRow. It updates only the one visible cell at the path and uses
     * the cell listeners and stores.
     */
    private void deselectCell(IGCellPath path, boolean animated, boolean internal) {

        if (!internal) {
            if (cellDeselectingListener != null) {
                path = cellDeselectingListener.onCellDeselecting(this, path);
                if (path != null && isCellSelected(path)) {
                    this.findVisibleCellAndSetSelection(path, false, animated);
                } else {

                    return;
                }

            } else {
                this.findVisibleCellAndSetSelection(path, false, animated);

            }
        } else {

            this.findVisibleCellAndSetSelection(path, false, animated);
        }


        if (path != null) {
            if (this.allowsMultipleSelection) {

                this._selectedCellPaths.remove(path);

            } else {

                this._selectedCellPath = null;

            }


        }

        if (!internal) {
            if (cellDeselectedListener != null) {
                cellDeselectedListener.onCellDeselected(this, path);

            }
        }


    }

    /**
     * Cell counterpart of selectRow, with the same need for callers to avoid adding duplicates to
     * the list.
     */
    private void selectCell(IGCellPath originalPath, boolean animated, boolean internal) {
        IGCellPath path = originalPath;

        if (!internal) {
            if (cellSelectingListener != null) {
                path = cellSelectingListener.onCellSelecting(this, originalPath);
                if (path != null && !isCellSelected(path)) {
                    this.findVisibleCellAndSetSelection(path, true, animated);

                } else {

                    return;
                }

            } else {
                this.findVisibleCellAndSetSelection(path, true, animated);
            }
        } else {
            this.findVisibleCellAndSetSelection(path, true, animated);
        }

        if (path != null) {

            if (this.allowsMultipleSelection) {

                this._selectedCellPaths.add(path);

            } else {

                this._selectedCellPath = path;

            }
        }
        if (!internal) {
            if (cellSelectedListener != null) {
                cellSelectedListener.onCellSelected(this, path);

            }


        }

    }

    /**
     * Called by a cell click with the clicked cell's path; when selectionType is None nothing
     * happens. In Row mode the column is dropped. With single selection, clicking a row that is
     * already selected does nothing. If row 2 is selected and a cell in row 5 is clicked, row 2 is
     * deselected and then row 5 is selected, both through the listeners. With multiple selection
     * each click flips the row's state.
     */
    void toggleSelectionForPath(IGCellPath path) {


        if (this.selectionType == IGGridViewSelectionType.Row) {

            IGRowPath rowPath = new IGRowPath(path.rowIndex, path.sectionIndex);
            if (!this.allowsMultipleSelection) {
                if (this._selectedRowPath != null) {

                    if (!isRowSelected(rowPath)) {

                        this.deselectRow(this._selectedRowPath, true, false);

                    } else {

                        return;
                    }
                }

                this.selectRow(rowPath, true, false);
            } else {
                if (isRowSelected(rowPath)) {
                    this.deselectRow(rowPath, true, false);
                } else {
                    this.selectRow(rowPath, true, false);


                }
            }
        } else if (this.selectionType == IGGridViewSelectionType.Cell) {

            // Same rules as the row branch, applied to the exact cell path.
            if (!this.allowsMultipleSelection) {
                if (this._selectedCellPath != null) {

                    if (!isCellSelected(path)) {

                        this.deselectCell(this._selectedCellPath, true, false);

                    } else {

                        return;
                    }
                }
                this.selectCell(path, true, false);
            } else {
                if (isCellSelected(path)) {
                    this.deselectCell(path, true, false);
                } else {
                    this.selectCell(path, true, false);


                }
            }
        }


    }

    /**
     * With multiple selection it returns the smallest selected path, ordered by section, then row,
     * then column. From (s1,r0,c2), (s0,r4,c1) and (s0,r4,c0) it returns (s0,r4,c0). It returns
     * null when nothing is selected.
     */
    public IGCellPath pathForSelectedCell() {
        IGCellPath path = null;
        if (!this.allowsMultipleSelection) {
            path = this._selectedCellPath;
        } else {
            if (this._selectedCellPaths.size() == 0) {
                path = null;
            } else {
                path = this._selectedCellPaths.get(0);
                for (IGCellPath iteratedPath : this._selectedCellPaths) {
                    if (iteratedPath.sectionIndex < path.sectionIndex) {
                        path = iteratedPath;
                    } else if (iteratedPath.sectionIndex == path.sectionIndex) {
                        if (iteratedPath.rowIndex < path.rowIndex) {
                            path = iteratedPath;
                        } else if (iteratedPath.rowIndex == path.rowIndex) {

                            if (iteratedPath.columnIndex < path.columnIndex) {
                                path = iteratedPath;
                            }
                        }
                    }
                }
            }
        }

        return path;
    }

    /**
     * Same ordering as pathForSelectedCell, by section and then row.
     */
    public IGRowPath pathForSelectedRow() {
        IGRowPath path = null;
        if (!this.allowsMultipleSelection) {
            path = this._selectedRowPath;
        } else {
            if (this._selectedRowPaths.size() == 0) {
                path = null;
            } else {
                path = this._selectedRowPaths.get(0);
                for (IGRowPath iteratedPath : this._selectedRowPaths) {
                    if (iteratedPath.sectionIndex < path.sectionIndex) {
                        path = iteratedPath;
                    } else if (iteratedPath.sectionIndex == path.sectionIndex) {
                        if (iteratedPath.rowIndex < path.rowIndex) {
                            path = iteratedPath;
                        }
                    }
                }
            }
        }

        return path;
    }

    /**
     * In multi-selection mode this returns the internal list itself, so changing it changes the
     * selection. Otherwise it returns a new one-element list whose element is null when no cell is
     * selected.
     */
    public List<IGCellPath> pathsForSelectedCells()
    {
        ArrayList<IGCellPath> paths = null;
        if (this.allowsMultipleSelection) {
            paths = this._selectedCellPaths;
        } else {
            paths = new ArrayList<IGCellPath>();
            paths.add(this._selectedCellPath);

        }

        return paths;
    }

    public List<IGRowPath> pathsForSelectedRows()
    {
        ArrayList<IGRowPath> paths = null;
        if (this.allowsMultipleSelection) {
            paths = this._selectedRowPaths;
        } else {
            paths = new ArrayList<IGRowPath>();
            paths.add(this._selectedRowPath);

        }

        return paths;
    }

    /**
     * Internal call: no listeners run, and the cell is deselected even when its path is not
     * selected.
     */
    public void deselectCellAtPath(IGCellPath path, boolean animated) {
        this.deselectCell(path, animated, true);
    }

    public void deselectRowAtPath(IGRowPath path, boolean animated) {
        this.deselectRow(path, animated, true);
    }

    /**
     * With single selection all rows and cells are cleared first. The deselect before the select
     * removes an existing entry, so the path occurs only once in the multi-selection list.
     */
    public void selectCellAtPath(IGCellPath path, boolean animated) {
        if (!this.allowsMultipleSelection) {
            this.deselectAll();
        }

        this.deselectCell(path, false, true);
        this.selectCell(path, animated, true);
    }

    /**
     * Stores a new IGRowPath with the same row and section instead of the caller's object, and
     * deselects it first to avoid a duplicate entry.
     */
    public void selectRowAtPath(IGRowPath path, boolean animated) {

        if (!this.allowsMultipleSelection) {
            this.deselectAll();
        }

        IGRowPath rowPath = new IGRowPath(path.rowIndex, path.sectionIndex);
        this.deselectRow(rowPath, false, true);
        this.selectRow(rowPath, animated, true);
    }

}
