/*
 * Lays out data-source items on a grid of blocks, scrolls them and recycles their cell views. The
 * data source gives how many blocks fit in the viewport, the item count and each item's size in
 * blocks. updateData normalizes those sizes, and calculateLayout packs them in order into an
 * occupancy grid, producing block-unit bounds in _items and a content size. arrangeItems turns
 * block bounds into pixels by dividing the viewport among the blocks, shows the cells that
 * intersect the scrolled viewport and parks the rest in per-identifier reuse queues. onMeasure and
 * onScrollChanged drive this through forceMeasure, while maximizeItem and minimize animate between
 * the grid and a strip with one item per page.
 */
package com.lorvotor.controls.FlowLayout;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.CGSize;
import com.lorvotor.reportplus.Utils.UIEdgeInsets;

import java.util.ArrayList;
import java.util.HashMap;

public class IGFlowLayoutView extends IGFlowLayoutScrollView {

    boolean _ignoreChanges;

    public IGFlowLayoutViewDataSource dataSource;
    public IGFlowLayoutViewDelegate delegate;
    /**
     * Vertical packs items row by row down a fixed number of columns; Horizontal packs them column
     * by column across a fixed number of rows.
     */
    public IGFlowLayoutType layoutType;
    /**
     * Length of the maximize and minimize animations in milliseconds, as passed to
     * Animation.setDuration; 250 by default.
     */
    public long transitionDuration;

    /**
     * _bounds holds the last pixel size given to setBounds; _relativeContentSize is the laid-out
     * extent in blocks and stays null until a layout places at least one item.
     */
    CGSize _bounds, _relativeContentSize;
    UIEdgeInsets _contentInset;

    /**
     * _animating is true from startAnimation until onAnimationEnd, and makes onMeasure skip its
     * bounds update so the animated frames stand.
     */
    boolean _maximized, _animating;
    /**
     * Occupancy grid with one int per block: zero means free, and any other value is the placing
     * item's index plus one, so item 0 still marks its cells.
     */
    int[] _usedSpace;
    /**
     * Upper bound on the grid extent along the scroll axis: the sum of all item heights (or
     * widths), raised to at least the block count; it sizes _usedSpace.
     */
    float _totalPossibleHeight, _totalPossibleWidth;
    /**
     * Cells currently shown, each with index and relativeBounds set by arrangeItems.
     */
    ArrayList<IGFlowLayoutViewCell> _visibleCells;
    /**
     * Hidden cells waiting for reuse, keyed by reuseIdentifier; each list is filled at the end and
     * taken from the front.
     */
    HashMap<String, ArrayList<IGFlowLayoutViewCell>> _availableCells;
    boolean _sizeChanged;
    /**
     * _itemSizes holds normalized item sizes in blocks, in data-source order; _items holds each
     * placed item's block-unit bounds in the same order.
     */
    ArrayList<CGSize> _itemSizes;
    ArrayList<IGFlowLayoutItemInfo> _items;
    int _numberOfHorizontalBlocks, _numberOfVerticalBlocks;
    /**
     * Size from the last onMeasure, reused by scrolling and by the animations as the viewport and
     * page size in pixels.
     */
    int _previousWidth, _previousHeight;
    /**
     * Latest scroll offset from onScrollChanged, used as the origin of the visible rectangle.
     */
    int _currentLeft, _currentTop;
    /**
     * When set, arrangeItems returns at once; the maximize and minimize code sets it while
     * rebuilding the layout and moving the offset.
     */
    boolean _ignoreArrange;

    public IGFlowLayoutView(Context context){
        super(context);
        setup();
    }

    private void setup(){
        layoutType = IGFlowLayoutType.Vertical;
        transitionDuration = 250;
        _bounds = new CGSize(0, 0);
        _contentInset = new UIEdgeInsets(0, 0, 0, 0);
        _items = new ArrayList<>();
    }

    public boolean isMaximized(){
        return _maximized;
    }

