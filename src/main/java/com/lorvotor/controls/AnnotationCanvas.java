/*
 * Implements a drawing surface for annotations over a background image. A mouse down creates a
 * hidden annotation of the current mode, mouse moves size it from the drag, and mouse up either
 * commits it or, for a click without movement, selects the smallest annotation under the point.
 * Committed annotations keep their bounds as fractions of the canvas (percentX/Y/Width/Height), so
 * sizeChanged can remeasure them and exportAnnotations can redraw them at the original image size.
 * A shared selection view follows the selected annotation and reports user resizes back through
 * selectionViewFrameChanged. Label text is edited in a separate overlay label, and
 * handleLabelEditCompletion copies it back; most entry points call that first so any open edit is
 * closed. Label font scale is the smaller of the canvas-to-original-image width and height ratios,
 * so it depends on the sizes given to setBackgroundImage.
 */
package com.lorvotor.controls;

import android.graphics.Bitmap;
import android.view.Gravity;

import java.util.ArrayList;

public class AnnotationCanvas extends CPViewBase implements AnnotationSelectionViewDelegate, AnnotationDelegate {
	/**
	 * Kind of annotation the next mouse down creates; selecting an annotation switches it to that
	 * annotation's type.
	 */
	AnnotationMode _mode;
	/**
	 * Reset on mouse down and set by any mouse move; mouse up uses it to tell a click (select)
	 * from a drag (create).
	 */
	boolean _hasMoved;
	CPPoint _startDragPoint;
	CPPoint _endDragPoint;
	/**
	 * Annotation being drawn between mouse down and mouse up; it is a child view but joins
	 * _annotations only when mouse up commits it, and is null outside a gesture.
	 */
	CPAnnotationBase _currentAnnotation;
	/**
	 * Committed annotations in creation order; the background image is not in it, so it is never
	 * hit-tested, deleted or cleared.
	 */
	ArrayList _annotations;
	AnnotationSelectionView _selectionView;
	
	/**
	 * Single "Edit" entry for the popup shown over a selected, non-editable label; _editPopup is
	 * non-null only while that popup is open.
	 */
	CPPopupListItem _editButton;
	ArrayList _editButtonList;
	CPPopupContainerView _editPopup;

	/**
	 * Overlay label that receives typing while a label is being edited; it is hidden unless
	 * _isEditingLabel is true.
	 */
	public CPLabelAnnotation editLabelAnnotation;
	boolean _isEditingLabel = false;
	
	CPAnnotationBase _selectedAnnotation;
	/**
	 * Annotation that gets annotationLostFocus on the next selection change or click on empty
	 * space.
	 */
	CPAnnotationBase _previousSelectedAnnotation;
	
	CPImageAnnotation _backgroundImageAnnotation;
	/**
	 * Original image size, set by setBackgroundImage; used as the denominator of label font scale
	 * and as the export size.
	 */
	private int _originalImageWidth;
	private int _originalImageHeight;
	
	public AnnotationCanvasDelegate annotationCanvasDelegate;
	
	public int currentFillColor;
	public int currentStrokeColor;
	public int currentSelectedColor;
	
	public String currentSelectedFont;
	public String currentFont;
	public float currentFontSize;

	public float currentStrokeThickness;
	/**
	 * Fraction from 0 to 1; annotations store opacity as 0 to 255, so the default 0.6 becomes
	 * (int)(255 * 0.6) = 153.
	 */
	public double currentFillOpacity;
	
	/**
	 * Opaque white used as the text background of new labels instead of currentFillColor.
	 */
	int _labelBackgroundColor;

