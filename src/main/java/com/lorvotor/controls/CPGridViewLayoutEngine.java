package com.lorvotor.controls;

import java.util.HashMap;

/**
 Object that lays out the GridView cells.
 */
public class CPGridViewLayoutEngine {

    boolean _ignoreRender;

    HashMap _availableCells = new HashMap();

    public java.util.ArrayList _sections = new java.util.ArrayList();
    public java.util.ArrayList _columns = new java.util.ArrayList();
    public java.util.ArrayList _fixedLeftColumns = new java.util.ArrayList();

    public java.util.ArrayList _visibleCells = new java.util.ArrayList();

    public CPGridViewCellBase dequeueReusableCellWithIdentifier(
            String identifier) {
        if (NativeUIUtility.utility().dictionaryContainsKey(_availableCells,
                identifier)) {
            java.util.ArrayList list = (java.util.ArrayList) _availableCells
                    .get(identifier);

            int count = list.size();

            if (count > 0) {
                // The oldest pooled cell is handed out first. A null return means the pool for
                // this identifier is empty.
                CPGridViewCellBase cell = (CPGridViewCellBase) list.get(0);

                list.remove(0);

                cell.setIsHidden(false);

                return cell;
            }
        }

        return null;
    }

    public void enqueueReusableCell(CPGridViewCellBase cell) {
        String identifier = cell.getIdentifier();
        java.util.ArrayList availList;
        if (!NativeUIUtility.utility().dictionaryContainsKey(_availableCells,
                identifier)) {
            // The pool list for an identifier is created the first time a cell with that
            // identifier is returned.
            availList = new java.util.ArrayList();
            _availableCells.put(identifier, availList);
        } else {
            availList = (java.util.ArrayList) _availableCells.get(identifier);
        }

        // Pooled cells are detached, unlinked from the grid and hidden, but stay in their panel,
        // so dequeue only has to show them again.
        cell.onDetached();

        cell.gridView = null;

        cell.setIsHidden(true);

        availList.add(cell);
    }