    /**
     * Linear search of the visible cells only, so an item scrolled out of view, or not yet
     * arranged, gives null.
     */
    public IGFlowLayoutViewCell getCellAtIndex(int index){
        for(IGFlowLayoutViewCell cell : _visibleCells){
            if(cell.index == index){
                return cell;
            }
        }
        return null;
    }

    /**
     * Page in the maximized strip, where each page is one measured width; e.g. _currentLeft 2160
     * with width 1080 gives page 2. This is integer division, so it requires a measured width
     * above zero.
     */
    public int getCurrentPage() {
        return _currentLeft / _previousWidth;
    }

    /**
     * Pixel bounds of an item within the content, not offset by scrolling, from its block bounds
     * times the current block size; an index outside _items yields an all-zero rect.
     */
    public CGRect boundsOfItemAtIndex(int index){
        CGRect bounds;
        if(index >= 0 && index < _items.size()){
            IGFlowLayoutItemInfo item = _items.get(index);
            CGSize blockSize = resolveBlockSize();
            bounds = resolveAbsoluteBounds(item.bounds, blockSize);
        }else{
            bounds = new CGRect(0.0f, 0.0f, 0.0f, 0.0f);
        }
        return bounds;
    }

    /**
     * Hit-tests only the visible cells, returning the first in _visibleCells whose frame holds the
     * point, or null.
     */
    public IGFlowLayoutViewCell cellAtPoint(CGPoint point){

        for(IGFlowLayoutViewCell cell : _visibleCells){
            if(cell.frame.containsPoint(point)){
                return cell;
            }
        }
        return null;
    }

    /**
     * Stores the new pixel size and notes whether it differs; forceMeasure uses that to decide on
     * a relayout.
     */
    public void setBounds(int width, int height){
        _sizeChanged = _bounds.width != width || _bounds.height != height;
        _bounds.width = width;
        _bounds.height = height;
    }

    /**
     * Full reload: drops every visible cell into the reuse queues, recomputes the layout, then
     * arranges cells for the current offset.
     */
    public void updateData(){
        _ignoreChanges = true;
        updateData(true);
        _ignoreChanges = false;
        arrangeItems();
    }

    /**
     * Rebuilds _itemSizes, the block counts and the totals from the data source, then recomputes
     * the layout. With resetVisibleCells, the shown cells are first unhooked so that arrangeItems
     * asks the data source for all of them again; no cell is placed here.
     */
    public void updateData(boolean resetVisibleCells){

        if(resetVisibleCells && _visibleCells != null){
            for(IGFlowLayoutViewCell cell : _visibleCells){
                unhookCell(cell);
            }
            _visibleCells.clear();
        }

        _itemSizes = new ArrayList<>();
        int numberOfItems;

        // Maximized mode treats the viewport as one block and every item as 1x1, so the totals end
        // as one row and as many columns as items; e.g. 5 items give a 5x1 strip. This branch
        // requires dataSource to be set.
        if(_maximized){
            _numberOfHorizontalBlocks = 1;
            _numberOfVerticalBlocks = 1;
            numberOfItems = dataSource.numberOfItemsInFlowLayoutView(this);
            for(int i = 0; i < numberOfItems; i++) {
                CGSize itemSize = new CGSize(1.0f, 1.0f);
                itemSize = normalizeSize(itemSize);
                _itemSizes.add(itemSize);
                _totalPossibleHeight += itemSize.height;
                _totalPossibleWidth += itemSize.width;
            }
            _totalPossibleHeight = 1.0f;
            _totalPossibleWidth = numberOfItems;
        }else{

            // Without a data source the totals stay zero and _itemSizes stays empty, so the layout
            // below places nothing.
            _totalPossibleHeight = 0.0f;
            _totalPossibleWidth = 0.0f;

            if(dataSource != null){
                CGSize blockSize = dataSource.numberOfBlocksInViewport(this);

                // Non-positive or NaN block counts fall back to 1, and the counts are then
                // truncated, so 3.7 gives 3.
                if(blockSize.width <= 0.0f || Float.isNaN(blockSize.width)){
                    blockSize.width = 1.0f;
                }

                if(blockSize.height <= 0.0f || Float.isNaN(blockSize.height)){
                    blockSize.height = 1.0f;
                }

                // The block counts must be set before the loop, because normalizeSize clamps each
                // item against them.
                _numberOfVerticalBlocks = (int)blockSize.height;
                _numberOfHorizontalBlocks = (int)blockSize.width;

                numberOfItems = dataSource.numberOfItemsInFlowLayoutView(this);

                for(int i = 0; i < numberOfItems; i++){
                    CGSize itemSize = dataSource.sizeForItem(this, i);
                    itemSize = normalizeSize(itemSize);
                    _itemSizes.add(itemSize);
                    _totalPossibleHeight += itemSize.height;
                    _totalPossibleWidth += itemSize.width;
                }

                // The sums bound the grid extent because at worst every item sits in its own row
                // or column. Raising them to the block count keeps the grid at least one viewport
                // long; e.g. portrait item heights 1, 2 and 1 with 6 vertical blocks give 6 rather
                // than 4.
                _totalPossibleHeight = Math.max(_totalPossibleHeight, _numberOfVerticalBlocks);
                _totalPossibleWidth = Math.max(_totalPossibleWidth, _numberOfHorizontalBlocks);
            }
        }

        calculateLayout();
    }