	/**
	 * Creates the list, child views and default tool values; the other methods dereference
	 * _annotations, _selectionView and editLabelAnnotation, so they rely on this having run.
	 */
	public void setup() {
		super.setup();
		
		_mode = AnnotationMode.RECTANGLE;
		_annotations = new ArrayList();
		this.setClipToBounds(true);
		_currentAnnotation = null;
		
		_backgroundImageAnnotation = new CPImageAnnotation();
		this.addView(_backgroundImageAnnotation);
		
		this.currentStrokeColor = CPAnnotationViewController.DEFAULT_COLORS[1];
		this.currentFillColor = CPAnnotationViewController.DEFAULT_COLORS[2];
		this.currentSelectedColor = ColorUtility.createColor(0, 0, 0, 0);
		
		this.currentSelectedFont = "Open Sans-Regular";
		this.currentFont = "Open Sans-Regular";
		this.currentFontSize = 12;
		this.currentStrokeThickness = 4.0f;
		this.currentFillOpacity = 0.6;
		this._labelBackgroundColor = ColorUtility.createColor(255, 255, 255, 255);
		
		this.setBackgroundColor(ColorUtility.convertToNative(0));
		
		this._selectionView = new AnnotationSelectionView();
		this._selectionView.selectionDelegate = this;
		this._selectionView.setIsHidden(true);
		this.addView(this._selectionView);
		
		this.editLabelAnnotation = new CPLabelAnnotation();
		this.editLabelAnnotation.isEditable = true;
		this.editLabelAnnotation.registerTextChanged(new ExecutionBlock() {
			public void invoke() {
				// Refits the overlay only while an edit is open; height 0 is passed because
				// updateAnnotationForNewBounds derives a label's height from its width.
				if (_isEditingLabel)
					updateAnnotationForNewBounds(editLabelAnnotation, editLabelAnnotation.getCurrentX(), editLabelAnnotation.getCurrentY(), editLabelAnnotation.getCurrentWidth(), 0);
			}
		});
		
		this.addView(this.editLabelAnnotation);
		this.editLabelAnnotation.setIsHidden(true);
		
		this._editButtonList = new ArrayList();
		// The popup item's callback opens the selected label for editing and reports the click as
		// handled.
		this._editButton = new CPPopupListItem(null, "Edit", "editButton", new CancellableObjectBlock() {
			public boolean invoke(Object param) {
				return handleEditButtonClicked();
			}});
		
		this._editButton.textAlignment = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		this._editButtonList.add(this._editButton);
	}

	protected boolean getRequiresTouchSlopForMove() {
		return true;
	}
	
	/**
	 * Hides the selection view on every mode change; selectAnnotation calls this and then shows
	 * the view again through updateSelectionView.
	 */
	public AnnotationMode setMode(AnnotationMode value) {
		this._selectionView.setIsHidden(true);
		this._mode = value;
		return value;
	}
	
	public AnnotationMode getMode() {
		return this._mode;
	}
	
	/**
	 * Copies the selected label's text, colors, fractional bounds and font into the overlay, lays
	 * the overlay over the label, then hides the real label so only the overlay shows. The cast
	 * assumes the selection is a label; the callers are the popup shown only for labels and mouse
	 * up for a new label. Always returns true.
	 */
	private boolean handleEditButtonClicked()
	{
		this._editButton.isSelected = false;
		
		if (this._selectedAnnotation != null)
		{
			this._isEditingLabel = true;
			
			CPLabelAnnotation labelAnnotation = (CPLabelAnnotation) this._selectedAnnotation;
			
			this.editLabelAnnotation.setLabel(labelAnnotation.getLabel());
			this.editLabelAnnotation.fill = labelAnnotation.fill;
			this.editLabelAnnotation.fillOpacity = labelAnnotation.fillOpacity;
			this.editLabelAnnotation.setTextColor(labelAnnotation.getTextColor());
			this.editLabelAnnotation.setTextFillColor(labelAnnotation.getTextFillColor());
			
			this.editLabelAnnotation.percentHeight = labelAnnotation.percentHeight;
			this.editLabelAnnotation.percentWidth = labelAnnotation.percentWidth;
			this.editLabelAnnotation.percentX = labelAnnotation.percentX;
			this.editLabelAnnotation.percentY = labelAnnotation.percentY;

			this.editLabelAnnotation.setFontPercent(labelAnnotation.getFontPercent());
			this.editLabelAnnotation.setTextFont(labelAnnotation.getFontSize(), labelAnnotation.getFont());
			
			this.measureView(this.editLabelAnnotation, this._selectedAnnotation.getCurrentX(), this._selectedAnnotation.getCurrentY(), this._selectedAnnotation.getCurrentWidth(), this._selectedAnnotation.getCurrentHeight());
			this.editLabelAnnotation.setIsHidden(false);
			this.editLabelAnnotation.render(false);
			this.editLabelAnnotation.isEditable = true;
			
			labelAnnotation.setIsHidden(true);
			
			// The selection view tracks the overlay; updateSelectionView does not raise it while
			// editing, and the overlay is then brought to front so typing and clicks reach it.
			this.updateSelectionView(this.editLabelAnnotation);
			
			this.editLabelAnnotation.bringToFront();
			
			
			this.editLabelAnnotation.setFocus();
		}
		
		return true;
	}

	public void annotationToolBarMenuOpened()
	{
		this.handleLabelEditCompletion();
	}