    /**
     Computes the section and column geometry and the content size.
     */
    public void invalidateBounds(CPGridView gridView, boolean resetVisibleCells) {
        // When reset, every visible cell goes back to the pool and the maps are emptied, so the
        // next render rebuilds them. Otherwise cells keep their paths across the recompute.
        if (resetVisibleCells) {
            // first clear out current set
            int count = _visibleCells.size();
            for (int i = 0; i < count; i++) {
                CPCellPath path = (CPCellPath) _visibleCells.get(i);

                CPGridViewCellBase cell = (CPGridViewCellBase) visibleCellsByPath
                        .get(path.identifier);

                enqueueReusableCell(cell);
            }

            _visibleCells.clear();
            visibleCellsByPath.clear();
        }

        int contentWidth = 0;
        int contentHeight = 0;

        _sections.clear();
        _columns.clear();
        _fixedLeftColumns.clear();

        _fixedColumnTotalWidth = 0;

        CPGridViewDatasourceHelper dsh = gridView.getDataSource();
        if (dsh != null) {
            // perform layout for rows

            int sections = dsh.getNumberOfSectionsInGrid();
            int rowHeight = gridView.rowHeight;
            int rowSpacing = gridView.rowSpacing;
            int rowSeparatorHeight = gridView.rowSeparatorHeight;
            int headerHeight = gridView.headerHeight;
            int sectionHeaderHeight = gridView.sectionHeaderHeight;
            CPGridViewRowHeightBlock rowHeightListener = dsh.rowHeightListener;

            boolean alwaysDisplaySectionHeader = dsh
                    .getAlwaysDisplaySectionHeaders();

            int yOffset = 0;

            int incrementalRowIndex = 0;

            // Row content starts below the grid header and the top content inset, and
            // contentHeight includes both.
            yOffset += headerHeight + gridView.contentOffsetTop;

            for (int i = 0; i < sections; i++) {
                CPGridSectionInfo section = new CPGridSectionInfo();

                int totalRows;

                section.sectionIndex = i;

                // don't display section header if there is only one section and
                // section headers are not always displayed.
                section.headerHeight = ((sections == 1) && (!alwaysDisplaySectionHeader)) ? 0
                        : sectionHeaderHeight;

                // the data source can also hide the header of a section
                if (!dsh.displayHeaderForSection(gridView, i)) {
                    section.headerHeight = 0;
                }

                section.offset = yOffset;

                section.rowSeparatorHeight = rowSeparatorHeight;

                // start offset for the items in the section.
                section.absoluteStartRowIndex = incrementalRowIndex;

                // spacing between rows
                section.rowSpacing = rowSpacing;

                _sections.add(section);

                int totalHeight = 0;

                if (!dsh.isSectionCollapsed(i)) {
                    totalRows = dsh.getNumberOfRowsInSection(i);

                    section.numberOfRows = totalRows;

                    if (rowHeightListener != null) {
                        int[] rowHeights = new int[totalRows];

                        for (int j = 0; j < totalRows; j++) {
                            // The height callback takes the row first and then the section.
                            int h = rowHeightListener.invoke(j, i);

                            rowHeights[j] = h;

                            totalHeight += h;
                        }

                        section.rowHeights = rowHeights;
                    } else {
                        section.rowHeight = rowHeight;
                        totalHeight = totalRows * rowHeight;
                    }
                } else {
                    // A collapsed section keeps only its header. Spacing and separators are zeroed
                    // so the sums below add nothing for it.
                    section.rowSeparatorHeight = 0;
                    section.rowSpacing = 0;
                    section.numberOfRows = 0;
                    totalRows = 0;
                }

                // spacing at top of section and at end of section.
                totalHeight += (totalRows + 1) * section.rowSpacing;

                totalHeight += totalRows * section.rowSeparatorHeight;

                totalHeight += section.headerHeight;

                section.totalHeight = totalHeight;

                yOffset += totalHeight;

                incrementalRowIndex += section.numberOfRows;
            }

            yOffset += gridView.contentOffsetBottom;
            contentHeight = yOffset;

            int xOffset = 0;

            int columnSpacing = gridView.columnSpacing;

            int totalWidth = 0;

            // first setup the columns
            int totalColumns = dsh.getNumberOfColumnsInGrid();

            java.util.ArrayList starColumns = new java.util.ArrayList();

            for (int i = 0; i < totalColumns; i++) {
                int w = setupColumn(gridView, i, _columns, dsh
                        .getWidthForColumn(i), starColumns, columnSpacing);

                totalWidth += w;
            }

            totalColumns = dsh.getNumberOfFixedLeftColumnsInGrid();
            for (int i = 0; i < totalColumns; i++) {
                int w = setupColumn(gridView, i, _fixedLeftColumns, dsh
                        .getWidthForFixedLeftColumn(i), starColumns,
                        columnSpacing);

                totalWidth += w;
            }

            int colWidth = 0;
            int total = starColumns.size();
            int totalStarWidth = 0;

            for (int i = 0; i < total; i++) {
                CPColumnInfo columnInfo = (CPColumnInfo) starColumns.get(i);

                totalStarWidth += columnInfo.width.value;
            }

            // The space left for star columns is the width minus insets, minus fixed widths, minus
            // one gap per column plus a trailing gap. Example: width 500, no insets, fixed total
            // 200, 3 columns, spacing 10 gives 500 - 200 - 40 = 260.
            int w = gridView.getCurrentWidth() - gridView.contentOffsetLeft
                    - gridView.contentOffsetRight - totalWidth
                    - (_columns.size() + _fixedLeftColumns.size() + 1)
                    * columnSpacing;

            // This is the width of one star unit, truncated. With star values 1 and 3, 260 / 4
            // gives 65, so widths of 65 and 195, each at least its minimum. With no star columns
            // the float division does not throw, and colWidth is not used.
            colWidth = (int) ((float) w / totalStarWidth);

            xOffset += gridView.contentOffsetLeft;

            xOffset += columnSpacing;

            int jTotal = _fixedLeftColumns.size();

            // calculate the fixed left column offsets and actual widths.

            for (int j = 0; j < jTotal; j++) {
                CPColumnInfo columnInfo = (CPColumnInfo) _fixedLeftColumns
                        .get(j);

                columnInfo.offset = xOffset;

                if (columnInfo.width.fillEmptySpace) {
                    columnInfo.actualWidth = Math.max(columnInfo.width.value
                            * colWidth, columnInfo.width.minimumWidth);
                }

                xOffset += columnInfo.actualWidth;
                xOffset += columnSpacing;
            }

            // cache the width taken by the fixed left columns
            _fixedColumnTotalWidth = xOffset;

            jTotal = _columns.size();

            // finalize columns
            for (int j = 0; j < jTotal; j++) {
                CPColumnInfo columnInfo = (CPColumnInfo) _columns.get(j);

                // Normal columns follow the fixed columns in the same coordinate space.
                columnInfo.offset = xOffset;

                if (columnInfo.width.fillEmptySpace) {
                    columnInfo.actualWidth = Math.max(columnInfo.width.value
                            * colWidth, columnInfo.width.minimumWidth);
                }

                xOffset += columnInfo.actualWidth;
                xOffset += columnSpacing;
            }

            xOffset += gridView.contentOffsetRight;
            contentWidth = xOffset;
        }

        gridView.setContentSize(contentWidth, contentHeight);
    }

    private int setupColumn(CPGridView gridView, int index,
            java.util.ArrayList cols, CPColumnWidth cpwidth,
            java.util.ArrayList starColumns, int spacing) {
        CPColumnInfo info = new CPColumnInfo();

        info.index = index;
        // A column with no width of its own uses the grid's default column width.
        info.width = (cpwidth == null) ? gridView.columnWidth : cpwidth;

        info.spacing = spacing;

        if (info.width.fillEmptySpace == false) {
            // if it isn't fill empty space set it to the actual width here. it
            // will not change.
            info.actualWidth = info.width.value;
        } else {
            // store it in this array so we don't have to iterate over all the
            // columns to check which ones need widths populated.
            starColumns.add(info);
        }

        cols.add(info);

        // The return value is added to the fixed-width total that is taken off the available
        // width.
        return info.actualWidth;
    }

