/*
 * Hosts a scrollable grid of item views laid out from a definition built from the data source.
 * Only cells whose pixel rectangles intersect the viewport are kept; the rest are hidden and
 * queued for reuse per identifier. arrangeItems is the core pass: it drops cells that left the
 * viewport or the definition, then creates or reuses cells for items in view and positions them by
 * turning grid units into pixels. Size changes, scrolling, refresh and the maximize and minimize
 * animations all lead into it. A capture view receives edit gestures and calls back through the
 * delegate methods that set the editing index, drag state and resize handle.
 */
package com.lorvotor.controls;

import java.util.HashMap;

public class FlowLayoutView extends CPScrollView implements FlowLayoutViewCaptureViewDelegate
{
//#region Constructor

	public void setup()
	{
		super.setup();
		
		// -1 means no cell is being edited; any other index is kept alive by arrangeItems even
		// when scrolled out of view.
		this._editingCell = -1;
		
		this._childrenPanel = new CPViewBase();
		this.addView( this._childrenPanel );
		
		this._adornmentPanel = new CPViewBase();
		this.addView( this._adornmentPanel );
		
		this._resizeHandleView = new FlowLayoutResizeHandleView();
		this._adornmentPanel.addView( this._resizeHandleView );
		
		this._captureView = new FlowLayoutViewCaptureView( this );
		// Registering this view as resize delegate routes drag and resize callbacks from the
		// capture view to the methods at the end of this class.
		this._captureView.resizeDelegate = this;
		this.addView( this._captureView );
	}
	
//#region Data
	
	FlowLayoutViewDataSource _ds;
	public void setDataSource( FlowLayoutViewDataSource value )
	{
		this._ds = value;
		// A null source clears the definition, after which refresh sizes the content to the view
		// alone and arrangeItems does nothing.
		if ( this._ds != null )
		{
			this._definition = FlowLayoutManager.buildFlowLayoutDefinition( value, false, FlowLayoutDirection.PORTRAIT );
		}
		else
		{
			this._definition = null;
		}
		// The capture view is given the same definition before refresh repositions the cells.
		this._captureView.setDefinition( this._definition );
		this.refresh( true );
	}
	
	public void setEditDelegate( FlowLayoutViewEditDelegate value )
	{
		this._captureView.editDelegate = value;
	}
	
	public void setItemDelegate( FlowLayoutItemViewDelegate value )
	{
		this._captureView.itemDelegate = value;
	}
	
	/**
	 * Maps a reuse identifier to a list of hidden cells waiting for dequeueReusableCell.
	 */
	HashMap _availableCells;
	/**
	 * Cells positioned by the last arrangeItems pass, in definition order.
	 */
	java.util.ArrayList _visibleCells;
	FlowLayoutDefinition _definition;
	
//#endregion
	
//#region EditMode
	
	public boolean setIsEditable( boolean value )
	{
		this._captureView.setIsEditable( value );

		// Returns the requested value, not the state the capture view reports.
		return value;
	}
	
	public boolean getIsEditable()
	{
		return this._captureView.getIsEditable();
	}
	
//#endregion
	
//#region Sizing
	
	public boolean getIsMaximized()
	{
		// Reports false when there is no definition.
		return this._definition != null ? this._definition.isMaximized : false;
	}
	