    /**
     * When false, block sizes are truncated to whole pixels; e.g. a 1000 px width over 3 blocks
     * gives 333 instead of 333.33.
     */
    public boolean allowSubPixelBlockSizes;

    private void calculateLayout(){

        // The maximized strip is always laid out horizontally, whatever layoutType says.
        if(_maximized){
            calculateLandscapeLayout();
        }else if(layoutType == IGFlowLayoutType.Horizontal){
            calculateLandscapeLayout();
        }else{
            calculatePortraitLayout();
        }

        calculateContentSize();
    }

    /**
     * Content size in pixels is the block extent times the block size, never smaller than the
     * view; e.g. 7 block rows of 200 px give 1400, but a 1600 px tall view keeps the height at
     * 1600. Until a layout has placed items, the content size is left as it was.
     */
    private void calculateContentSize(){

        if(_relativeContentSize != null){

            CGSize blockSize = resolveBlockSize();
            float width = Math.max(_relativeContentSize.width * blockSize.width, _bounds.width);
            float height = Math.max(_relativeContentSize.height * blockSize.height, _bounds.height);

            setContentSize((int)width, (int)height);
        }
    }

    /**
     * Packs items in order down columns of _numberOfVerticalBlocks rows, growing rightward. E.g.
     * with 2 rows and sizes 1x1, 1x2 and 1x1 (width x height), item 0 lands at (0,0), and item 1
     * does not fit column 0 so it goes to (1,0). Item 2 then finds column 1 full and goes to
     * (2,0), leaving (0,1) empty because the search never returns to a column before the last
     * placed one.
     */
    private void calculateLandscapeLayout(){

        CGSize viewport = resolveViewportSize();
        CGPoint currentPos = new CGPoint(0.0f, 0.0f);
        float totalWidth = 0.0f;
        int minRow = 0;
        float minCol = 0.0f;

        // Column-major occupancy: block (column, row) is at rows * column + row, with room for
        // _totalPossibleWidth columns.
        _usedSpace = new int[(int)(_numberOfVerticalBlocks * _totalPossibleWidth)];
        _items.clear();

        // A zero-sized viewport, as before measuring, or an empty item list leaves _items empty
        // and _relativeContentSize at its previous value.
        if(_itemSizes.size() > 0 && viewport.height > 0.0f && viewport.width > 0.0f){

            int itemIndex = 0;
            for(CGSize rawSize : _itemSizes){

                CGSize size = normalizeSize(rawSize);

                boolean foundSpot = false;

                // Search column by column, starting where the previous item was placed
                for(int currentIndex = (int)minCol; currentIndex < _totalPossibleWidth; currentIndex++){

                    // Rows where the item would overflow the column are skipped
                    for(int rowIndex = minRow; rowIndex < _numberOfVerticalBlocks; rowIndex++) {

                        int startIndex = (_numberOfVerticalBlocks * currentIndex) + rowIndex;

                        if((rowIndex + size.height) > _numberOfVerticalBlocks){
                            continue;
                        }

                        // The following size.height blocks of this same column are tested only
                        // when the start block is free. On a taken block rowIndex jumps to it, so
                        // the row loop resumes just past it.
                        if (_usedSpace[startIndex] == 0) {

                            // Check for space
                            boolean isAvailable = true;
                            int nextIndex = startIndex;
                            for (int i = rowIndex; i < rowIndex + size.height; i++) {

                                isAvailable = _usedSpace[nextIndex] == 0;
                                if (!isAvailable) {
                                    rowIndex = i;
                                    break;
                                }

                                nextIndex=nextIndex+1;
                            }

                            // minRow is kept so the next item starts its search at this row of
                            // this column; minCol already equals currentIndex because it grows by
                            // one for each column that failed.
                            if (isAvailable) {
                                minRow = rowIndex;
                                currentPos.x = currentIndex;
                                currentPos.y = rowIndex;
                                foundSpot = true;
                                break;
                            }
                        }
                    }

                    if (foundSpot) {
                        break;
                    } else {
                        // A failed column resets the row start, so the next column is searched
                        // from the top.
                        minRow = 0;
                        minCol += 1.0f;
                    }
                }

                IGFlowLayoutItemInfo info = new IGFlowLayoutItemInfo();
                info.bounds = new CGRect(currentPos.x, currentPos.y, size.width, size.height);
                info.index = itemIndex;

                _items.add(info);

                // Update the taken up space
                for (int x = (int)currentPos.x; x < currentPos.x + size.width; x++) {
                    for (int y = (int)currentPos.y; y < currentPos.y + size.height; y++) {
                        int spaceIndex = (_numberOfVerticalBlocks * x) + y;
                        _usedSpace[spaceIndex] = itemIndex + 1;
                    }
                }

                // The rightmost block edge reached so far becomes the content width in blocks; the
                // height is always one viewport.
                float widthExtent = info.bounds.x + info.bounds.width;
                totalWidth = Math.max(widthExtent, totalWidth);

                itemIndex++;
            }

            _relativeContentSize = new CGSize(totalWidth, 1.0f);
        }
    }