    public void render(CPGridView gridView, double duration) {
        if (_ignoreRender) {
            return;
        }

        // Any positive duration animates; 0 or a negative duration places cells at once.
        boolean animate = (duration > 0);

        // An empty layout is rebuilt once, with all visible cells recycled. If it is still empty,
        // for example with no data source, nothing is drawn.
        if ((_sections.size() == 0) || (_columns.size() == 0)) {
            invalidateBounds(gridView, true);

            if ((_sections.size() == 0) || (_columns.size() == 0)) {
                return;
            }
        }

        CPGridViewDatasourceHelper dsh = gridView.getDataSource();
        if (dsh == null) {
            return;
        }

        // figure out the visible cells for the view.
        int yOffset = gridView.getContentOffsetY();
        int screenHeight = gridView.getCurrentHeight();

        int topOfScreen = Math.max(gridView.contentOffsetTop + yOffset, 0);

        int absoluteTopOfScreen = topOfScreen + gridView.headerHeight;

        int bottomOfScreen = yOffset + screenHeight;

        int startSectionIndex = -1;
        int startRowIndex = 0;

        int endSectionIndex = -1;
        int endRowIndex = 0;

        // first loop through only the sections

        for (int i = 0; i < _sections.size(); i++) {
            CPGridSectionInfo section = (CPGridSectionInfo) _sections.get(i);

            int sectionOffset = section.getSectionTop();
            int sectionBottom = section.getSectionBottom();

            // The section holding the top edge, below the grid header, gives the first visible
            // row. A location that maps to no row, -1, becomes row 0.
            if ((absoluteTopOfScreen >= sectionOffset)
                    && (absoluteTopOfScreen <= sectionBottom)) {
                startSectionIndex = section.sectionIndex;
                startRowIndex = section
                        .getRowIndexForLocation(absoluteTopOfScreen);

                if (startRowIndex == -1) {
                    startRowIndex = 0;
                }
            }

            // The first section that reaches the bottom edge ends the scan; no later section can
            // be visible.
            if ((sectionOffset <= bottomOfScreen)
                    && (sectionBottom >= bottomOfScreen)) {
                endSectionIndex = section.sectionIndex;
                endRowIndex = section.getRowIndexForLocation(bottomOfScreen);

                if (endRowIndex == -1) {
                    endRowIndex = 0;
                }

                break;
            }
        }

        if (startSectionIndex == -1) {
            startSectionIndex = 0;
            startRowIndex = 0;
        }

        // If the content ends above the bottom of the screen, everything through the last row of
        // the last section is shown. A section with 0 rows gives -1, and that row loop does not
        // run.
        if (endSectionIndex == -1) {
            endSectionIndex = _sections.size() - 1;

            CPGridSectionInfo section = (CPGridSectionInfo) _sections
                    .get(endSectionIndex);

            endRowIndex = section.numberOfRows - 1;
        }

        // find the range of visible columns

        int xOffset = gridView.getContentOffsetX();
        int screenWidth = gridView.getCurrentWidth();

        // left side of the screen
        int startColOffset = _fixedColumnTotalWidth + xOffset;

        // right side of the screen
        int endColOffset = xOffset + screenWidth;

        int startColIndex = -1;
        int endColIndex = -1;

        for (int i = 0; i < _columns.size(); i++) {
            CPColumnInfo col = (CPColumnInfo) _columns.get(i);

            int offset = col.offset;
            // The spacing after a column counts as part of that column, so an edge that falls in a
            // gap still matches a column.
            int end = offset + col.actualWidth + col.spacing;

            if ((startColOffset >= offset) && (startColOffset <= end)) {
                startColIndex = col.index;
            }

            if ((offset <= endColOffset) && (end >= endColOffset)) {
                endColIndex = col.index;

                break;
            }
        }

        if (startColIndex == -1) {
            startColIndex = 0;
        }

        if (endColIndex == -1) {
            endColIndex = _columns.size() - 1;
        }

        java.util.ArrayList previouslyUsedCells = new java.util.ArrayList();

        // holds a list of cell paths that we were using but now we don't need
        // any more
        UIUtility.addRange(_visibleCells, previouslyUsedCells);

        // clear the list of cell paths because we are repopulating it
        _visibleCells.clear();

        CPCellPath cellPath = new CPCellPath(-1, -1, -1,
                CPGridViewFixedColumnDirection.NONE);

        int absX = 0;

        // load up the column header paths

        if (gridView.headerHeight > 0) {
            cellPath.fixedColumnDirection = CPGridViewFixedColumnDirection.LEFT;
            cellPath.rowIndex = CPGridView.CPGRIDVIEWCELL_HEADER_ROW_INDEX;
            cellPath.sectionIndex = CPGridView.CPGRIDVIEWCELL_SECTION_HEADER_ROW_INDEX;

            for (int i = 0; i < _fixedLeftColumns.size(); i++) {
                cellPath.columnIndex = i;

                CPColumnInfo col = (CPColumnInfo) _fixedLeftColumns.get(i);

                // Fixed cells add the horizontal scroll offset, so they stay at the same screen
                // position while the content scrolls.
                absX = xOffset + col.offset;

                // Header cells sit at topOfScreen, so the header row stays at the top while
                // scrolling vertically.
                loadCell(gridView, previouslyUsedCells, cellPath,
                        CPCellType.FIXED_LEFT_HEADER_CELL, absX,
                        topOfScreen, col.actualWidth,
                        gridView.headerHeight, animate);
            }

            cellPath.fixedColumnDirection = CPGridViewFixedColumnDirection.NONE;

            for (int i = startColIndex; i <= endColIndex; i++) {
                cellPath.columnIndex = i;

                CPColumnInfo col = (CPColumnInfo) _columns.get(i);

                loadCell(gridView, previouslyUsedCells, cellPath,
                        CPCellType.HEADER_CELL, col.offset,
                        topOfScreen, col.actualWidth,
                        gridView.headerHeight, animate);
            }
        }

        // now iterate over all the sections we are displaying
        for (int sectionIndex = startSectionIndex; sectionIndex <= endSectionIndex; sectionIndex++) {
            CPGridSectionInfo section = (CPGridSectionInfo) _sections
                    .get(sectionIndex);

            int rowStart;

            if (sectionIndex == startSectionIndex) {
                rowStart = startRowIndex;
            } else {
                rowStart = 0;
            }

            int rowEnd;

            if (sectionIndex == endSectionIndex) {
                rowEnd = endRowIndex;
            } else {
                rowEnd = section.numberOfRows - 1;
            }

            cellPath.sectionIndex = sectionIndex;

            if (section.headerHeight > 0) {
                cellPath.rowIndex = CPGridView.CPGRIDVIEWCELL_SECTION_HEADER_ROW_INDEX;
                cellPath.columnIndex = 0;

                int y;

                if (section.sectionIndex == startSectionIndex) {
                    // we want to adjust the y offset if it is the first section
                    // displayed
                    // so that it is 'sticky' like the content in the grid view
                    // for first section
                    y = Math.min(absoluteTopOfScreen, section.getSectionBottom()
                            - section.headerHeight);
                } else {
                    y = section.offset;
                }

                loadCell(gridView, previouslyUsedCells, cellPath,
                        CPCellType.SECTION_HEADER_CELL, xOffset, y,
                        screenWidth, section.headerHeight,
                        (section.sectionIndex == startSectionIndex) ? false
                                : animate);
            }

            if (section.numberOfRows > 0) {
                // loop through the rows as needed
                for (int rowIndex = rowStart; rowIndex <= rowEnd; rowIndex++) {
                    int y = section.getRowTop(rowIndex);
                    int h = section.getRowHeight(rowIndex);

                    cellPath.rowIndex = rowIndex;

                    // ensure the fixed left cells for this index are up to date

                    // fixed cells
                    cellPath.fixedColumnDirection = CPGridViewFixedColumnDirection.LEFT;

                    for (int i = 0; i < _fixedLeftColumns.size(); i++) {
                        cellPath.columnIndex = i;

                        CPColumnInfo col = (CPColumnInfo) _fixedLeftColumns
                                .get(i);

                        absX = xOffset + col.offset;

                        loadCell(gridView, previouslyUsedCells, cellPath,
                                CPCellType.FIXED_LEFT_CELL, absX, y,
                                col.actualWidth, h, animate);
                    }

                    // normal cells
                    cellPath.fixedColumnDirection = CPGridViewFixedColumnDirection.NONE;

                    for (int columnIndex = startColIndex; columnIndex <= endColIndex; columnIndex++) {
                        cellPath.columnIndex = columnIndex;

                        CPColumnInfo col = (CPColumnInfo) _columns
                                .get(columnIndex);

                        loadCell(gridView, previouslyUsedCells, cellPath,
                                CPCellType.CELL, col.offset, y, col.actualWidth,
                                h, animate);
                    }

                    if (section.rowSeparatorHeight > 0) {
                        cellPath.columnIndex = CPGridView.CPGRIDVIEWCELL_ROW_SEPARATOR_COLUMN_INDEX;

                        // load up a separator cell
                        loadCell(gridView, previouslyUsedCells, cellPath,
                                CPCellType.ROW_SEPARATOR_CELL, xOffset, y + h,
                                screenWidth, section.rowSeparatorHeight,
                                animate);
                    }
                }
            }
        }

        // now get rid of the cells that we don't need anymore as they are in
        // previouslyUsedCells

        // make sure offscreen animation starts below the screen.

        int offsetY = screenHeight + gridView.getContentOffsetY();

        for (int i = 0; i < previouslyUsedCells.size(); i++) {
            CPCellPath path = (CPCellPath) previouslyUsedCells.get(i);

            CPGridViewCellBase cell = (CPGridViewCellBase) visibleCellsByPath
                    .get(path.identifier);

            if (animate) {
                _tempAnimationCells.add(cell);

                // get the current frame values.
                xOffset = cell.getFrameX();
                screenWidth = cell.getFrameW();
                screenHeight = cell.getFrameH();

                // store the frame so it animates down
                cell.storeFrame(xOffset, offsetY, screenWidth, screenHeight);

                // increment the y offset so next cell down will start further.
                offsetY += screenHeight;
            } else {
                // return to the cache
                enqueueReusableCell(cell);
            }

            visibleCellsByPath.remove(path.identifier);
        }

        // do the animation
        if (animate) {
            animateCellsInPanel(gridView._cellPanel, duration, null);
            animateCellsInPanel(gridView._fixedHeaderPanel, duration, null);
            animateCellsInPanel(gridView._headerPanel, duration, null);
            animateCellsInPanel(gridView._sectionPanel, duration, null);
            // Only the last panel gets the finish block, so leftover cells are recycled once, not
            // once per panel.
            animateCellsInPanel(gridView._fixedCellPanel, duration,
                    new ExecutionBoolBlock() {
                        @Override
                        public void invoke(boolean b) {
                            finishedAnimating();
                        }
                    });
        }
    }