	public void maximizeItem( int index, boolean animate )
	{
		// Locals live on a closure object so the anonymous animation blocks can read and write
		// them.
		final MaximizeItemClosure closure = new MaximizeItemClosure( ); closure.index = index;
		
		// Does nothing when there is no definition or it is already maximized.
		if ( this._definition != null && !this._definition.isMaximized )
		{
			this._definition.isMaximized = true;
			// The definition is switched to maximized before the animation, so the later refresh
			// and arrange use it.
			this._definition.update(true);
			
			this._childrenPanel.animate( 0.25, 
				new ExecutionBlock()
				{
					@Override
					public void invoke()
					{
						closure.w = FlowLayoutView.this.getCurrentWidth();
						closure.h = FlowLayoutView.this.getCurrentHeight();
		
						closure.view = FlowLayoutView.this.getVisibleCell( closure.index );
						closure.left = closure.view.getCurrentX();
						closure.top = closure.view.getCurrentY();
		
						closure.count = FlowLayoutView.this._visibleCells.size();
						for ( closure.i = 0; closure.i < closure.count; ++closure.i )
						{
							closure.cell = (FlowLayoutItemView)FlowLayoutView.this._visibleCells.get( closure.i );
							if ( closure.cell.info.index == closure.index )
							{
								FlowLayoutView.this._childrenPanel.measureView( closure.cell, 0, 0, closure.w, closure.h );
							}
							else
							{
								// Other cells slide a full view width and height away: left or up
								// if they sit at or before the chosen cell's corner, right or down
								// otherwise. With a 400 px wide view and the target at x 200, a
								// cell at x 0 moves to -400.
								closure.x = closure.cell.getCurrentX() <= closure.left ? -FlowLayoutView.this.getCurrentWidth() : FlowLayoutView.this.getCurrentWidth();
								closure.y = closure.cell.getCurrentY() <= closure.top ? -FlowLayoutView.this.getCurrentHeight() : FlowLayoutView.this.getCurrentHeight();
		
								FlowLayoutView.this._childrenPanel.measureView( closure.cell, closure.x, closure.y, closure.cell.getCurrentWidth(), closure.cell.getCurrentHeight() );
							}
						}
					}
				}, 
				
				new ExecutionBoolBlock()
				{
					@Override
					public void invoke( boolean result )
					{
						// After the animation, the content size is refreshed without arranging,
						// and the view scrolls so the chosen page fills it (index 2 at width 400
						// scrolls to 800). Cells are then arranged, and the capture view is
						// hidden.
						closure.w = FlowLayoutView.this.getCurrentWidth();
						
						FlowLayoutView.this.refresh( false );
						FlowLayoutView.this.scrollTo( closure.w * closure.index, 0 );
						FlowLayoutView.this.arrangeItems( );
						
						FlowLayoutView.this._captureView.setIsHidden( true );
					}
				} );
				
		}
	}
	
	class MaximizeItemClosure
	{

		public int w;
		public int index;
		public int h;
		public int count;
		public FlowLayoutItemView view;
		public int left;
		public int top;
		public int i;
		public FlowLayoutItemView cell;
		public int x;
		public int y;
	}
	
	public void minimize( boolean animate )
	{
		if ( this._definition != null && this._definition.isMaximized)
		{
			// The maximized page is recovered from the scroll offset: offset 800 at width 400
			// gives index 2.
			int currentMaximizedIndex = this.getContentOffsetX() / this.getCurrentWidth();
			this._definition.isMaximized = false;
			this._definition.update(true);
			
			// The grid layout is applied at once. The loop below then puts the cells back on their
			// maximized pages, so that the animation slides them into the grid.
			this.scrollTo( 0, 0 );
			this.refresh( true );
			
			int count = this._visibleCells.size();
			for ( int i = 0; i < count; ++i )
			{
				FlowLayoutItemView cell = (FlowLayoutItemView)this._visibleCells.get( i );
				if ( cell.info.index == currentMaximizedIndex )
				{
					this._childrenPanel.measureView( cell, 0, 0, this.getCurrentWidth(), this.getCurrentHeight() );
				}
				else
				{
					// Neighbours sit whole pages to either side; index 4 with page 2 at width 400
					// starts at x 800.
					int diff = cell.info.index - currentMaximizedIndex;
					int x = diff * this.getCurrentWidth();
					this._childrenPanel.measureView( cell, x, 0, cell.getCurrentWidth(), cell.getCurrentHeight() );
				}
			}
			
			this._childrenPanel.animate( 0.25,
					new ExecutionBlock()
					{
						@Override
						public void invoke()
						{
							FlowLayoutView.this.arrangeItems();
						}
					},
					new ExecutionBoolBlock()
					{
						@Override
						public void invoke( boolean result )
						{
							// The capture view returns only once the animation has finished.
							FlowLayoutView.this._captureView.setIsHidden(false);
						}
					} );
		}
	}