    /**
     * Mirror of the landscape pass for vertical scrolling: items fill rows of
     * _numberOfHorizontalBlocks columns left to right, growing downward. Here currentIndex walks
     * rows and rowIndex walks columns, and the occupancy grid is row-major, so block (column, row)
     * sits at columns * row + column.
     */
    private void calculatePortraitLayout(){

        _items.clear();

        // With no data source the total is zero, so _items is left cleared while
        // _relativeContentSize keeps its previous value.
        if(_totalPossibleHeight != 0){

            CGSize viewport = resolveViewportSize();
            CGPoint currentPos = new CGPoint(0.0f, 0.0f);
            float totalHeight = 0.0f;
            float minRow = 0.0f;
            int minCol = 0;

            _usedSpace = new int[(int)(_numberOfHorizontalBlocks * _totalPossibleHeight)];

            if(_itemSizes.size() > 0 && viewport.width > 0.0f && viewport.height > 0.0f) {

                int itemIndex = 0;

                for (CGSize rawSize : _itemSizes) {

                    CGSize size = normalizeSize(rawSize);
                    boolean foundSpot = false;

                    // Search row by row, starting where the previous item was placed
                    for (int currentIndex = (int)minRow; currentIndex < _totalPossibleHeight; currentIndex++) {

                        // Columns where the item would overflow the row are skipped
                        for (int rowIndex = minCol; rowIndex < _numberOfHorizontalBlocks; rowIndex++) {

                            int startIndex = (_numberOfHorizontalBlocks * currentIndex) + rowIndex;

                            if((rowIndex + size.width) > _numberOfHorizontalBlocks){
                                continue;
                            }

                            // Tests the size.width blocks to the right in this row; on a taken
                            // block the column index jumps to it and the search continues past it.
                            if (_usedSpace[startIndex] == 0) {

                                // Check for space
                                boolean isAvailable = true;
                                int nextIndex = startIndex;
                                for (int i = rowIndex; i < rowIndex + size.width; i++) {

                                    isAvailable = _usedSpace[nextIndex] == 0;
                                    if (!isAvailable) {
                                        rowIndex = i;
                                        break;
                                    }

                                    nextIndex++;
                                }

                                if (isAvailable) {
                                    // minCol keeps the next item's search from starting to the
                                    // left of this one in the same row; minRow already equals this
                                    // row.
                                    minCol = rowIndex;
                                    currentPos.x = rowIndex;
                                    currentPos.y = currentIndex;
                                    foundSpot = true;
                                    break;
                                }
                            }
                        }

                        if (foundSpot) {
                            break;
                        } else {
                            minCol = 0;
                            minRow += 1.0f;
                        }
                    }

                    IGFlowLayoutItemInfo info = new IGFlowLayoutItemInfo();
                    info.bounds = new CGRect(currentPos.x, currentPos.y, size.width, size.height);
                    info.index = itemIndex;
                     _items.add(info);
                    // Update the taken up space
                    for (int y = (int)currentPos.y; y < currentPos.y + size.height; y++) {
                        for (int x = (int)currentPos.x; x < currentPos.x + size.width; x++) {
                            int spaceIndex = (_numberOfHorizontalBlocks * y) + x;
                            _usedSpace[spaceIndex] = itemIndex + 1;
                        }
                    }

                    // The lowest block edge so far becomes the content height in blocks; the width
                    // is one viewport.
                    float heightExtent = info.bounds.y + info.bounds.height;
                    totalHeight = Math.max(heightExtent, totalHeight);

                    itemIndex++;
                }

                _relativeContentSize = new CGSize(1.0f, totalHeight);
            }
        }
    }

