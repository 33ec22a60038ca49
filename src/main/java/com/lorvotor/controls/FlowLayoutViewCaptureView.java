/*
 * Turns touches on a grid-based flow layout into item clicks or, in edit mode, into resizing and
 * reordering of items. Pixel points map to grid blocks through the definition's block width and
 * height, and then to an item index through resolveItemAtBlock. A delayed press selects an item
 * and shows its resize handle, a plain press on the selected item's handle starts an edit, moves
 * update the frame, and release snaps the frame back to the grid. The frame fields hold the
 * selected item's pixel rectangle, with -1 meaning no handle. The start fields capture frame and
 * pointer at press time, so each move is applied as a delta from the press.
 */
package com.lorvotor.controls;

public class FlowLayoutViewCaptureView extends CPViewBase
{
	// Fields
	int _frameX, _frameY, _frameH, _frameW;
	// Used when resizing, or dragging
	int _startFrameX, _startFrameY, _startFrameH, _startFrameW;
	int _startDragX, _startDragY;

	boolean _mouseDown;
	int _mouseDownIndex;

	boolean _isDragging;
	int _currentItemIndex;
	FlowLayoutResizeHandleLocation _currentLocation;

	boolean _canResize, _canDrag, _isEditable;
	
	FlowLayoutView _flowLayout; // Parent of capture view

		
	/**
	 * Does nothing if the value is unchanged. Turning editing on selects item 0 only when a
	 * definition exists and the view has height, and turning it off clears the handle. Returns the
	 * requested value.
	 */
	public boolean setIsEditable (boolean value)
	{
		if (_isEditable != value)
		{
			_isEditable = value;
			if (_isEditable)
			{
				if (_definition != null && this.getCurrentHeight() > 0)
				{
					showResizeHandle(0);
				}
			}
			else 
			{
				this.removeResizeHandle();
			}
		}
		
		return value;
	}	
	
	public boolean getIsEditable ()
	{
		return _isEditable;
	}
	
	/** Constructor */
	public FlowLayoutViewCaptureView (FlowLayoutView flowlayout)
	{
		_flowLayout = flowlayout;
	}
	
	// Implementation
	public void setup()
	{
		super.setup();

		// -1 means no selected item and no frame, matching what removeResizeHandle sets.
		_currentItemIndex = -1;
		_frameH = -1;
		_frameW = -1;
		_frameY = -1;
		_frameX = -1;
		
		
		this.setBackgroundColor(ColorUtility.convertToNative(0));

		_currentLocation = FlowLayoutResizeHandleLocation.NONE;
	}

	FlowLayoutDefinition _definition;
	/** Definition of the view.*/
	public void setDefinition(FlowLayoutDefinition def)
	{
		_definition = def;

	}
	
	public FlowLayoutViewEditDelegate editDelegate;
	public FlowLayoutViewCaptureViewDelegate resizeDelegate;
	public FlowLayoutItemViewDelegate itemDelegate;
	
	/** Determines if touches on this view are returned to the caller, or eaten in this view. */
	@Override protected boolean handlesUIInteraction(){
		return true;}

	@Override protected boolean getUsesMouseDownDelayed(){ return true; }
	
	@Override
	protected boolean handleMouseDownDelayed(int x, int y)
	{
		boolean handled = true;
		// Recorded on every press so handleClick can check that the click ends on the same item.
		_mouseDownIndex = _definition != null ? resolveItemIndexForPoint(x, y) : -1;
		// A delayed press in edit mode selects whichever item is under the pointer and may start a
		// drag at once (canImmediatlyDrag is true), even if that item was not selected before.
		if (_definition != null && this.getIsEditable() && this.editDelegate != null)
		{
			if (_mouseDownIndex != -1)
			{
				if (processMouseDown(x, y, true))
				{
					showResizeHandle(_mouseDownIndex);
					// Press point gives dx = dy = 0; if no handle was hit and the item is movable,
					// this already starts the drag.
					updateFrame(x, y);
                }
				else
				{
					handled = false;
				}
			}
			else
			{
				handled = false;
			}
		}
		else
		{
			handled = false;
		}

		return handled;
	}


	@Override
	protected boolean handleMouseDown(int x, int y)
	{
		boolean handled = false;
		_mouseDownIndex = _definition != null ? resolveItemIndexForPoint(x, y) : -1;
		// Outside edit mode the press is claimed only when an itemDelegate exists to receive the
		// later click.
		if (_definition != null && !this.getIsEditable() && itemDelegate != null)
		{
			handled = true;
		}
		else if (_definition != null && this.getIsEditable() && this.editDelegate != null)
		{
			// A plain press starts an edit only on the selected item and only on a handle. A press
			// on another item is ignored here, and a press on empty space clears the handle.
			if (_currentItemIndex == _mouseDownIndex)
			{
				handled = processMouseDown(x, y, false);
			}
			else if (_mouseDownIndex == -1)
			{
			    // They clicked outside the view. Remove the resizer.
			    removeResizeHandle();
			}
		}
		return handled;
	}