	/**
	 * Writes the overlay's text, fractional bounds, font scale and pixel bounds back into the
	 * selected label, then empties and hides the overlay. Colors and font are not copied back.
	 * When no edit is open it does nothing, so repeated calls are harmless.
	 */
	private void handleLabelEditCompletion()
	{
		if (this._isEditingLabel && this._selectedAnnotation != null)
		{
			this._isEditingLabel = false;
			
			CPLabelAnnotation labelAnnotation = (CPLabelAnnotation) this._selectedAnnotation;
			
			labelAnnotation.setLabel(this.editLabelAnnotation.getLabel());
			
			labelAnnotation.percentHeight = this.editLabelAnnotation.percentHeight;
			labelAnnotation.percentWidth = this.editLabelAnnotation.percentWidth;
			labelAnnotation.percentX = this.editLabelAnnotation.percentX;
			labelAnnotation.percentY = this.editLabelAnnotation.percentY;
			labelAnnotation.setFontPercent(this.editLabelAnnotation.getFontPercent());
			
			this.measureView(labelAnnotation, this.editLabelAnnotation.getCurrentX(), this.editLabelAnnotation.getCurrentY(), this.editLabelAnnotation.getCurrentWidth(), this.editLabelAnnotation.getCurrentHeight());
			
			this.editLabelAnnotation.setLabel("");
			
			labelAnnotation.setIsHidden(false);
			labelAnnotation.render(false);
			
			this.editLabelAnnotation.setIsHidden(true);
			this.editLabelAnnotation.annotationLostFocus();
		}
	}
	
	/**
	 * Detaches the annotation from the view tree and the list; the selection fields are left to
	 * the caller.
	 */
	private void removeAnnotation(CPAnnotationBase annotation)
	{
		this.removeView(annotation);
		this._annotations.remove(annotation);
	}
	
	public CPAnnotationBase getSelectedAnnotation()
	{
		return this._selectedAnnotation;
	}
	
	/**
	 * After removal, selects whichever annotation now holds the deleted index, or the new last
	 * one. Example: with [A, B, C], deleting C (index 2) leaves size 2, the index is stepped back
	 * to 1 and B is selected; deleting A selects B at index 0. An emptied list selects null.
	 */
	public void deleteSelectedAnnotation()
	{
		if (this._selectedAnnotation != null)
		{
			int annotationIndex = this._annotations.indexOf(this._selectedAnnotation);

			this.removeAnnotation(this._selectedAnnotation);

			if (this._annotations.size() == 0)
			{
				this.selectAnnotation(null);
			}
			else
			{
				if (annotationIndex == _annotations.size())
				{
					annotationIndex--;
				}

				if (annotationIndex >= 0)
				{
					this.selectAnnotation((CPAnnotationBase)this._annotations.get(annotationIndex));
				}
			}
		}
	}
	
	/**
	 * Order matters: the popup closes and any label edit is completed while _selectedAnnotation
	 * still points at the old label, so the edited text lands on the right annotation before the
	 * selection changes.
	 */
	private void selectAnnotation(CPAnnotationBase annotation)
	{
		this.hideEditPopup();
		
		this.handleLabelEditCompletion();
		
		if (_previousSelectedAnnotation != null)
			_previousSelectedAnnotation.annotationLostFocus();
		
		_previousSelectedAnnotation = annotation;
		
		this._selectedAnnotation = annotation;
		
		if (annotation != null)
		{
			// Copies the annotation's style into the tool values so later edits start from it;
			// opacity goes from 0 to 255 back to a fraction, e.g. 153 / 255.0 = 0.6.
			this.currentFillColor = annotation.fill;
			this.currentStrokeColor = annotation.stroke;
			this.currentStrokeThickness = annotation.strokeThickness;

			this.currentFillOpacity =  annotation.fillOpacity / 255.0;
			
			this._selectionView.horizontalSelectionOnly = false;
			
			if (annotation.annotationType == AnnotationMode.LABEL)
			{
				CPLabelAnnotation labelAnnotation = (CPLabelAnnotation)annotation;
				this.currentFont = labelAnnotation.getFont();
				this.currentFontSize = labelAnnotation.getFontSize();
				
				// A label's height follows its text, so the selection view allows only horizontal
				// resizing.
				this._selectionView.horizontalSelectionOnly = true;
			}
			
			this.setMode(annotation.annotationType);
		}
		
		this.updateSelectionView(this._selectedAnnotation);
		
		if (annotation != null)
		{
			annotation.annotationGotFocus();
			
			// New labels are created editable, so this popup appears only for labels that are not
			// editable; mouse up opens editing directly for new labels instead.
			if (annotation.annotationType == AnnotationMode.LABEL && !((CPLabelAnnotation)annotation).isEditable)
				this.showEditPopup();
		}
		
		// The delegate is notified even when the selection is cleared to null.
		if (this.annotationCanvasDelegate != null)
			this.annotationCanvasDelegate.annotationSelected(annotation);
	}
	