	public void refresh( boolean arrange )
	{
		// A zero width or height leaves the content size and cells untouched.
		if (this.getCurrentWidth() > 0 && this.getCurrentHeight() > 0)
		{
			if (this._definition != null) {
				double singleBlockWidth = this._definition.resolveUISingleBlockWidth();
				double singleBlockHeight = this._definition.resolveUISingleBlockHeight();
				int vw = this._definition.contentWidth;
				int vh = this._definition.contentHeight;
				
				// Grid extent in blocks times pixels per block, never smaller than the view; 6
				// columns of 120.5 px give 723.
				this.setContentSize( Math.max( (int)(vw * singleBlockWidth), this.getCurrentWidth() ), Math.max( (int)(vh * singleBlockHeight), this.getCurrentHeight() ) );
			}
			else
			{
				this.setContentSize( this.getCurrentWidth(), this.getCurrentHeight() );
			}
			
			if ( arrange )
			{
				this.arrangeItems();
			}
		}
	}

	public FlowLayoutItemView getVisibleCell( int index )
	{
		// Returns null before the first arrange, or when no visible cell shows that index.
		if ( this._visibleCells != null )
		{
			int count = this._visibleCells.size();
			for ( int i = 0; i < count; ++i )
			{
				FlowLayoutItemView view = (FlowLayoutItemView)this._visibleCells.get( i );
				if ( view.info.index == index )
				{
					return view;
				}
			}
		}
		
		return null;
	}

	public void arrangeItems()
	{
		if (this._definition != null)
		{
			if ( this._visibleCells == null )
			{
				this._visibleCells = new java.util.ArrayList();
			}
			
			double singleBlockWidth = this._definition.resolveUISingleBlockWidth();
			double singleBlockHeight = this._definition.resolveUISingleBlockHeight();
			
			// Nothing is arranged while either block size is zero.
			if ( singleBlockWidth != 0 && singleBlockHeight != 0 )
			{
				int vw = this.getCurrentWidth(); int vh = this.getCurrentHeight();
				int vx = this.getContentOffsetX(); int vy = this.getContentOffsetY();
				int ix = 0; int iy = 0; int iw = 0; int ih = 0;
				
				int defCount = this._definition.items.size();
				
				HashMap stillVisibleLookup = new HashMap();
				int count = this._visibleCells.size();
				// First pass: recycle cells whose index is past the end of the definition or whose
				// rectangle misses the viewport, and keep the rest keyed by index string.
				for ( int i = 0; i < count; ++i )
				{
					FlowLayoutItemView cell = (FlowLayoutItemView)this._visibleCells.get( i );
					
					if (cell.info.index >= defCount) {
						this.unhookCell( cell );
						continue;
					}
					
					// Re-populate the info from the most up to date definition.
					cell.info = (FlowlayoutItemInfo)this._definition.items.get( cell.info.index );
					
					// Grid units become pixels by multiplying by block size and truncating; column
					// 3 with 100.5 px blocks gives x 301.
					iw = (int) (cell.info.width * singleBlockWidth);
					ih = (int) (cell.info.height * singleBlockHeight);
					ix = (int) (cell.info.column * singleBlockWidth);
					iy = (int) (cell.info.row * singleBlockHeight);
					
					if ( !CPMathUtility.rectsIntersect( vx, vy, vw, vh, ix, iy, iw, ih ) && 
							cell.info.index != this._editingCell )
					{
						this.unhookCell( cell );
					}
					else
					{
						stillVisibleLookup.put( Integer.toString(cell.info.index), cell );
					}
				}
				
				// Second pass rebuilds the visible list in definition order.
				this._visibleCells.clear();
				for ( int i = 0; i < defCount; ++i )
				{
					FlowlayoutItemInfo info = (FlowlayoutItemInfo)this._definition.items.get( i );
					iw = (int)(info.width * singleBlockWidth);
					ih = (int)(info.height * singleBlockHeight);
					ix = (int)(info.column * singleBlockWidth);
					iy = (int)(info.row * singleBlockHeight);
					
					// Update resizer bounds
					if ( this._editingCell == -1 && info.index == this._resizeHandleView.currentIndex && this._resizeHandleView.isHandleVisible )
					{
						this.updateResizerBounds( ix, iy, iw, ih, false );
					}
					
					String key = Integer.toString(info.index);
					boolean cellExists = 
						NativeUIUtility.utility().dictionaryContainsKey( stillVisibleLookup, key );
					
					if ( !CPMathUtility.rectsIntersect( vx, vy, vw, vh, ix, iy, iw, ih ) && info.index != this._editingCell )
					{
						if ( cellExists )
						{
							this.unhookCell( (FlowLayoutItemView)stillVisibleLookup.get( key ) );
						}
					}
					else
					{
						FlowLayoutItemView cell;
						if ( !cellExists )
						{							
							// New cells come from the data source. It is unhidden and added to the
							// panel only if it has no parent yet, because a recycled cell stays a
							// child of the panel.
							cell = this._ds.getCell( this, info.index );
							cell.info = info;
							cell.setIsHidden( false );
							
							if ( cell.getParent() == null )
							{
								this._childrenPanel.addView( cell );
							}
						}
						else
						{
							cell = (FlowLayoutItemView)stillVisibleLookup.get( key );
						}
						
						// The cell being dragged in edit mode is measured with factor 0.5 instead
						// of 1.0.
						float f = (this._isDraggingEditCell && this._editingCell == cell.info.index) ? 0.5f : 1.0f;
						this._childrenPanel.measureView( cell, ix, iy, iw, ih, f );
						
						this._visibleCells.add( cell );
					}
				}
			}
		}
	}