	@Override
	protected void handleClick(int x, int y)
	{
		if (_definition != null && !this.getIsEditable() && this.itemDelegate != null)
		{
			int index = resolveItemIndexForPoint(x, y);
			// Only report the click if it ends on the item where the mouse went down
			if (index != -1 && index == _mouseDownIndex)
			{
			    // Convert the point to be within the cell's range.
				FlowLayoutItemView view = _flowLayout.getVisibleCell(index);
				if (view != null)
				{
	                CPPoint p = this.translatePoint(new CPPoint(x, y), view);                
                    itemDelegate.itemClickedAtPoint(_flowLayout, index, (int)p.x, (int)p.y);
				}
			}
		}
	}

	private boolean processMouseDown(int x, int y, boolean canImmediatlyDrag)
	{
		boolean handled = false;

		// Handle hit-testing uses the current frame, which belongs to the selected item.
		this._currentLocation = this.resolveLocation(x, y);
		_isDragging = false;

		// With canImmediatlyDrag false, a press that misses every handle starts nothing and
		// returns false.
		if (canImmediatlyDrag || this._currentLocation != FlowLayoutResizeHandleLocation.NONE)
		{
            // Rebuilt from the grid before the snapshot, so the drag starts from the item's
            // laid-out position.
            calculateAndSetFrame(_mouseDownIndex);
			_mouseDown = true;
			_startDragX = x;
			_startDragY = y;
			// resizeDelegate is used without a null check, so it must be set before editing
			// starts.
			this.resizeDelegate.startEditingItem(_mouseDownIndex);

			_startFrameX = _frameX;
			_startFrameY = _frameY;
			_startFrameW = _frameW;
			_startFrameH = _frameH;

			handled = true;
		}

		return handled;
	}

	@Override
	protected boolean handleMouseMove(int x, int y)
	{
		boolean handled;
		if (_mouseDown)
		{
			updateFrame(x, y);
			handled = true;
		}
		else
		{
			handled = false;
		}
			


		return handled;
	}

	@Override
	protected boolean handleMouseUp(int x, int y)
	{
		boolean handled = true;
		if (_definition != null && this.getIsEditable() && this.editDelegate != null)
		{
			if (_mouseDown)
			{
				_mouseDown = false;
				// Applies the release position before the edit ends.
				updateFrame(x, y);
				if (_isDragging)
				{
					_isDragging = false;
                    this.resizeDelegate.endDraggingFlowLayoutEditItem(_currentItemIndex);	                
	            }
                if (_currentItemIndex != -1)
                {
                    // While dragging, the frame followed the pointer freely; this snaps it back to
                    // the block-aligned rectangle of the item at its final index.
                    calculateAndSetFrame(_currentItemIndex);
                    // Update the cells
                    this.resizeDelegate.refreshFlowLayout(true);
                    this.updateResizeHandle(true);
                }
            }
		}
		else
		{
			handled = false;
		}

			

		return handled;
	}
	

	private void removeResizeHandle()
	{
	    // Index -1 with resizerPresent false tells the delegate that no item is selected.
	    this.resizeDelegate.updateReizerStates(false, false, false, -1);
	    this._frameH = -1;
	    this._frameW = -1;
	    this._frameY = -1;
	    this._frameX = -1;
	    this.updateResizeHandle(false);
    }

    private void showResizeHandle(int index)
    {
        _currentItemIndex = index;
        // Frame first, then capabilities, then delegate state, so the resizer bounds are pushed
        // for the new item. editDelegate is used without a null check.
        calculateAndSetFrame(index);

        this._canResize = this.editDelegate.isFlowLayoutItemResizable(_flowLayout, index);
        this._canDrag = this.editDelegate.isFlowLayoutItemMovable(_flowLayout, index);

        this.resizeDelegate.updateReizerStates(_canDrag, _canResize, true, index);
        this.updateResizeHandle(false);
    }

    private void calculateAndSetFrame(int index)
    {
        double singleBlockWidth = _definition.resolveUISingleBlockWidth();
        double singleBlockHeight = _definition.resolveUISingleBlockHeight();

        FlowlayoutItemInfo info = (FlowlayoutItemInfo)_definition.items.get(index);
        // Example: blocks 50×40 and an item at column 2, row 1, width 3, height 2 give x 100, y
        // 40, w 150, h 80.
        this._frameW = (int)((double)info.width * singleBlockWidth);
        this._frameH = (int)((double)info.height * singleBlockHeight);
        this._frameX = (int)((double)info.column * singleBlockWidth);
        this._frameY = (int)((double)info.row * singleBlockHeight);
    }