    private void stopAnimating(CPGridView gridView) {
        stopAnimationForCellsInPanel(gridView._cellPanel);
        stopAnimationForCellsInPanel(gridView._fixedHeaderPanel);
        stopAnimationForCellsInPanel(gridView._headerPanel);
        stopAnimationForCellsInPanel(gridView._sectionPanel);
        stopAnimationForCellsInPanel(gridView._fixedCellPanel);

        // Animations are ended before new ones start, and the cells still animating out are
        // recycled first.
        finishedAnimating();
    }

    private void stopAnimationForCellsInPanel(CPGridViewCellsPanel panel) {
        java.util.ArrayList cells = panel.getCells();
        int count = cells.size();
        for (int i = 0; i < count; i++) {
            CPGridViewCellBase cell = (CPGridViewCellBase) cells.get(i);

            panel.getParams(cell).finishedAnimating(false);
        }
    }

    private void finishedAnimating() {
        // This is null when no animation is pending; it is reset to null so a second call does not
        // enqueue the same cells again.
        if (_tempAnimationCells != null) {
            int count = _tempAnimationCells.size();
            for (int i = 0; i < count; i++) {
                CPGridViewCellBase cell = (CPGridViewCellBase) _tempAnimationCells
                        .get(i);

                // return the cell to the cache

                enqueueReusableCell(cell);
            }

            _tempAnimationCells = null;
        }
    }