    /**
     * Returns a new size in whole blocks: zero becomes 1, values above the block count are clamped
     * to it, infinite values take the full count and the rest are truncated, so 2.7 becomes 2. The
     * zero and clamp corrections are also written into the passed object, which may be the one
     * returned by the data source.
     */
    private CGSize normalizeSize(CGSize size){

        if(size.width == 0.0f){
            size.width = 1.0f;
        }else if(size.width > _numberOfHorizontalBlocks){
            size.width = _numberOfHorizontalBlocks;
        }

        if(size.height == 0.0f){
            size.height = 1.0f;
        }else if(size.height > _numberOfVerticalBlocks){
            size.height = _numberOfVerticalBlocks;
        }

        float width;
        if(Float.isInfinite(size.width)){
            width = _numberOfHorizontalBlocks;
        }else{
            width = (int)size.width;
        }

        float height;
        if(Float.isInfinite(size.height)){
            height = _numberOfVerticalBlocks;
        }else{
            height = (int)size.height;
        }

        return new CGSize(width, height);
    }

    /**
     * Viewport in pixels: the width loses the left and right insets, while the height loses only
     * the bottom inset.
     */
    private CGSize resolveViewportSize(){

        return new CGSize(_bounds.width - (_contentInset.left + _contentInset.right), _bounds.height - _contentInset.bottom);
    }