    private void updateResizeHandle(boolean animate)
    {

        this.resizeDelegate.updateResizerBounds(_frameX, _frameY, _frameW, _frameH, animate);
    }

    private int resolveItemIndexForPoint(int x, int y)
    {
        double singleBlockWidth = _definition.resolveUISingleBlockWidth();
        double singleBlockHeight = _definition.resolveUISingleBlockHeight();

        // Truncating division: x 130, y 45 with 50×40 blocks gives column 2, row 1. Callers treat
        // a result of -1 as no item.
        int col = (int)((double)x / singleBlockWidth);
        int row = (int)((double)y / singleBlockHeight);
        return _definition.resolveItemAtBlock(col, row);
    }


    private FlowLayoutResizeHandleLocation resolveLocation(int x, int y)
    {
        // Three square handles are tested: middle of the right edge, middle of the bottom edge,
        // and the bottom-right corner. Right is checked first, then bottom, so overlapping squares
        // on small items resolve in that order.
        int handleSize = NativeUIUtility.utility().densify(30);
        int right = _frameX + _frameW - handleSize;
        int bottom = _frameY + _frameH - handleSize;
        int middleV = _frameY + (_frameH / 2) - (handleSize / 2);
        int middleH = _frameX + (_frameW / 2) - (handleSize / 2);

        FlowLayoutResizeHandleLocation location = FlowLayoutResizeHandleLocation.NONE;

        if (CPMathUtility.rectContainsPoint(right, middleV, handleSize, handleSize, x, y))
        {
            location = FlowLayoutResizeHandleLocation.RIGHT;
        }
        else if (CPMathUtility.rectContainsPoint(middleH, bottom, handleSize, handleSize, x, y))
        {
            location = FlowLayoutResizeHandleLocation.BOTTOM;
        }
        else if (CPMathUtility.rectContainsPoint(right, bottom, handleSize, handleSize, x, y))
        {
            location = FlowLayoutResizeHandleLocation.BOTTOM_RIGHT;
        }

        return location;
    }

    private void updateFrame(int x, int y)
    {
        // Resizes add the delta to the start size, not to the current size, so repeated moves do
        // not accumulate. RIGHT keeps the current height and BOTTOM keeps the current width.
        int dx = x - _startDragX;
        int dy = y - _startDragY;

        switch (_currentLocation)
        {
            case RIGHT:
                if (_canResize)
                {
                    this.notifyOfNewSize(_startFrameW + dx, _frameH);
                }
                break;

            case BOTTOM:
                if (_canResize)
                {
                    this.notifyOfNewSize(_frameW, _startFrameH + dy);
                }
                break;

            case BOTTOM_RIGHT:
                if (_canResize)
                {
                    this.notifyOfNewSize(_startFrameW + dx, _startFrameH + dy);
                }
                break;

            case NONE:
                if (_canDrag)
                {
	                if (!_isDragging)
	                {
	                    _isDragging = true;
	                    this.resizeDelegate.startDraggingFlowLayoutEditItem();
	                }
                    // The offset keeps the grab point fixed inside the item. With the start frame
                    // x at 100, a press at 130 and a move to 170: dx is 40, the offset is -30, and
                    // the frame x becomes 140. The raw pointer is passed separately to pick the
                    // target slot.
                    int offsetX = _startFrameX - _startDragX;
                    int offsetY = _startFrameY - _startDragY;
                    this.notifyOfNewLocation(_startDragX + dx + offsetX, _startDragY + dy + offsetY, x, y);
                }
                break;
        }
    }

    /**
     * The frame keeps the raw pixel size so the handle tracks the finger. The item gets the
     * truncated block count (170 px over 50 px blocks gives 3), possibly changed by the edit
     * delegate, and the update is dirty only if a block dimension changed.
     */
    private void notifyOfNewSize(int w, int h)
    {
        this._frameW = w;
        this._frameH = h;
        double singleBlockWidth = _definition.resolveUISingleBlockWidth();
        double singleBlockHeight = _definition.resolveUISingleBlockHeight();
        FlowlayoutItemInfo item = (FlowlayoutItemInfo)_definition.items.get(_currentItemIndex);
        int prevWidth = item.width;
        int prevHeight = item.height;

        item.height = this.editDelegate.newHeightForFlowLayoutItem(_flowLayout, (int)((double)h / singleBlockHeight), _currentItemIndex);
        item.width = this.editDelegate.newWidthForFlowLayoutItem(_flowLayout, (int)((double)w / singleBlockWidth), _currentItemIndex);
                
        this.notifyUpdate(prevWidth != item.width || prevHeight != item.height);
    }