    int _animateOffsetTop;

    public HashMap visibleCellsByPath = new HashMap();

    /**
     Holds the panel for the animation block.
     */
    class PanelHolder {
        public CPGridViewCellsPanel panel;
    }

    private void animateCellsInPanel(CPGridViewCellsPanel panel,
            double duration, final ExecutionBoolBlock finishBlock) {
        final PanelHolder holder = new PanelHolder();

        holder.panel = panel;

        holder.panel.animate(duration, new ExecutionBlock() {
            @Override
            public void invoke() {
                setFramesForCellsInPanel(holder.panel);
            }
        }, finishBlock);
    }

    private void setFramesForCellsInPanel(CPGridViewCellsPanel panel) {
        java.util.ArrayList cells = panel.getCells();

        int count = cells.size();
        for (int i = 0; i < count; i++) {
            CPGridViewCellBase cell = (CPGridViewCellBase) cells.get(i);

            // Hidden cells are in the reuse pool and are not positioned.
            if (!cell.getIsHidden()) {
                // this will put the cell and cellView panels at their correct
                // positions we want
                panel.measureView(cell, cell.getFrameX(), cell.getFrameY(), cell
                        .getFrameW(), cell.getFrameH());
            }
        }
    }

    private boolean ensureCell(CPGridView gridView,
            java.util.ArrayList previouslyUsedCells, CPCellPath path,
            CPCellType type) {
        boolean exists = false;

        CPGridViewCellBase cell = null;
        CPGridViewCellsPanel panel = null;

        // The identifier must be rebuilt from the current indexes before the lookup, because the
        // caller changed the indexes since the last call.
        path.update();

        if (!NativeUIUtility.utility().dictionaryContainsKey(visibleCellsByPath,
                path.identifier)) {
            CPGridViewDatasourceHelper dsh = gridView.getDataSource();

            switch (type) {
            case FIXED_LEFT_CELL:
                panel = gridView._fixedCellPanel;

                cell = dsh.getFixedLeftCell(gridView, path);

                break;

            case CELL:
                panel = gridView._cellPanel;

                cell = dsh.getCell(gridView, path);

                break;

            case HEADER_CELL:
                panel = gridView._headerPanel;

                cell = dsh.getHeaderCell(gridView, path.columnIndex,
                        path.fixedColumnDirection);

                break;

            case FIXED_LEFT_HEADER_CELL:
                panel = gridView._fixedHeaderPanel;

                cell = dsh.getFixedLeftHeaderCell(gridView, path.columnIndex,
                        path.fixedColumnDirection);

                break;

            case ROW_SEPARATOR_CELL:
                panel = gridView._cellPanel;

                cell = dsh.getRowSeparatorCell(gridView, path.rowIndex,
                        path.sectionIndex);

                break;

            case SECTION_HEADER_CELL:
                panel = gridView._sectionPanel;

                cell = dsh.getSectionHeaderCell(gridView, path.sectionIndex);

                break;
            }

            if (cell == null) {
                return exists;
            }

            // A null path means the data source returned a cell that is not in any panel yet, so
            // it is added here. Cells from the reuse pool already belong to a panel and only need
            // their path updated.
            if (cell.path == null) {
                // a clone because the original one can change it's properties.
                cell.path = path.copy();

                // this is the main call that causes cell content to be added to the panel.
                panel.addCell(cell);
            } else {
                cell.path.update(path);
            }

            cell.gridView = gridView;

            cell.onAttached();

            visibleCellsByPath.put(cell.path.identifier, cell);
        } else {
            cell = (CPGridViewCellBase) visibleCellsByPath.get(path.identifier);

            CPGridViewCellsPanel parent = (CPGridViewCellsPanel) cell
                    .getParent();

            // take it out of the previously used cells so we know we used it
            previouslyUsedCells.remove(cell.path);

            exists = true;
        }

        cell.gridView = gridView;

        return exists;
    }