    private CGRect resolveAbsoluteBounds(CGRect relativeFrame, CGSize blockSize){

        return new CGRect(relativeFrame.x * blockSize.width,
                relativeFrame.y * blockSize.height,
                relativeFrame.width * blockSize.width,
                relativeFrame.height * blockSize.height);
    }

    /**
     * Pixel size of one block, found by dividing the viewport by the block counts; e.g. 1080 x
     * 1920 with 4 x 6 blocks gives 270 x 320.
     */
    private CGSize resolveBlockSize(){
        CGSize size = resolveViewportSize();
        CGSize blockSize;

        if(allowSubPixelBlockSizes){
            blockSize = new CGSize((size.width / _numberOfHorizontalBlocks), (size.height / _numberOfVerticalBlocks));
        }else{
            blockSize = new CGSize((int)(size.width / _numberOfHorizontalBlocks), (int)(size.height / _numberOfVerticalBlocks));
        }

        return blockSize;
    }

    /**
     * Brings the visible cells in line with the current offset. Cells that left the viewport are
     * unhooked, cells still in view are moved to their item's current pixel bounds, and items
     * newly in view get a cell from the data source. Unhooked cells go to the queues that
     * dequeueReusableCell serves.
     */
    public void arrangeItems(){

        if(_ignoreArrange){
            return;
        }

        if(dataSource == null){
            return;
        }

        // An empty layout is built lazily here, as on the first measure.
        if(_items.size() == 0){
            updateData(false);
        }

        if(_visibleCells == null){
            _visibleCells = new ArrayList<>();
        }

        IGFlowLayoutViewCell cell;
        CGRect absoluteBounds;
        CGRect cellBounds;
        CGSize blockSize = resolveBlockSize();

        // A zero block size leaves the cells untouched; this happens before the view has a size,
        // or when truncation rounds a block below one pixel.
        if(blockSize.width == 0.0f || blockSize.height == 0.0f){
            return;
        }

        CGSize size = resolveViewportSize();
        CGRect viewportBounds = new CGRect(_currentLeft, _currentTop, size.width, size.height);
        HashMap<String, IGFlowLayoutViewCell> previousVisibleCells = new HashMap<>();

        // The test uses each cell's stored block bounds with the current block size, so a resize
        // is already taken into account; surviving cells are keyed by item index for reuse below.
        for(IGFlowLayoutViewCell v : _visibleCells){
            cellBounds = v.relativeBounds;
            absoluteBounds = resolveAbsoluteBounds(cellBounds, blockSize);
            if(!absoluteBounds.intersectsRect(viewportBounds)){
                unhookCell(v);
            }else{
                previousVisibleCells.put(Integer.toString(v.index), v);
            }
        }

        _visibleCells.clear();
        ArrayList<String> usedCellIndexes = new ArrayList<>();

        for(IGFlowLayoutItemInfo info : _items){
            absoluteBounds = new CGRect(info.bounds.x * blockSize.width, info.bounds.y * blockSize.height, info.bounds.width * blockSize.width, info.bounds.height * blockSize.height);

            if(absoluteBounds.intersectsRect(viewportBounds)){

                String key = Integer.toString(info.index);

                cell = previousVisibleCells.get(key);
                usedCellIndexes.add(key);

                // A dequeued cell keeps its parent while hidden, so only brand-new cells are
                // added; the attach callbacks surround the frame change.
                if(cell == null){

                    cell = dataSource.cellAtIndex(this, info.index);

                    if(cell.getParent() == null){
                        addView(cell);
                    }

                    cell.setVisibility(VISIBLE);
                    cell.cellWillAttach();
                    cell.setNewFrame(absoluteBounds);
                    measureView(cell, absoluteBounds);
                    cell.cellAttached();
                }else{

                    cell.setNewFrame(absoluteBounds);
                    measureView(cell, absoluteBounds);
                }

                // Storing the index and block bounds lets the next pass find and test this cell
                // again.
                cell.index = info.index;
                cell.relativeBounds = info.bounds;

                _visibleCells.add(cell);
            }
        }

        // Cells that intersected before but whose index no longer matches an item in view, as
        // after the data changed, are unhooked.
        for(String index : usedCellIndexes){
            previousVisibleCells.remove(index);
        }

        for(IGFlowLayoutViewCell v : previousVisibleCells.values()){
            unhookCell(v);
        }
    }