	/**
	 * Nulls the field after hiding so showEditPopup can open a fresh popup.
	 */
	public void hideEditPopup()
	{
		if (this._editPopup != null)
		{
			this._editPopup.hide(true);
			this._editPopup = null;
		}
	}
	
	/**
	 * Keeps at most one popup open, anchored above the selection view.
	 */
	private void showEditPopup()
	{
		if (this._editPopup == null)
		{	
			this._editPopup = CPPopupManager.showListNonModal(this._selectionView, null, this._editButtonList, CPPopupPosition.ABOVE, null, null);
		}
	}

	/**
	 * Pushes the current tool values onto the selected annotation after closing any label edit. A
	 * fully transparent fill forces opacity 0; otherwise the fraction is scaled to 0 to 255.
	 */
	public void updateSelectedAnnotation()
	{
		this.handleLabelEditCompletion();
		
		if (this._selectedAnnotation != null)
		{
			this._selectedAnnotation.stroke = this.currentStrokeColor;
			this._selectedAnnotation.strokeThickness = this.currentStrokeThickness;

			this._selectedAnnotation.fill = this.currentFillColor;
			
			if (this.currentFillColor == ColorUtility.createColor(0, 0, 0, 0))
			{
				this._selectedAnnotation.fillOpacity = 0;
			}
			else
			{
				this._selectedAnnotation.fillOpacity = (int)(255 * this.currentFillOpacity);
			}
			
			if (this._selectedAnnotation.annotationType == AnnotationMode.LABEL)
			{
				CPLabelAnnotation labelAnnotation = (CPLabelAnnotation) this._selectedAnnotation;
				
				// Font scale is the smaller ratio; e.g. a 500x400 canvas over a 1000x1000 image
				// gives min(0.4, 0.5) = 0.4.
				labelAnnotation.setFontPercent(Math.min((float)this.getCurrentHeight() / this._originalImageHeight, (float)this.getCurrentWidth() / this._originalImageWidth));
				labelAnnotation.setTextFont(this.currentFontSize, this.currentFont);
				labelAnnotation.setTextColor(this.currentStrokeColor);
				labelAnnotation.setTextFillColor(this.currentFillColor);
				
				this.updateAnnotationForNewBounds(labelAnnotation, labelAnnotation.getCurrentX(), labelAnnotation.getCurrentY(), labelAnnotation.getCurrentWidth(), 0);
			}
			
			this._selectedAnnotation.render(false);
		}
	}
	
	/**
	 * Entry point through which an annotation asks to become selected.
	 */
	public void gotSelected(CPAnnotationBase annotation) {
		this.selectAnnotation(annotation);
	}

	/**
	 * Walks backwards so each removal leaves the indices still to visit unchanged. The selection
	 * fields are reset directly, so neither annotationLostFocus nor the delegate is called.
	 */
	public void clearAnnotations()
	{
		for (int i = this._annotations.size() - 1; i >= 0; i--)
		{
			this.removeAnnotation((CPAnnotationBase)this._annotations.get(i));
		}
		
		this._selectedAnnotation = null;
		_previousSelectedAnnotation = null;
		this._selectionView.setIsHidden(true);
	}

	/**
	 * Stores a pixel rectangle as fractions of the canvas and lays the annotation out there.
	 * Example: on an 800x600 canvas, x 200, y 150, width 400 give percentX 0.25, percentY 0.25,
	 * percentWidth 0.5. For labels the height argument is replaced by the height that fits the
	 * text at that width.
	 */
	private void updateAnnotationForNewBounds(CPAnnotationBase annotation, int x, int y, int width, int height) {
		int newHeight = height;
		
		if (annotation.annotationType == AnnotationMode.LABEL)
		{
			CPLabelAnnotation labelAnnotation = (CPLabelAnnotation) annotation;

			newHeight = labelAnnotation.calculateHeightToFit(width);
			
			labelAnnotation.setFontPercent(Math.min((float)this.getCurrentHeight() / this._originalImageHeight, (float)this.getCurrentWidth() / this._originalImageWidth));
		}
		annotation.percentX = (float) x / this.getCurrentWidth();
		annotation.percentY = (float) y / this.getCurrentHeight();
		annotation.percentWidth = (float) width / this.getCurrentWidth();
		annotation.percentHeight = (float) newHeight / this.getCurrentHeight();

		this.measureView(annotation, x, y, width, newHeight);
		this.updateSelectionView(annotation);
	}