    private void loadCell(CPGridView gridView,
            java.util.ArrayList previouslyUsedCells, CPCellPath path,
            CPCellType type, int x, int y, int w, int h, boolean animate) {
        // within the bounds we are interested in so load the cell if possible
        boolean exists = ensureCell(gridView, previouslyUsedCells, path, type);

        CPGridViewCellBase cell = (CPGridViewCellBase) visibleCellsByPath
                .get(path.identifier);

        if (cell == null) {
            return;
        }

        CPGridViewCellsPanel panel = (CPGridViewCellsPanel) cell.getParent();

        layoutCell(gridView, cell, panel, x, y, w, h, !exists, animate);
    }

    private void layoutCell(CPGridView gridView, CPGridViewCellBase cell,
            CPGridViewCellsPanel panel, int x, int y, int w, int h,
            boolean newCell, boolean animate) {
        int prevY = cell.getFrameY();

        // store the frame   
        cell.storeFrame(x, y, w, h);

        if (!animate) {
            // position the cell at its final frame
            panel.measureView(cell, x, y, w, h);
        } else {
            // if the cell is new we need special handling to account for inserting
            if (newCell) {
                if (!_isInserting) {
                    // adjust the offset by all the cells lying above the cell which are removed.
                    int offest = 0;
                    int count = _tempAnimationCells.size();
                    for (int i = 0; i < count; i++) {
                        CPGridViewCellBase removedCell = (CPGridViewCellBase) _tempAnimationCells
                                .get(i);

                        if ((removedCell.path.sectionIndex < cell.path.sectionIndex)
                                || (
                                        (removedCell.path.sectionIndex == cell.path.sectionIndex) && (removedCell.path.rowIndex < cell.path.rowIndex)
                                )
                                ) {
                            offest += removedCell.getFrameH();
                        }
                    }

                    // if not offset which is most of time we put the cell's position above because we are simulating
                    // the remove animation of the cells.
                    if (offest == 0) {
                        y -= h;
                    }

                    y += offest;
                } else {
                    // adjust the animated in cells based on animation type

                    // if a expand/collapse, animate from border of section
                    if (_currentAnimationType == CPGridViewAnimationType.EXPAND_COLLAPSE_INTO_SECTION_HEADER) {
                        CPGridSectionInfo info;

                        // Header paths use negative section indexes, so they have no section to
                        // animate from and keep their final y.
                        if (cell.path.sectionIndex >= 0) {
                            info = (CPGridSectionInfo) _sections
                                    .get(cell.path.sectionIndex);
                        } else {
                            info = null;
                        }

                        if (info != null) {
                            y = info.getSectionTop();
                        }
                    } else {
                        // animate from the center of the cell
                        x += w / 2;
                        y += h / 2;

                        w = 1;
                        h = 1;
                    }
                }

                // position the cell where it starts its animation
                panel.measureView(cell, x, y, w, h);
            } else {
                // existing cells are shifted by the change of the content offset
                // so they line up with their previous on-screen position

                if (_animateOffsetTop != 0) {
                    panel.measureView(cell, x, prevY - _animateOffsetTop, w, h);
                }
            }
        }

        // Every laid-out cell records its path here; render compares this list with the next pass
        // to find cells that went off screen.
        _visibleCells.add(cell.path);
    }