	public FlowLayoutItemView dequeueReusableCell( String identifier )
	{
		if ( this._availableCells == null )
		{
			this._availableCells = new HashMap();
		}
		
		// Takes the oldest queued cell. Returns null when the identifier is unknown or its queue
		// is empty, so the caller must then build a fresh cell.
		if ( NativeUIUtility.utility().dictionaryContainsKey( this._availableCells, identifier ) )
		{
			java.util.ArrayList list = (java.util.ArrayList)this._availableCells.get( identifier );
			int count = list.size();
			if ( count > 0 )
			{
				FlowLayoutItemView view = (FlowLayoutItemView)list.get( 0 );
				list.remove( 0 );
				
				return view;
			}
		}
		
		return null;
	}

	private void enqueueReusableCell( FlowLayoutItemView cell, String identifier )
	{
		java.util.ArrayList availList;
		if ( this._availableCells == null )
		{
			this._availableCells = new HashMap();
		}
		
		// The first cell queued for an identifier creates its list.
		if ( !NativeUIUtility.utility().dictionaryContainsKey( this._availableCells, identifier ) )
		{
			availList = new java.util.ArrayList();
			this._availableCells.put( identifier, availList );
		}
		else
		{
			availList = (java.util.ArrayList)this._availableCells.get( identifier );
		}
		
		availList.add( cell );
	}

	private void unhookCell( FlowLayoutItemView cell )
	{
		// Clearing info marks the cell free. It is then queued under its own reuseIdentifier and
		// hidden rather than removed.
		cell.info = null;
		
		this.enqueueReusableCell( cell, cell.reuseIdentifier );
		
		cell.setIsHidden( true );
	}
	
//#endregion

//#region Classes

	CPViewBase _childrenPanel;

	CPViewBase _adornmentPanel;
	FlowLayoutResizeHandleView _resizeHandleView;
	FlowLayoutViewCaptureView _captureView;

//#endregion

//#region Events
	