	/**
	 * Shows the selection view only if something is selected, but sizes it to the given
	 * annotation, which may be the edit overlay. It grows by resizeHandlerHitTargetSizeOffset on
	 * every side: with offset 10, a 100x50 annotation at (20,30) gives a 120x70 view at (10,20).
	 */
	private void updateSelectionView(CPAnnotationBase annotation) {
		if (this._selectedAnnotation != null)
		{
			if (!_isEditingLabel)
				this._selectionView.bringToFront();

			this._selectionView.setActualBounds(annotation.getCurrentX(), annotation.getCurrentY(), annotation.getCurrentWidth(), annotation.getCurrentHeight(), this.getCurrentWidth(), this.getCurrentHeight());

			this.measureView(this._selectionView, annotation.getCurrentX() - this._selectionView.resizeHandlerHitTargetSizeOffset, annotation.getCurrentY() - this._selectionView.resizeHandlerHitTargetSizeOffset, annotation.getCurrentWidth() + this._selectionView.resizeHandlerHitTargetSizeOffset * 2, annotation.getCurrentHeight() + this._selectionView.resizeHandlerHitTargetSizeOffset * 2);
			this._selectionView.setIsHidden(false);
		}
		else
		{
			this._selectionView.setIsHidden(true);
		}
	}

	/**
	 * Handles a user move or resize of the selection view and clamps it to the annotation's
	 * minimum size. When the left edge moved right, x is shifted so the right edge stays put.
	 * Example: x 100, width 80, minimum 40, drag to x 170 and width 10 gives width 40 and x 100 +
	 * (80 - 40) = 140, keeping the right edge at 180. When the right edge moved, x is not changed,
	 * so the left edge stays anchored.
	 */
	public void selectionViewFrameChanged(int x, int y, int w, int h) {
		this.hideEditPopup();
		this.handleLabelEditCompletion();
		if (this._selectedAnnotation != null)
		{
			CPSize minSize = this._selectedAnnotation.getMinimumSize();
			
			if (w < (int)minSize.width)
			{
				w = (int)minSize.width;
				if (this._selectedAnnotation.getCurrentX() < x)
					x = this._selectedAnnotation.getCurrentX() + (this._selectedAnnotation.getCurrentWidth() - w);
			}
			
			if (h < (int)minSize.height)
			{
				h = (int)minSize.height;
				if (this._selectedAnnotation.getCurrentY() < y)
					y = this._selectedAnnotation.getCurrentY() + (this._selectedAnnotation.getCurrentHeight() - h);
			}
			this.measureView(this._selectedAnnotation, x, y, w, h);
			this.updateSelectionView(this._selectedAnnotation);
			// Records the clamped rectangle as fractions; labels also get their height refit to
			// the text here.
			this.updateAnnotationForNewBounds(this._selectedAnnotation, x, y, w, h);
		}
	}

	/**
	 * Called after a drag of the selection; it dereferences _selectedAnnotation without a null
	 * check, so a selection must exist.
	 */
	public void movingEnded()
	{
		if (this._selectedAnnotation.annotationType == AnnotationMode.LABEL)
			this.showEditPopup();
	}

	protected boolean handlesUIInteraction() {
		return true;
	}

	protected boolean handlesKeyboardInteraction() {
		return true;
	}
	
	/**
	 * Holder captured by the text-change callback so it can reach the label created in
	 * handleMouseDown.
	 */
	class MouseDownState
	{
		public CPLabelAnnotation labelAnnotation;
	}
	