    /**
     * Takes the oldest hidden cell for the identifier, or returns null when none is waiting.
     */
    public IGFlowLayoutViewCell dequeueReusableCell(String identifier){

        if(_availableCells == null){
            _availableCells = new HashMap<>();
        }

        ArrayList<IGFlowLayoutViewCell> availableCells = _availableCells.get(identifier);

        if(availableCells != null) {

            int count = availableCells.size();

            if(count > 0){
                IGFlowLayoutViewCell v = availableCells.get(0);
                availableCells.remove(0);
                return v;
            }
        }

        return null;
    }

    /**
     * Appends to the identifier's queue, creating the map and the list on first use.
     */
    private void enqueueReusableCell(IGFlowLayoutViewCell cell, String identifier){

        if(_availableCells == null){
            _availableCells = new HashMap<>();
        }

        ArrayList<IGFlowLayoutViewCell> availableCellQueue = _availableCells.get(identifier);

        if(availableCellQueue == null){
            availableCellQueue = new ArrayList<>();
            _availableCells.put(identifier, availableCellQueue);
        }

        availableCellQueue.add(cell);
    }

    /**
     * Hides a cell without removing it from the view, resets the alpha it may have been given, and
     * queues it for reuse; the cell's index and frame are not cleared.
     */
    private void unhookCell(IGFlowLayoutViewCell cell){

        enqueueReusableCell(cell, cell.reuseIdentifier);
        cell.cellWillDetach();
        cell.setAlpha(1.0f);
        cell.setVisibility(INVISIBLE);
        cell.cellDetached();
    }

    /**
     * Records the new offset and reruns measurement at the last measured size, so cells are
     * arranged for the new viewport before they are laid out.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        _currentLeft = l;
        _currentTop = t;
        forceMeasure(_previousWidth, _previousHeight);
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // During an animation the stored size and the arrangement are left alone, so the animated
        // frames are not replaced.
        if(!_animating){
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            _previousWidth = measuredWidth;
            _previousHeight = measuredHeight;
            forceMeasure(measuredWidth, measuredHeight);
        }
    }

    /**
     * Relays out only when the size changed, since the block size and content size depend on it,
     * then arranges cells for the current offset in every case.
     */
    void forceMeasure(int width, int height){
        setBounds(width, height);

        if(_sizeChanged){
            updateData(false);
        }

        _sizeChanged = false;
        arrangeItems();
    }

    /**
     * Unhooks every visible cell and empties the list; it needs _visibleCells to have been created
     * by arrangeItems.
     */
    private void resetVisibleCells(){

        for(IGFlowLayoutViewCell cell : _visibleCells){
            unhookCell(cell);
        }

        _visibleCells.clear();
    }

    /**
     * Animates the chosen visible cell to fill the viewport while the other cells slide sideways
     * by whole page widths, then switches to the strip scrolled to that item. E.g. maximizing item
     * 3 with a 1080 px width sends item 5 to 2160 px right of the current left edge and item 1 to
     * 2160 px left of it. Does nothing when already maximized.
     */
    public void maximizeItem(final int index){
        if(!_maximized){

            for(IGFlowLayoutViewCell cell : _visibleCells){

                cell.fromFrame = cell.frame;

                if(cell.index == index){
                    cell.bringToFront();
                    cell.toFrame = new CGRect(_currentLeft, _currentTop, _previousWidth, _previousHeight);
                }else if(cell.index > index){

                    int diff = cell.index - index;

                    cell.toFrame = new CGRect(_currentLeft + (_previousWidth * diff),
                            _currentTop,
                            cell.frame.width,
                            cell.frame.height);

                }else if(cell.index < index){

                    int diff = index - cell.index;

                    cell.toFrame = new CGRect(_currentLeft + ((_previousWidth * diff) * -1),
                            _currentTop,
                            cell.frame.width,
                            cell.frame.height);
                }
            }

            // Each frame interpolates every visible cell between its from and to frames; the
            // _animating check makes frames that arrive after the end do nothing.
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    if(_animating){
                        for(IGFlowLayoutViewCell cell : _visibleCells){
                            cell.frame = transitionRect(cell.fromFrame, cell.toFrame, interpolatedTime);
                            measureView(cell, cell.frame);
                        }

                        layoutChildren();
                    }
                }
            };