    private CPCellType resolveTypeForCellPath(CPCellPath path) {
        CPCellType type = CPCellType.CELL;

        // The order matters: the header row is checked before the separator column, and the
        // separator column before the section header row.
        if (path.rowIndex == CPGridView.CPGRIDVIEWCELL_HEADER_ROW_INDEX) {
            if (path.fixedColumnDirection == CPGridViewFixedColumnDirection.LEFT) {
                type = CPCellType.FIXED_LEFT_HEADER_CELL;
            } else {
                type = CPCellType.HEADER_CELL;
            }
        } else if (path.columnIndex == CPGridView.CPGRIDVIEWCELL_ROW_SEPARATOR_COLUMN_INDEX) {
            type = CPCellType.ROW_SEPARATOR_CELL;
        } else if (path.rowIndex == CPGridView.CPGRIDVIEWCELL_SECTION_HEADER_ROW_INDEX) {
            type = CPCellType.SECTION_HEADER_CELL;
        } else if (path.fixedColumnDirection == CPGridViewFixedColumnDirection.LEFT) {
            type = CPCellType.FIXED_LEFT_CELL;
        }

        return type;
    }

    CPGridViewAnimationType _currentAnimationType;

    /**
     Inserts cells at the given paths and re-renders the grid.
     */
    public void insertCells(CPGridView gridView, java.util.ArrayList paths,
            double duration, CPGridViewAnimationType animationType) {
        _currentAnimationType = animationType;

        // Inserting changes how layoutCell animates new cells: they start from the section top or
        // grow from their center, and are not placed relative to removed cells.
        _isInserting = true;
        _ignoreRender = true;

        invalidateBounds(gridView, false);

        _ignoreRender = false;

        // Insertion does not change the content offset, so existing cells are not moved before
        // they animate.
        _animateOffsetTop = 0;

        // stop and cleanup any existing animations that might be running

        stopAnimating(gridView);

        _tempAnimationCells = new java.util.ArrayList();

        // pre-processing
        // Adjust cell paths for row separator if they are there from the specified paths.

        HashMap visCellsbyPath = null;

        int pathCount = paths.size();

        if (gridView.rowSeparatorHeight > 0) {
            for (int i = 0; i < pathCount; i++) {
                CPCellPath inPath = (CPCellPath) paths.get(i);

                // The appended separator paths are not revisited because the loop bound is the
                // count taken before appending; each data path gets exactly one separator path in
                // the same row and section.
                paths.add(new CPCellPath(inPath.rowIndex, inPath.sectionIndex,
                        CPGridView.CPGRIDVIEWCELL_ROW_SEPARATOR_COLUMN_INDEX));
            }

            // From here on every data path and its separator path are processed, so separator
            // cells shift along with their rows.
            pathCount = paths.size();
        }

        // just put the visibleCellsByPath hash somewhere else and create a new one
        for (int i = 0; i < pathCount; i++) {
            CPCellPath path = (CPCellPath) paths.get(i);

            HashMap original;

            // Each pass reads the map built by the previous pass, so the shifts of several
            // inserted paths add up. The paths in _visibleCells are changed in place, so the next
            // pass finds cells under their already shifted identifiers.
            if (visCellsbyPath == null) {
                original = visibleCellsByPath;
            } else {
                original = visCellsbyPath;
            }

            visCellsbyPath = new HashMap();

            // iterate over the original hashtable and add them to the new one,
            // incrementing row indexes as appropriate
            for (int j = 0; j < _visibleCells.size(); j++) {
                CPCellPath p = (CPCellPath) _visibleCells.get(j);

                CPGridViewCellBase cell = (CPGridViewCellBase) original
                        .get(p.identifier);

                // check if it could be affected by the insertion of the row,
                // not forgetting to handle insertion at the last row
                if ((p.sectionIndex == path.sectionIndex)
                        && (p.rowIndex >= path.rowIndex) && (
                                (p.rowIndex != path.rowIndex) || (p.columnIndex >= path.columnIndex)
                        )
                        ) {
                    // this path is affected
                    int colCount = _columns
                            .size();
                    // increment the column index
                    p.columnIndex++;
                    // if we have overflowed
                    if (p.columnIndex >= colCount) {
                        p.columnIndex = 0;
                        p.rowIndex++;
                    }

                    // The cell is looked up under the old identifier and stored under the new one,
                    // so the identifier must be rebuilt before the put.
                    p.update();
                }

                visCellsbyPath.put(p.identifier, cell);
            }
        }

        // set our current hashtable to the local one we were just modifying
        if (visCellsbyPath != null) {
            visibleCellsByPath = visCellsbyPath;
        }

        // force a re-render of the cells
        render(gridView, duration);
    }