	/**
	 * While a label is being edited, presses inside the overlay are left to it and the method
	 * returns false. Any other press closes the edit and starts a new annotation of the current
	 * mode, styled from the tool values.
	 */
	protected boolean handleMouseDown(int x, int y) {
		boolean handled = false;
		
		final MouseDownState state = new MouseDownState();
		
		// A press exactly on the overlay's edge counts as outside and ends the edit.
		if (!this._isEditingLabel || (x <= this.editLabelAnnotation.getCurrentX() || x >= this.editLabelAnnotation.getCurrentX() + this.editLabelAnnotation.getCurrentWidth() || y <= this.editLabelAnnotation.getCurrentY() || y >= this.editLabelAnnotation.getCurrentY() + this.editLabelAnnotation.getCurrentHeight()))
		{
			this.hideEditPopup();
			this.handleLabelEditCompletion();
			
			this._startDragPoint = new CPPoint(x, y);
			this._hasMoved = false;
			
			this._currentAnnotation = CPAnnotationBase.createAnnotation(this._mode);
			this._currentAnnotation.annotationDelegate = this;
			this._currentAnnotation.startPoint = this._startDragPoint;
			
			this._currentAnnotation.stroke = this.currentStrokeColor;
			this._currentAnnotation.fill = this.currentFillColor; 
			this._currentAnnotation.fillOpacity = (int)(255 * currentFillOpacity);
			// Kept hidden until the first move, so a plain click draws nothing.
			this._currentAnnotation.setIsHidden(true);
			this._currentAnnotation.strokeThickness = this.currentStrokeThickness;
			
			this.addView(this._currentAnnotation);
			
			if (this._mode == AnnotationMode.FREE_FORM_PEN)
			{
				((CPFreeFormPenAnnotation) this._currentAnnotation).addPenPoint(x, y);
			}
			
			if (this._mode == AnnotationMode.LABEL) {
				state.labelAnnotation = (CPLabelAnnotation) this._currentAnnotation;
				
				state.labelAnnotation.setFontPercent(Math.min((float)this.getCurrentHeight() / this._originalImageHeight, (float)this.getCurrentWidth() / this._originalImageWidth));
				state.labelAnnotation.setTextColor(this.currentStrokeColor);
				state.labelAnnotation.setTextFillColor(_labelBackgroundColor);
				state.labelAnnotation.setTextFont(this.currentFontSize, this.currentFont);
				
				state.labelAnnotation.isEditable = true;
				// Refits the new label's height to its text each time the text changes.
				state.labelAnnotation.registerTextChanged(new ExecutionBlock(){
					public void invoke() {
						updateAnnotationForNewBounds(state.labelAnnotation, state.labelAnnotation.getCurrentX(), state.labelAnnotation.getCurrentY(), state.labelAnnotation.getCurrentWidth(), 0);
					}});
			}
			
			giveFocus();
			
			handled = true;
		}
		else
		{
			// Ignore clicks inside editing label because they would end the editing session
		}
		
		return handled;
	}
	
	public void clearSelectedAnnotation()
	{
		this.handleLabelEditCompletion();
		this._selectedAnnotation = null;
	}
	