            anim.setDuration(transitionDuration);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end the layout is rebuilt as the strip with every old cell unhooked.
                    // _ignoreArrange keeps arrangeItems from placing cells until the offset points
                    // at the item's page, and forceMeasure then arranges the cells for that page.
                    _animating = false;
                    _maximized = true;
                    pagingEnabled = true;
                    _ignoreArrange = true;
                    updateData(true);
                    setContentOffset(index * _previousWidth, 0);
                    _ignoreArrange = false;
                    forceMeasure(_previousWidth, _previousHeight);
                    layoutChildren();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // _animating must be set before starting, so that frames are applied and so that
            // onMeasure stops updating the bounds meanwhile.
            _animating = true;
            startAnimation(anim);
        }
    }

    /**
     * Reverse of maximizeItem: returns to the grid scrolled so the current page's item is visible,
     * then animates each cell from its place in the strip to its grid frame.
     */
    public void minimize(){
        if(_maximized){

            pagingEnabled = false;
            _maximized = false;
            // The page index is read from the offset before the layout changes, and it requires a
            // measured width.
            int index = _currentLeft / _previousWidth;


            // The grid layout is rebuilt with cells kept and arranging held off, so the item's
            // grid bounds can be found and the offset moved before any cell is placed.
            _ignoreArrange = true;
            updateData(false);

            CGRect itemBounds = boundsOfItemAtIndex(index);

            setContentOffset(0, 0);
            scrollRectToVisible(itemBounds);

            _ignoreArrange = false;
            // Strip cells are dropped and the grid cells for the new offset are arranged, so the
            // start frames below belong to the grid's cells.
            resetVisibleCells();
            arrangeItems();

            // Start frames mirror maximizeItem's targets relative to the new offset: the item
            // fills the viewport and the others sit whole page widths to either side.
            for(IGFlowLayoutViewCell cell : _visibleCells){
                cell.toFrame = cell.frame;

                if(cell.index == index){
                    cell.bringToFront();
                    cell.fromFrame = new CGRect(_currentLeft, _currentTop, _previousWidth, _previousHeight);
                }else if(cell.index > index){

                    int diff = cell.index - index;

                    cell.fromFrame = new CGRect(_currentLeft + (_previousWidth * diff),
                            _currentTop,
                            cell.frame.width,
                            cell.frame.height);

                }else if(cell.index < index){

                    int diff = index - cell.index;

                    cell.fromFrame = new CGRect(_currentLeft + ((_previousWidth * diff) * -1),
                            _currentTop,
                            cell.frame.width,
                            cell.frame.height);
                }
            }

            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                    if(_animating){
                        for(IGFlowLayoutViewCell cell : _visibleCells){
                            cell.frame = transitionRect(cell.fromFrame, cell.toFrame, interpolatedTime);
                            measureView(cell, cell.frame);
                        }
                        layoutChildren();
                    }
                }
            };

            anim.setDuration(transitionDuration);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the animation ends, a final measure snaps the cells to the current
                    // layout.
                    _animating = false;
                    forceMeasure(_previousWidth, _previousHeight);
                    layoutChildren();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            _animating = true;
            startAnimation(anim);
        }
    }
}