    public void removeCells(CPGridView gridView, java.util.ArrayList paths,
            double duration, CPGridViewAnimationType animationType) {
        // hold the top offset before we remove the cells (in case contentheight has changed after removal)
        _currentAnimationType = animationType;

        _isInserting = false;

        // The content offset is read before the bounds are recomputed, because a smaller content
        // size can move it. The difference is used to keep the cells still on screen from jumping.
        int currentTop = gridView.getContentOffsetY();

        // render returns at once while this flag is set, so any render reached during the bounds
        // recompute does nothing. The real render runs at the end of this method.
        _ignoreRender = true;

        invalidateBounds(gridView, false);

        _ignoreRender = false;

        int newTop = gridView.getContentOffsetY();

        // store this for later so we can update the screen to account for the change of the content offset
        _animateOffsetTop = currentTop - newTop;

        // stop and cleanup any existing cells that might be animating
        stopAnimating(gridView);

        // This must exist before render, because layoutCell reads it for new cells when removing
        // and render adds cells that left the screen.
        _tempAnimationCells = new java.util.ArrayList();

        int pathCount = paths.size();

        // adjust cell paths for row separator if they are there
        if (gridView.rowSeparatorHeight > 0) {
            for (int i = 0; i < pathCount; i++) {
                CPCellPath inPath = (CPCellPath) paths.get(i);

                // The same separator expansion as in insertCells. The loop bound is the count
                // taken before appending, so the new entries are not iterated.
                paths.add(new CPCellPath(inPath.rowIndex, inPath.sectionIndex,
                        CPGridView.CPGRIDVIEWCELL_ROW_SEPARATOR_COLUMN_INDEX));
            }

            pathCount = paths.size();
        }

        for (int i = 0; i < pathCount; i++) {
            CPCellPath path = (CPCellPath) paths.get(i);

            CPGridViewCellBase cell = gridView.cellAtPath(path);

            if (cell != null) {
                CPGridSectionInfo section = (path.sectionIndex < _sections.size()) ? (CPGridSectionInfo) _sections
                        .get(path.sectionIndex) : null;

                _tempAnimationCells.add(cell);

                // current frame of the cell
                int x = cell.getFrameX();
                int w = cell.getFrameW();

                int y = cell.getFrameY();
                int h = cell.getFrameH();

                // account for offset change
                if (_animateOffsetTop > 0) {
                    // shift the view by the offset change
                    CPViewBase panel = (CPViewBase) cell.getParent();

                    panel.measureView(cell, x, y - _animateOffsetTop, w, h);
                }

                // if a expand/collapse, animate to the collapsed state
                if (animationType == CPGridViewAnimationType.EXPAND_COLLAPSE_INTO_SELF) {
                    // animate to the center of the cell
                    cell.storeFrame(x + (w / 2), y + (h / 2), 1, 1);
                } else if (animationType == CPGridViewAnimationType.EXPAND_COLLAPSE_INTO_SECTION_HEADER) {
                    // animate to the top of the section
                    // x, width and height remain as they are
                    cell.storeFrame(x, (section != null) ? section.getSectionTop() : y, w, h);
                }

                // make sure we exclude so we don't change it's position based on it's new location in the table.
                visibleCellsByPath.remove(path.identifier);
            }
        }

        // loop through and update column and row values for any cells that need updated
        // so that they will be adjusted in the render method through lookups into the
        // updated array.
        // for example if we delete cells at 2 and 4 then the cell we have indexed
        // as index 7 should now be index 5 to refer to the proper index path.
        int count = _visibleCells.size();

        java.util.ArrayList newVisibleCells = new java.util.ArrayList();

        for (int i = 0; i < count; i++) {
            CPCellPath p = (CPCellPath) _visibleCells.get(i);

            // must make sure that we were affected.
            if (NativeUIUtility.utility().dictionaryContainsKey(
                    visibleCellsByPath, p.identifier)) {
                // still visible so keep it.
                newVisibleCells.add(p);

                for (int j = 0; j < pathCount; j++) {
                    CPCellPath path = (CPCellPath) paths.get(j);

                    // must make sure its in the section we are interesed in for one
                    // thing if the section is being removed in the same block then
                    // we don't want to perform these operations.
                    if ((p.sectionIndex == path.sectionIndex)
                            && (p.rowIndex >= path.rowIndex) && (
                                    (p.rowIndex != path.rowIndex) || (p.columnIndex > path.columnIndex)
                            ) && (p.sectionIndex < _sections.size())
                            ) {
                        // this path is affected
                        int colCount = _columns.size();
                        // decrement the column index
                        p.columnIndex--;
                        // if we have underflowed
                        if (p.columnIndex < 0) {
                            p.columnIndex = colCount - 1;
                            p.rowIndex--;
                        }

                        p.update();
                    }
                }
            }
        }

        _visibleCells = newVisibleCells;

        render(gridView, duration);
    }

    java.util.ArrayList _tempAnimationCells;

    boolean _isInserting;

    int _fixedColumnTotalWidth;
}