	/**
	 * Without movement this is a click: a zero-size pending annotation is removed, the selection
	 * is cleared, and the annotation under the point with the smallest shorter side is selected,
	 * so a small shape inside a larger one wins. Example: a 300x200 shape containing a 50x80 one
	 * gives sizes 200 and 50, so the inner one is chosen; on a tie the earlier annotation wins
	 * because the test is strict. If nothing is hit, null is selected.
	 */
	protected boolean handleMouseUp(int x, int y) {
		this._endDragPoint = new CPPoint(x, y);
		
		if (!this._hasMoved)
		{
			if (this._currentAnnotation != null &&
				this._currentAnnotation.getParent() == this &&
				(this._currentAnnotation.getCurrentWidth() == 0 || this._currentAnnotation.getCurrentHeight() == 0))
			{
				this.removeAnnotation(_currentAnnotation);
			}
			
			if (this._selectedAnnotation != null)
			{
				this.clearSelectedAnnotation();
				this.updateSelectionView(this._selectedAnnotation);
				
				// The selection was cleared without selectAnnotation, so focus loss is sent here.
				if (_previousSelectedAnnotation != null)
				{
					_previousSelectedAnnotation.annotationLostFocus();
					_previousSelectedAnnotation = null;
				}
			}
			
			float smallSide = Float.MAX_VALUE;
			CPAnnotationBase annotationToSelect = null;
			
			for (int i = 0; i < _annotations.size(); i++)
			{
				CPAnnotationBase currentAnnotation = (CPAnnotationBase)_annotations.get(i);
				if (CPMathUtility.rectContainsPoint(currentAnnotation.getCurrentX(), currentAnnotation.getCurrentY(), currentAnnotation.getCurrentWidth(), currentAnnotation.getCurrentHeight(), x, y))
				{
					float size = Math.min(currentAnnotation.getCurrentWidth(), currentAnnotation.getCurrentHeight());
					
					if (size < smallSide)
					{
						smallSide = size;
						annotationToSelect = currentAnnotation;
					}
				}
			}
			
			this.selectAnnotation(annotationToSelect);
		}
		else if (this._currentAnnotation != null)
		{
			// After a drag, a zero-width or zero-height result is discarded, and the early return
			// skips the delegate.
			if (this._currentAnnotation.getParent() == this &&
				(this._currentAnnotation.getCurrentWidth() == 0 || this._currentAnnotation.getCurrentHeight() == 0))
			{
				this.removeAnnotation(_currentAnnotation);
				this._currentAnnotation = null;
				return true;
			}
			
			this._currentAnnotation.endPoint = this._endDragPoint;
			this._currentAnnotation.percentX = (float) this._currentAnnotation.getCurrentX() / this.getCurrentWidth();
			this._currentAnnotation.percentY = (float) this._currentAnnotation.getCurrentY() / this.getCurrentHeight();
			this._currentAnnotation.percentWidth = (float) this._currentAnnotation.getCurrentWidth()/ this.getCurrentWidth();
			this._currentAnnotation.percentHeight = (float) this._currentAnnotation.getCurrentHeight() / this.getCurrentHeight();
			
			this._annotations.add(this._currentAnnotation);
			
			// Free-form pen strokes are committed without being selected; other kinds are
			// selected, and new labels go straight into text editing.
			if (this._mode == AnnotationMode.FREE_FORM_PEN)
			{
				((CPFreeFormPenAnnotation)this._currentAnnotation).scalePenPointsToLocalView();
			}
			else
			{				
				this.selectAnnotation(this._currentAnnotation);

				if (this._currentAnnotation.annotationType == AnnotationMode.LABEL)
					this.handleEditButtonClicked();
			}
			
			if (this.annotationCanvasDelegate != null)
				this.annotationCanvasDelegate.annotationAdded(this._currentAnnotation);
		}
		
		// Ends the gesture on every path that reaches here.
		this._currentAnnotation = null;
		
		return true;
	}
	
	/**
	 * Any move closes the popup and counts as movement. While the button is down, the pending
	 * annotation is shown and sized from the drag.
	 */
	protected boolean handleMouseMove(int x, int y) {
		this.hideEditPopup();
		
		this._hasMoved = true;
		
		boolean handled;

		if (this.isMouseDown())
		{
			if (this._currentAnnotation != null)
			{
				this._currentAnnotation.setIsHidden(false);
				this._currentAnnotation.endPoint = new CPPoint(x, y);
				
				if (this._mode == AnnotationMode.FREE_FORM_PEN)
				{
					((CPFreeFormPenAnnotation) this._currentAnnotation).addPenPoint((float) x, (float) y);
				}
				
				CPRect bounds = this._currentAnnotation.calculateBoundsWithinParent(this.getCurrentWidth(), this.getCurrentHeight());
				
				int height = (int)bounds.height;
				int width = (int)bounds.width;
				int xBounds = (int)bounds.x;
				int yBounds = (int)bounds.y;
				
				// Lines and arrows get at least MAX_STROKE_THICKNESS plus padding on both sides in
				// each direction, with the origin moved back by the padding. A horizontal line
				// with bounds height 0 thus still gets height MAX_STROKE_THICKNESS + 2 * padding
				// to draw in.
				if (this._mode == AnnotationMode.LINE || this._mode == AnnotationMode.ARROW)
				{
					height = (int)(Math.max(bounds.height, CPAnnotationViewController.MAX_STROKE_THICKNESS) + (this._currentAnnotation.padding * 2));
					width = (int)(Math.max(bounds.width, CPAnnotationViewController.MAX_STROKE_THICKNESS) + (this._currentAnnotation.padding * 2));
					
					xBounds -= (int) this._currentAnnotation.padding;
					yBounds -= (int) this._currentAnnotation.padding;
				}	
								
				if (this._mode == AnnotationMode.LABEL)
				{
					CPLabelAnnotation labelAnnotation = (CPLabelAnnotation) this._currentAnnotation;

					int labelHeight = labelAnnotation.calculateHeightToFit(width);

					this.measureView(labelAnnotation, xBounds, yBounds, width, labelHeight);
				}
				else
				{
					this.measureView(this._currentAnnotation, xBounds, yBounds, width, height);
				}
				
				// Pen strokes are redrawn on each move so the path shows as it grows.
				if (this._mode == AnnotationMode.FREE_FORM_PEN)
				{
					this._currentAnnotation.render(false);
				}
			}
			
			handled = true;
		}
		else
		{
			handled = false;
		}
		
		return handled;
	}
	