    // Used to notify that something has changed and it's time to refresh the view.
    private void notifyUpdate(boolean isDirty)
    {
        this.updateResizeHandle(false);
        // Resizer first, then the definition, then the layout refresh, which receives the same
        // dirty flag.
        _definition.update(isDirty);
        this.resizeDelegate.refreshFlowLayout(isDirty);
    }

    private void notifyOfNewLocation(int x, int y, int dragX, int dragY)
    {
        _frameX = x;
        _frameY = y;

        boolean isDirty = false;

        // If we have a new location, move the item.
        int proposedIndex = this.calculateNewIndexLocation(dragX, dragY);
        if (proposedIndex != _currentItemIndex)
        {
            int originalIndex = _currentItemIndex;
            // The delegate returns the index it accepted. If it differs, the list is reordered to
            // match by removing the item and inserting it at the new position.
            _currentItemIndex = this.editDelegate.moveFlowLayoutItemTo(_flowLayout, _currentItemIndex, proposedIndex);
            // The delegate might reject the move, in which case nothing is marked dirty.
            if (originalIndex != _currentItemIndex)
            {
                // Change the underlying data structure.
                FlowlayoutItemInfo item = (FlowlayoutItemInfo)_definition.items.get(originalIndex);
                isDirty = true;
                _definition.items.remove(originalIndex);
                _definition.items.add(_currentItemIndex, item);

                // Editing restarts on the item's new index so the delegate tracks the moved item.
                this.resizeDelegate.startEditingItem(_currentItemIndex);
            }
        }

        this.notifyUpdate(isDirty);
    }
    
    /**
     * Chooses a target index from the block under the pointer relative to the item occupying it.
     * The current index is kept when the pointer is over the current item or over no item.
     */
    private int calculateNewIndexLocation(int x, int y)
    {
        int newIndex;

        double singleBlockWidth = _definition.resolveUISingleBlockWidth();
        double singleBlockHeight = _definition.resolveUISingleBlockHeight();

        int col = (int)((double)x / singleBlockWidth);
        int row = (int)((double)y / singleBlockHeight);
        int index = _definition.resolveItemAtBlock(col, row);

        int proposedIndex = _currentItemIndex;

        if (index != _currentItemIndex && index != -1)
        {
            FlowlayoutItemInfo currentItem = (FlowlayoutItemInfo)_definition.items.get(index);
            // "Front" means at or before the hovered item's midpoint: column 2 and width 3 give
            // 3.5, so column 3 is in front and column 4 is behind.
            boolean isDragFrontX = col <= currentItem.column + (currentItem.width / 2.0);
            boolean isDragFrontY = row <= currentItem.row + (currentItem.height / 2.0);

            boolean prevItemAbove = false;
            boolean prevItemLeft = false;
            boolean nextItemRight = false;
            boolean nextItemBelow = false;

            // The order of the checks below matters.
            if (index > 0)
            {
                FlowlayoutItemInfo prevItem = (FlowlayoutItemInfo)_definition.items.get(index - 1);
                prevItemAbove = prevItem.row < currentItem.row;
                prevItemLeft = prevItem.column < currentItem.column;
            }

            int itemCount = _definition.items.size();
            if (index < itemCount - 1)
            {
                FlowlayoutItemInfo nextItem = (FlowlayoutItemInfo)_definition.items.get(index + 1);
                nextItemBelow = nextItem.row > currentItem.row;
                nextItemRight = nextItem.column > currentItem.column;
            }

            // Let's see if the drag is in front or behind on the x
            if (isDragFrontX)
            {
                if (!isDragFrontY)
                {
                    if (prevItemLeft)
                    {
                        proposedIndex = index;
                    }
                    else if (nextItemBelow && _currentItemIndex > index)
                    {
                        // Dragging from a later index drops the item after the hovered one, but
                        // only if a next item exists; otherwise the current index is kept.
                        proposedIndex = (index < itemCount - 1) ? index + 1 : proposedIndex;
                    }
                    else
                    {
                        proposedIndex = index;
                    }
                }
                else
                {
                    // Top left corner, a.k.a first
                    proposedIndex = index;
                }
            }
            else
            {
                if (isDragFrontY)
                {
                    if (nextItemRight && _currentItemIndex > index)
                    {
                        proposedIndex = (index < itemCount - 1) ? index + 1 : proposedIndex;
                    }
                    else if (prevItemAbove)
                    {
                        proposedIndex = index;
                    }
                    else if (nextItemBelow)
                    {
                        if (_currentItemIndex > index && index < itemCount - 1)
                        {
                            proposedIndex = index + 1;
                        }
                    }
                }
                else
                {
                    // In the back half on both axes, only a drag from a later index moves, to just
                    // after the hovered item; otherwise the current index stays.
                    if (_currentItemIndex > index && index < itemCount - 1)
                    {
                        proposedIndex = index + 1;
                    }
                }
            }

        }

        newIndex = proposedIndex;
        return newIndex;
    }
}