	public void sizeChanged( int w, int h )
	{
		// The old width and scroll offset are read before super.sizeChanged runs, so a maximized
		// view can stay on the same page.
		int prevWidth = this._pw;
		int prevScrollX = this.getContentOffsetX();
		
		this._pw = w;
		super.sizeChanged( w, h );
		
		if ( this._definition != null )
		{
			this._definition.uiContainerHeight = h;
			this._definition.uiContainerWidth = w;
			
			// The definition receives the new container size before refresh reads block sizes from
			// it.
			this._definition.update( false );
			
			// In grid mode refresh arranges at once; in maximized mode arranging waits until the
			// view has scrolled back to the kept page.
			this.refresh( !this._definition.isMaximized );
			if ( this._definition.isMaximized )
			{
				// Offset 800 at old width 400 is page 2, which at new width 600 scrolls to 1200;
				// an old width of zero falls back to page 0.
				int prevIndex = prevWidth > 0 ? prevScrollX / prevWidth : 0;
				this.scrollTo( prevIndex * w, 0 );
				this.arrangeItems();
			}
		}
	}
	int _pw;
	
	public void onScrollChanged( int x, int y )
	{
		// Each scroll re-runs the visibility pass, so cells entering the viewport are created and
		// cells leaving it are recycled.
		this.arrangeItems();
		this.forceMeasureAndLayout();
	}
	
	public void setContentSize( int width, int height )
	{
		// Both dimensions are clamped to at least the view size.
		height = this.getCurrentHeight() > height ? this.getCurrentHeight() : height;
		width = this.getCurrentWidth() > width ? this.getCurrentWidth() : width;
		
		super.setContentSize( width, height );
	}
	
	public void refreshFlowLayout( boolean isDirty )
	{
		// A dirty layout animates the cells to their new positions over 0.25; otherwise they move
		// at once.
		if ( isDirty )
		{
			this._childrenPanel.animate( 0.25, 
					new ExecutionBlock()
					{
						public void invoke()
						{
							FlowLayoutView.this.refresh(true);
						}
					},  
					null );
		}
		else
		{
			this.refresh(true);
		}
	}
	
	int _editingCell;
	boolean _isDraggingEditCell;
	
	public void updateResizerBounds( final int x, final int y, final int w, final int h, boolean animate )
	{
		final UpdateResizerBoundsClosure closure = new UpdateResizerBoundsClosure( ); closure.x = x; closure.y = y; closure.w = w; closure.h = h;
		
		// Only the animated path resets _editingCell to -1, once the handle has finished moving.
		if (animate)
		{
			this._adornmentPanel.animate( 0.25, 
				new ExecutionBlock()
				{
					public void invoke()
					{
						FlowLayoutView.this._adornmentPanel.measureView( FlowLayoutView.this._resizeHandleView, closure.x, closure.y, closure.w, closure.h );
					}
				}, 

				new ExecutionBoolBlock()
				{
					@Override
					public void invoke( boolean result )
					{
						FlowLayoutView.this._editingCell = -1;
					}
				} );
		}
		else
		{
			this._adornmentPanel.measureView( this._resizeHandleView, x, y, w, h );
		}
	}
	
	class UpdateResizerBoundsClosure
	{		
		public int x;
		public int y;
		public int w;
		public int h;
	}
	
	/**
	 * Stores the handle flags and target index only; nothing is moved or redrawn here.
	 */
	public void updateReizerStates( boolean canDrag, boolean canResize, boolean isVisible, int index )
	{
		this._resizeHandleView.canDrag = canDrag;
		this._resizeHandleView.canResize = canResize;
		this._resizeHandleView.isHandleVisible = isVisible;
		this._resizeHandleView.currentIndex = index;
	}
	
	public void startEditingItem( int index )
	{
		// While set, arrangeItems keeps this cell out of recycling and stops moving the resize
		// handle.
		this._editingCell = index;
	}
	
	public void startDraggingFlowLayoutEditItem()
	{
		this._isDraggingEditCell = true;
	}
	
	public void endDraggingFlowLayoutEditItem( int endIndex )
	{
		// The handle takes the drop index, so later arrange passes place it over the item there.
		this._resizeHandleView.currentIndex = endIndex;
		this._isDraggingEditCell = false;
	}
	
//#endregion
}