	protected void handleKeyDown(KeyboardKeys key) {
		if (key == KeyboardKeys.DEL)
		{
			this.deleteSelectedAnnotation();
		}
	}
	
	/**
	 * Records the original image size for font scaling and export; the annotations are not laid
	 * out again here.
	 */
	public void setBackgroundImage(Bitmap image, int width, int height)
	{		
		this._originalImageWidth = width;
		this._originalImageHeight = height;
		
		this._backgroundImageAnnotation.setImage(image);
	}
	
	public boolean hasAnnotations()
	{
		return this._annotations.size() > 0;
	}

	/**
	 * Draws the background and all annotations at the original image size in a temporary view that
	 * is added and measured at that size, then removed. Each fraction is scaled to image pixels,
	 * e.g. percentX 0.25 on a 2000-wide image gives x 500. Labels use font scale 1, so their text
	 * is drawn at its own size.
	 */
	public Bitmap exportAnnotations() {
		AnnotationDrawingView v = new AnnotationDrawingView();

		this.addView(v);
		measureView(v, 0, 0, _originalImageWidth, _originalImageHeight);
		this.removeView(v);

		ArrayList views = new ArrayList();
		// The background is laid out in pixels by sizeChanged, so full-size fractions are set here
		// for the scaling loop.
		_backgroundImageAnnotation.percentX = 0;
		_backgroundImageAnnotation.percentY = 0;
		_backgroundImageAnnotation.percentWidth = 1;
		_backgroundImageAnnotation.percentHeight = 1;

		views.add(_backgroundImageAnnotation);
		for (int i = 0; i < _annotations.size(); i++) {
			views.add(_annotations.get(i));
		}

		for (int i = 0; i < views.size(); i++) {
			CPAnnotationBase annotation = (CPAnnotationBase) views.get(i);
			int x = (int) (annotation.percentX * _originalImageWidth);
			int y = (int) (annotation.percentY * _originalImageHeight);
			int w = (int) (annotation.percentWidth * _originalImageWidth);
			int h = (int) (annotation.percentHeight * _originalImageHeight);

			if (annotation.annotationType == AnnotationMode.LABEL) 
			{
				CPLabelAnnotation labelAnnotation = (CPLabelAnnotation) annotation;
				labelAnnotation.setFontPercent(1);
			}
			
			v.measureView(annotation, x, y, w, h);
		}

		// render via v
		return v.render(_originalImageWidth, _originalImageHeight, views);
	}

	/**
	 * Rebuilds every annotation's pixel bounds from its fractions for the new size. The padding
	 * correction is padding * (1 - max(percentWidth, percentHeight)): with padding 10,
	 * percentWidth 0.3 and percentHeight 0.2 it is 7, so on a 1000-wide canvas x = percentX * 1000
	 * - 7 and width = 300 + 14. Label font scale is recomputed from the new size.
	 */
	public void sizeChanged(int w, int h) {
		super.sizeChanged(w, h);
		
		for (int i = 0; i < _annotations.size(); i++) 
		{
			CPAnnotationBase annotation = (CPAnnotationBase) this._annotations.get(i);

			double paddingPercentage = annotation.padding - (Math.max(annotation.percentWidth, annotation.percentHeight) * annotation.padding);
			
			double newX = (annotation.percentX * w) - paddingPercentage;
			double newY = (annotation.percentY * h) - paddingPercentage;
			double newWidth = (annotation.percentWidth * w) + (2 * paddingPercentage);
			double newHeight = (annotation.percentHeight * h) + (2 * paddingPercentage);
			
			if (annotation.annotationType == AnnotationMode.LABEL)
			{
				CPLabelAnnotation labelAnnotation = (CPLabelAnnotation) annotation;
					
				labelAnnotation.setFontPercent(Math.min((float)h / this._originalImageHeight, (float)w / this._originalImageWidth));
				String fontType = labelAnnotation.getFont();
				
				labelAnnotation.setTextFont(labelAnnotation.getFontSize(), fontType);
			}

			this.measureView(annotation, (int) newX, (int) newY, (int) newWidth, (int) newHeight);
		}

		// Moves the selection view with the remeasured selection, or hides it when nothing is
		// selected.
		this.updateSelectionView(this._selectedAnnotation);
		this.measureView(this._backgroundImageAnnotation, 0, 0, w, h);
	}
}
