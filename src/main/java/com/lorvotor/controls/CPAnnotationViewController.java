/*
 * Runs an image annotation editor: a toolbar of popup buttons sits above a canvas that draws
 * shapes, lines, pen strokes and text labels over a bitmap, and the result goes back through save
 * or cancel callbacks. The constructor fixes the image and the font-size bounds. setup builds the
 * color, font-weight and tool popup item lists that viewDidLoad and the button handlers read, and
 * viewDidLoad switches the theme, builds the toolbar and creates the canvas. Toolbar popups write
 * into the canvas's current* fields, either as a pending pick committed on dismiss or straight
 * from a slider, then ask the canvas to restyle the selected annotation. The canvas reports
 * selections back through annotationSelected, and closeEditor restores the theme, reports the
 * exported image or a cancel, and leaves the screen.
 */
package com.lorvotor.controls;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Acts as the canvas's delegate, receiving annotationAdded and annotationSelected; the image
 * arrives through the constructor or importImage.
 */
public class CPAnnotationViewController extends ViewControllerScreenBase implements AnnotationCanvasDelegate
{
	AnnotationCanvas _canvasView;
	CPView _overlayView;
	
	/**
	 * _image, _imageWidth and _imageHeight hold the background bitmap and its size; the size
	 * drives both the canvas fit in layoutSubviews and the font-size bounds.
	 */
	Bitmap _image;
	int _imageWidth;
	int _imageHeight;
	/**
	 * Invoked by closeEditor when leaving without saving; when null, nothing is notified.
	 */
	ExecutionBlock _editorCancel;
	/**
	 * Receives the exported Bitmap from closeEditor when saving; when null, the export is still
	 * made but handed to nobody.
	 */
	ObjectBlock _editorSaveAndClose;

	AnnotationToolbar _mainToolbar;
	/**
	 * Toolbar height, densify(65); layoutSubviews reserves this strip at the top and fits the
	 * canvas into the rest.
	 */
	int _toolbarSize;
	int _defaultToolButtonColor;
	int _toolbarBackgroundColor;
	int _navBarTextColor;
	int _whiteColor;
	/**
	 * getFillStrokeColor compares against this so a transparent color shows as white on a button.
	 */
	int _transparentColor;
	PathIconButton _shapeSelectButton;
	PathIconButton _strokeColorButton;
	PathIconButton _fillColorButton;
	PathIconButton _strokeThicknessButton;
	PathIconButton _opacityButton;
	PathIconButton _fontWeightButton;
	PathIconButton _fontSizeButton;
	PathIconButton _deleteAnnotationButton;	
	PathIconButton _closeEditor;

	UIThemeHelper _prevTheme;
	/**
	 * Twelve palette entries in popup order, with index 0 fully transparent; each color item
	 * carries its index here, so handleColorSelected maps a tap straight back to a color.
	 */
	int[] _colors;
	/**
	 * Reassigned to the palette every time setup runs, so it holds the array of the last instance
	 * set up.
	 */
	public static int[] DEFAULT_COLORS;

	/**
	 * Every palette item including transparent; the fill popup always uses this list.
	 */
	java.util.ArrayList _popupColorList;
	/**
	 * The same items minus the transparent one, so entry k here is entry k + 1 of the full list;
	 * selectColorInColorList relies on that offset.
	 */
	java.util.ArrayList _popupColorListWithoutTransparent;
	CPPopupListItem _rectangleMenuItem;
	CPPopupListItem _circleMenuItem;
	CPPopupListItem _lineMenuItem;
	CPPopupListItem _arrowMenuItem;
	CPPopupListItem _penMenuItem;
	CPPopupListItem _labelMenuItem;	
	java.util.ArrayList _popupShapeToolList;	
	PathIcon _selectedShapeIcon;
	/**
	 * Drives popup titles and transparency rules; follows the tool last picked or the type of the
	 * annotation last selected.
	 */
	AnnotationMode _currentAnnotationMode;
	Typeface _fontToUse;
	/**
	 * _fontWeightKeys holds font names and _fontWeightOptions the labels shown; the lists are
	 * parallel, so weight item k selects key k.
	 */
	java.util.ArrayList _fontWeightKeys;
	java.util.ArrayList _fontWeightOptions;
	java.util.ArrayList _popupFontWeightList;

	/**
	 * Font-size slider bounds, set only in the constructor from the image size.
	 */
	int _minFontSize;
	int _maxFontSize;

	public CPAnnotationViewController(Bitmap initialImageData, int imageWidth, int imageHeight, ExecutionBlock cancelBlock, ObjectBlock saveAndCloseBlock)
	{
		super();
		
		_image = initialImageData;
		_imageWidth = imageWidth;
		_imageHeight = imageHeight;
		_editorCancel = cancelBlock;
		_editorSaveAndClose = saveAndCloseBlock;
		
		// Takes 1% and 5% of the larger image side after dedensify; for example, if that yields
		// 800, the range is 8 to 40 and viewDidLoad starts the canvas at 8 + 32 / 2 = 24.
		int largestDim = Math.max(_imageWidth, _imageHeight);
		largestDim = NativeUIUtility.utility().dedensify(largestDim);
		_minFontSize = (int)(largestDim * 0.01);
		_maxFontSize = (int)(largestDim * 0.05);
	}
	
	/**
	 * Builds the palette, popup item lists and font options; no views are created here.
	 */
	@Override
	public void setup()
	{
		super.setup();

		_toolbarSize = NativeUIUtility.utility().densify(65);

		_defaultToolButtonColor = ColorUtility.createNativeColor(0xFF, 60, 60, 60);
		_toolbarBackgroundColor = ColorUtility.createNativeColor(0xFF, 223, 223, 223);

		_navBarTextColor = ColorUtility.createNativeColor(0xFF, 29, 159, 202);
		
		_whiteColor = ColorUtility.createNativeColor(0xFF, 255, 255, 255);
		_transparentColor = ColorUtility.createNativeColor(0, 0, 0, 0);

		// Palette entries use createColor while the button colors above use createNativeColor;
		// buttons convert palette values through convertToNative or getFillStrokeColor.
		_colors = new int[12];
		_colors[0] = ColorUtility.createColor(0, 0, 0, 0);
		_colors[1] = ColorUtility.createColor(0xFF, 0, 0, 0);
		_colors[2] = ColorUtility.createColor(0xFF, 255, 255, 255);
		_colors[3] = ColorUtility.createColor(0xFF, 255, 10, 30);
		_colors[4] = ColorUtility.createColor(0xFF, 255, 160, 40);
		_colors[5] = ColorUtility.createColor(0xFF, 255, 255, 60);
		_colors[6] = ColorUtility.createColor(0xFF, 150, 230, 150);
		_colors[7] = ColorUtility.createColor(0xFF, 15, 125, 20);
		_colors[8] = ColorUtility.createColor(0xFF, 175, 215, 230);
		_colors[9] = ColorUtility.createColor(0xFF, 10, 40, 255);
		_colors[10] = ColorUtility.createColor(0xFF, 0, 15, 140);
		_colors[11] = ColorUtility.createColor(0xFF, 125, 15, 125);
		CPAnnotationViewController.DEFAULT_COLORS = _colors;

		_popupColorList = new java.util.ArrayList();
		_popupColorListWithoutTransparent = new java.util.ArrayList();
		for (int i = 0; i < _colors.length; i++)
		{
			PathIcon icon = UIPathIcons.icons().getFilledSquareIcon();
			int color = _colors[i];

			// The first entry gets the transparent-color icon and a color of 0 instead of its
			// palette value.
			if (i == 0)
			{
				icon = UIPathIcons.icons().getTransparentColorIcon();
				color = 0;
			}

			// A tap only records the pending color; the popup's dismiss block decides whether to
			// commit it.
			CPPopupListItem item = new CPPopupListItem(icon, color, null, i, new CancellableObjectBlock() {

				@Override
				public boolean invoke(Object index)
				{
					return handleColorSelected((Integer)index);
				}
				
			});

			// Entries equal to createColor(0, 0, 0, 0) stay out of the second list, so tools that
			// disallow a transparent stroke never offer it.
			if (color != ColorUtility.createColor(0, 0, 0, 0))
			{
				_popupColorListWithoutTransparent.add(item);
			}

			_popupColorList.add(item);
		}

		_selectedShapeIcon = UIPathIcons.icons().getSquareIcon();
		_currentAnnotationMode = AnnotationMode.RECTANGLE;

		// Resolved once here; the canvas keeps its own current font name, which the weight popup
		// reads and changes.
		_fontToUse = NativeUIUtility.utility().resolveNativeFont("Open Sans-Regular");

		_fontWeightKeys = new java.util.ArrayList();
		_fontWeightKeys.add("Open Sans-Regular");
		_fontWeightKeys.add("Open Sans-Bold");
		_fontWeightKeys.add("Open Sans-Light");

		_fontWeightOptions = new java.util.ArrayList();
		_fontWeightOptions.add("Regular");
		_fontWeightOptions.add("Bold");
		_fontWeightOptions.add("Light");

		_popupFontWeightList = new java.util.ArrayList();

		// Item k shows option label k with no icon and passes k to handleFontWeightSelected.
		for (int weightIndex = 0; weightIndex < _fontWeightKeys.size(); weightIndex++)
		{
			CPPopupListItem weightItem = new CPPopupListItem(null, (String)_fontWeightOptions.get(weightIndex), weightIndex, new CancellableObjectBlock() {

				@Override
				public boolean invoke(Object index)
				{
					return handleFontWeightSelected((Integer)index);
				}
				
			});
			_popupFontWeightList.add(weightItem);
		}

		// Tools are listed as rectangle, circle, line, arrow, pen, label with indexes 0 to 5; a
		// tap switches the tool at once through handleToolButtonClick rather than waiting for a
		// dismiss block.
		_popupShapeToolList = new java.util.ArrayList();
		_rectangleMenuItem = new CPPopupListItem(UIPathIcons.icons().getSquareIcon(), null, 0, new CancellableObjectBlock() {

			@Override
			public boolean invoke(Object index)
			{
				return handleToolButtonClick(AnnotationMode.RECTANGLE);
			}
			
		});
		_popupShapeToolList.add(_rectangleMenuItem);

		_circleMenuItem = new CPPopupListItem(UIPathIcons.icons().getCircleIcon(), null, 1, new CancellableObjectBlock() {

			@Override
			public boolean invoke(Object index)
			{
				return handleToolButtonClick(AnnotationMode.CIRCLE);
			}
			
		});
		_popupShapeToolList.add(_circleMenuItem);

		_lineMenuItem = new CPPopupListItem(UIPathIcons.icons().getLineIcon(), null, 2, new CancellableObjectBlock() {

			@Override
			public boolean invoke(Object index)
			{
				return handleToolButtonClick(AnnotationMode.LINE);
			}
			
		});
		_popupShapeToolList.add(_lineMenuItem);

		_arrowMenuItem = new CPPopupListItem(UIPathIcons.icons().getArrowIcon(), null, 3, new CancellableObjectBlock() {

			@Override
			public boolean invoke(Object index)
			{
				return handleToolButtonClick(AnnotationMode.ARROW);
			}
			
		});
		_popupShapeToolList.add(_arrowMenuItem);

		_penMenuItem = new CPPopupListItem(UIPathIcons.icons().getFreeFormPenIcon(), null, 4, new CancellableObjectBlock() {

			@Override
			public boolean invoke(Object index)
			{
				return handleToolButtonClick(AnnotationMode.FREE_FORM_PEN);
			}
			
		});
		_popupShapeToolList.add(_penMenuItem);

		_labelMenuItem = new CPPopupListItem(UIPathIcons.icons().getFontIcon(), null, 5, new CancellableObjectBlock() {

			@Override
			public boolean invoke(Object index)
			{
				return handleToolButtonClick(AnnotationMode.LABEL);
			}
			
		});
		_popupShapeToolList.add(_labelMenuItem);
	}

	@Override
	public void viewDidLoad()
	{
		super.viewDidLoad();
		
		// use the old theme while the editor is open; restored in closeEditor
		_prevTheme = ThemeManager.currentTheme();
		ThemeManager.registerTheme(new ReportPlusOldTheme());

		// Creates every toolbar button; the visibility and color calls at the end of this method
		// need them to exist.
		this.setupMainToolbar();

		// Grey backdrop over the area below the toolbar; the canvas is added after it and sits on
		// top, so the letterbox margins show grey.
		_overlayView = new CPView();
		_overlayView.setBackgroundColor(ColorUtility.createNativeColor(0xFF, 100, 100, 100));
		addSubview(_overlayView);

		_canvasView = new AnnotationCanvas();
		// Starts the font size at the midpoint of the constructor's bounds, inside the slider
		// range.
		_canvasView.currentFontSize = _minFontSize + (_maxFontSize - _minFontSize) / 2;
		_canvasView.annotationCanvasDelegate = this;
		_canvasView.setBackgroundImage(_image, _imageWidth, _imageHeight);
		addSubview(_canvasView);
		
		registerTextBox(_canvasView.editLabelAnnotation.getTextView());

		// The starting mode is RECTANGLE with nothing selected, so the font buttons and delete
		// start hidden, as updateToolbarButtons would leave them for that mode.
		_fontWeightButton.setIsHidden(true);
		_fontSizeButton.setIsHidden(true);
		_deleteAnnotationButton.setIsHidden(true);

		// Seeds the swatches from the canvas's starting colors; this path converts without the
		// transparent-to-white swap of getFillStrokeColor.
		_strokeColorButton.setColor(ColorUtility.convertToNative(_canvasView.currentStrokeColor));
		_fillColorButton.setColor(ColorUtility.convertToNative(_canvasView.currentFillColor));
	}

	/**
	 * Creates a styled button and adds it to the main toolbar on the given side.
	 */
	private PathIconLabelButton createMainToolbarButton(PathIcon icon, boolean isDropDown, String text, AnnotationToolbarButtonLocation location, PointExecutionBlock action)
	{
		PathIconLabelButton button = this.createToolbarButton(icon, isDropDown, text, action);
		_mainToolbar.addButton(button, location);
		return button;
	}

	/**
	 * Every button gets the same dark icon and drop-down color, no highlight mode and a densified
	 * icon padding of 5; the click handler receives the touch point.
	 */
	private PathIconLabelButton createToolbarButton(PathIcon icon, boolean isDropDown, String text, PointExecutionBlock action)
	{
		PathIconLabelButton button = new PathIconLabelButton(isDropDown);
		button.setOutlineOnly(false);
		button.setIcon(icon);
		button.setColor(_defaultToolButtonColor);
		button.setDropDownColor(_defaultToolButtonColor);
		button.setHighlightMode(CPInteractionViewMode.NONE);
		button.iconPadding = NativeUIUtility.utility().densify(5);
		button.setText(text);
		
		button.addClickHandler(action);
		return button;
	}

	/**
	 * A transparent canvas color shows as white on the button; any other color is converted to
	 * native form.
	 */
	private int getFillStrokeColor(int color)
	{
		return color == ColorUtility.convertToInt(_transparentColor) ? _whiteColor : ColorUtility.convertToNative(color);
	}

	/**
	 * The stroke popup offers transparent only in modes allowTransparentStroke accepts, which are
	 * rectangle and circle.
	 */
	private java.util.ArrayList getPopupColors()
	{
		return !this.allowTransparentStroke() ? _popupColorListWithoutTransparent : _popupColorList;
	}

	/**
	 * Marks the item matching colorToSelect so the popup opens with the current color highlighted;
	 * a color not in _colors is matched by no index and leaves every item unmarked.
	 */
	private void selectColorInColorList(int colorToSelect)
	{
		for (int i = 0; i < _popupColorList.size(); i++)
		{
			((CPPopupListItem)_popupColorList.get(i)).isSelected = false;
			if (_popupColorListWithoutTransparent.size() < i)
			{
				((CPPopupListItem)_popupColorListWithoutTransparent.get(i)).isSelected = false;
			}
		}
		
		int selectedColorIndex = ArrayUtility.colorArrayContains(colorToSelect, _colors);
		if (selectedColorIndex != -1)
		{
			((CPPopupListItem)_popupColorList.get(selectedColorIndex)).isSelected = true;
			// The shorter list lacks index 0, so palette index k is item k - 1 there; for example,
			// the palette color at index 3 is item 2.
			if (selectedColorIndex > 0)
			{
				((CPPopupListItem)_popupColorListWithoutTransparent.get(selectedColorIndex - 1)).isSelected = true;
			}
		}
	}
	
	/**
	 * Builds the toolbar and each button with its popup handler; every button goes on the left
	 * except close, which goes on the right.
	 */
	private void setupMainToolbar()
	{
		// Anonymous handlers can't assign captured locals, so the loop counters, slider and item
		// list live as fields of this one holder, shared by every handler.
		final MainToolbarState state = new MainToolbarState();

		_mainToolbar = new AnnotationToolbar();
		_mainToolbar.setBackgroundColor(_toolbarBackgroundColor);
		addSubview(_mainToolbar);
	
		_shapeSelectButton = createMainToolbarButton(_selectedShapeIcon, true, null, AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// Clears every tool's mark, then marks the one matching the canvas mode so the
				// grid shows the active tool.
				for (state.i = 0; state.i < _popupShapeToolList.size(); state.i++)
				{
					((CPPopupListItem)_popupShapeToolList.get(state.i)).isSelected = false;
				}

				if (_canvasView.getMode() == AnnotationMode.ARROW)
				{
					_arrowMenuItem.isSelected = true;
				}
				else if (_canvasView.getMode() == AnnotationMode.CIRCLE)
				{
					_circleMenuItem.isSelected = true;
				}
				else if (_canvasView.getMode() == AnnotationMode.FREE_FORM_PEN)
				{
					_penMenuItem.isSelected = true;
				}
				else if (_canvasView.getMode() == AnnotationMode.LABEL)
				{
					_labelMenuItem.isSelected = true;
				}
				else if (_canvasView.getMode() == AnnotationMode.LINE)
				{
					_lineMenuItem.isSelected = true;
				}
				else if (_canvasView.getMode() == AnnotationMode.RECTANGLE)
				{
					_rectangleMenuItem.isSelected = true;
				}

				// On phones the grid has one column per tool, forming a single row; elsewhere it
				// has one column.
				CPPopupManager.showGrid(_shapeSelectButton, null, _popupShapeToolList, NativeUIUtility.utility().isPhone() ? _popupShapeToolList.size() : 1, CPPopupPosition.AUTO,
					"Tools", null);

				_canvasView.annotationToolBarMenuOpened();
			}
		
		});

		_strokeColorButton = createMainToolbarButton(UIPathIcons.icons().getStrokeColorIcon(), true, null, AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// Copies the stroke color into the pending pick; a palette tap overwrites it, and
				// the dismiss block commits only a different color, so closing without a tap
				// changes nothing.
				_canvasView.currentSelectedColor = _canvasView.currentStrokeColor;
				selectColorInColorList(_canvasView.currentSelectedColor);

				// The title follows getStrokeLabel, so a rectangle shows Border Color and a label
				// Text Color.
				CPPopupManager.showGrid(_strokeColorButton, null, getPopupColors(), 4, CPPopupPosition.AUTO, getStrokeLabel() + " Color",

					new ExecutionBlock() {

					@Override
					public void invoke()
					{
						if (_canvasView.currentStrokeColor != _canvasView.currentSelectedColor)
						{
							_canvasView.currentStrokeColor = _canvasView.currentSelectedColor;
							_strokeColorButton.setColor(getFillStrokeColor(_canvasView.currentStrokeColor));
							_canvasView.updateSelectedAnnotation();
						}
					}
				});

				_canvasView.annotationToolBarMenuOpened();
			}
		
		});

		_fillColorButton = createMainToolbarButton(UIPathIcons.icons().getBackgroundColorIcon(), true, null, AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// Same pending-then-commit flow as the stroke popup, but always with the full
				// list, so transparent fill is always offered.
				_canvasView.currentSelectedColor = _canvasView.currentFillColor;
				selectColorInColorList(_canvasView.currentSelectedColor);

				CPPopupManager.showGrid(_fillColorButton, null, _popupColorList, 4, CPPopupPosition.AUTO, "Background",

					new ExecutionBlock() {

					@Override
					public void invoke()
					{
						if (_canvasView.currentFillColor != _canvasView.currentSelectedColor)
						{
							_canvasView.currentFillColor = _canvasView.currentSelectedColor;
							_fillColorButton.setColor(getFillStrokeColor(_canvasView.currentFillColor));
							_canvasView.updateSelectedAnnotation();
						}
					}
				});

				_canvasView.annotationToolBarMenuOpened();
			}
		
		});

		_strokeThicknessButton = createMainToolbarButton(UIPathIcons.icons().getStrokeThicknessIcon(), true, null, AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// Slider popups apply each value at once, unlike the color and font weight popups,
				// which commit on dismiss. Thickness runs from 1 to MAX_STROKE_THICKNESS in steps
				// of 1.
				state.slider = new CPPopupSliderItem(1.0, MAX_STROKE_THICKNESS, _canvasView.currentStrokeThickness, 1.0, "strokeThicknessSlider",

					UIPathIcons.icons().getStrokeThicknessMoreIcon(),UIPathIcons.icons().getStrokeThicknessLessIcon(), null);
				state.slider.action = new CancellableObjectBlock() {

					@Override
					public boolean invoke(Object val)
					{
						// Keeps the slider item's value in step with the drag, then restyles the
						// selected annotation immediately.
						state.slider.itemValue = ((Float)val).floatValue();
						_canvasView.currentStrokeThickness = (Float)val;
						_canvasView.updateSelectedAnnotation();
						return true;
					}
				};
				state.items = new java.util.ArrayList();
				state.items.add(state.slider);
				CPPopupManager.showList(_strokeThicknessButton, null, state.items, CPPopupPosition.AUTO, getStrokeLabel() + " Width", null);
				_canvasView.annotationToolBarMenuOpened();
			}
		
		});

		_opacityButton = createMainToolbarButton(UIPathIcons.icons().getOpacityIcon(), true, null, AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// Opacity runs from 0 to 1 in steps of 0.1.
				state.slider = new CPPopupSliderItem(0.0, 1.0, _canvasView.currentFillOpacity, 0.1, "opacitySlider", UIPathIcons.icons().getOpacityMoreIcon(),
					UIPathIcons.icons().getOpacityLessIcon(), null);
				state.slider.action = new CancellableObjectBlock() {

					@Override
					public boolean invoke(Object val)
					{
						state.slider.itemValue = ((Float)val).floatValue();
						_canvasView.currentFillOpacity = ((Float)val).floatValue();
						_canvasView.updateSelectedAnnotation();
						return true;
					}
				};
				state.items = new java.util.ArrayList();
				state.items.add(state.slider);
				CPPopupManager.showList(_opacityButton, null, state.items, CPPopupPosition.AUTO, "Opacity", null);
				_canvasView.annotationToolBarMenuOpened();
			}
		
		});

		_fontWeightButton = createMainToolbarButton(UIPathIcons.icons().getFontIcon(), true, null, AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// The pending font starts as the current one; a weight tap replaces it, and the
				// dismiss block commits only a non-null name that differs.
				_canvasView.currentSelectedFont = _canvasView.currentFont;

				for (state.i = 0; state.i < _popupFontWeightList.size(); state.i++)
				{
					((CPPopupListItem)_popupFontWeightList.get(state.i)).isSelected = false;
				}

				// A font name missing from the key list gives -1 and leaves every weight unmarked.
				state.selectedIndex = _fontWeightKeys.indexOf(_canvasView.currentSelectedFont);
				if (state.selectedIndex != -1)
				{
					((CPPopupListItem)_popupFontWeightList.get(state.selectedIndex)).isSelected = true;
				}

				CPPopupManager.showGrid(_fontWeightButton, null, _popupFontWeightList, 1, CPPopupPosition.AUTO, "Font Weight",

					new ExecutionBlock() {

					@Override
					public void invoke()
					{
						if (_canvasView.currentSelectedFont != null)
						{
							if (!_canvasView.currentFont.equals(_canvasView.currentSelectedFont))
							{
								_canvasView.currentFont = _canvasView.currentSelectedFont;
								_canvasView.updateSelectedAnnotation();
							}
						}
					}
				});

				_canvasView.annotationToolBarMenuOpened();
			}
		
		});

		_fontSizeButton = createMainToolbarButton(UIPathIcons.icons().getFontSizeIcon(), true, null, AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// The range is the constructor's bounds; each value is written to the canvas as a
				// float.
				state.slider = new CPPopupSliderItem(_minFontSize, _maxFontSize, _canvasView.currentFontSize, 1.0, "fontSizeSlider",

					UIPathIcons.icons().getFontSizeMoreIcon(), UIPathIcons.icons().getFontSizeLessIcon(), null);
				state.slider.action = new CancellableObjectBlock() {

					@Override
					public boolean invoke(Object val)
					{
						state.slider.itemValue = ((Float)val).floatValue();
						_canvasView.currentFontSize = (Float)val;
						_canvasView.updateSelectedAnnotation();
						return true;
					}
				};
				
				state.items = new java.util.ArrayList();
				state.items.add(state.slider);
				CPPopupManager.showList(_fontSizeButton, null, state.items, CPPopupPosition.AUTO, "Font Size", null);
				_canvasView.annotationToolBarMenuOpened();
			}
		
		});
		
		// Deletes the canvas's selected annotation; the button is shown only while a selection
		// exists.
		_deleteAnnotationButton = createMainToolbarButton(UIPathIcons.icons().getDeleteIcon(), false, null,
			AnnotationToolbarButtonLocation.LEFT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				_canvasView.deleteSelectedAnnotation();
			}
		
		});
		
		_closeEditor = createMainToolbarButton(UIPathIcons.icons().getCloseIcon(), false, null,
			AnnotationToolbarButtonLocation.RIGHT, new PointExecutionBlock() {

			@Override
			public void invoke(int x, int y)
			{
				// With annotations present the user picks Save (left, saving) or Discard (right);
				// with none, the editor closes as a cancel.
				if (hasAnnotations())
				{
					CPPopupManager.askNonModal(_canvasView, "Annotation Editor", "Do you want to save your changes?", "Save", "Discard", 
						_navBarTextColor, true, null,
						new ObjectBlock() {

							@Override
							public void invoke(Object leftButtonObject)
							{
								closeEditor(true);
							}
							
						}, new ObjectBlock() {

							@Override
							public void invoke(Object rightButtonObject)
							{
								closeEditor(false);
							}
							
						});
				}
				else
				{
					closeEditor(false);		
				}
			}
		
		});

		// Close gets a padding of 10 instead of the 5 set on every button.
		_closeEditor.iconPadding = NativeUIUtility.utility().densify(10);
	}

	/**
	 * Upper bound of the stroke thickness slider.
	 */
	public static float MAX_STROKE_THICKNESS = 10.0F;
	
	/**
	 * Popup title word: Text for labels, Border for circle and rectangle, Stroke for line, arrow
	 * and pen.
	 */
	private String getStrokeLabel()
	{
		return _currentAnnotationMode == AnnotationMode.LABEL ? "Text" : (_currentAnnotationMode == AnnotationMode.CIRCLE || _currentAnnotationMode == AnnotationMode.RECTANGLE) ? "Border" : "Stroke";
	}
	
	/**
	 * Restores the theme saved in viewDidLoad before either callback runs.
	 */
	private void closeEditor(boolean saveChanges)
	{
		ThemeManager.registerTheme(_prevTheme);

		if (saveChanges)
		{
			// Exports before clearAnnotations below; in the other order the saved image would lack
			// the annotations.
			Bitmap img = exportImage();
			if (_editorSaveAndClose != null)
			{
				_editorSaveAndClose.invoke(img);
			}
		}
		else
		{
			if (_editorCancel != null)
			{
				_editorCancel.invoke();
			}
		}

		_canvasView.clearAnnotations();
		_canvasView.hideEditPopup();
		
		// Pops when on a navigation stack, otherwise dismisses.
		if (this.getNavigationController() != null)
		{
			this.getNavigationController().popViewController(true);
		}
		else
		{
			this.dismissViewController(true, null);
		}
	}

	@Override
	public void layoutSubviews(int w, int h)
	{
		super.layoutSubviews(w, h);

		this.layoutToolbars();

		// position the overlay below the toolbar
		this.measureView(_overlayView, 0, _toolbarSize, w, h - _toolbarSize);

		// fit the image into the area below the toolbar, keeping its aspect ratio
		double availableWidth = w;
		double availableHeight = (double)h - _toolbarSize;
		
		// Sizes each side as if the other filled its space, then caps whichever overflows; for a
		// 1000x500 image in 800x665 with a 65 toolbar, availableHeight is 600, newWidth 1200 is
		// capped to 800 and newHeight is 400.
		double newWidth = (_imageWidth * availableHeight) / _imageHeight;
		double newHeight = (_imageHeight * availableWidth) / _imageWidth;
		
		if (newWidth > w)
		{
			newWidth = w;
		}
		else if (newHeight > availableHeight)
		{
			newHeight = availableHeight;
		}

		// Centers horizontally and within the strip below the toolbar; with the numbers above, x =
		// 0 and y = (665 - 400 + 65) / 2 = 165, leaving 100 above and below.
		double newX = (w - newWidth) / 2.0;
		double newY = (h - newHeight + _toolbarSize) / 2.0;
		this.measureView(_canvasView, (int)newX, (int)newY, (int)newWidth, (int)newHeight);
	}

	private void layoutToolbars()
	{
		// Takes the view's current width rather than the w passed to layoutSubviews.
		int w = this.getView().getCurrentWidth();

		// position the main toolbar
		this.measureView(_mainToolbar, 0, 0, w, _toolbarSize);
	}

	/**
	 * The screen lays out its content directly, with no scroll container.
	 */
	@Override
	protected boolean getUseScrollView()
	{
		return false;
	}

	/**
	 * Returns keys unchanged, so titles such as Tools and Font Weight show as written.
	 */
	@Override
	protected String localizeText(String key)
	{
		return key;
	}

	/**
	 * True only for rectangle and circle among the six modes; line, arrow, pen and label are
	 * excluded.
	 */
	private boolean allowTransparentStroke()
	{
		return _currentAnnotationMode != AnnotationMode.ARROW && _currentAnnotationMode != AnnotationMode.FREE_FORM_PEN && _currentAnnotationMode != AnnotationMode.LABEL && _currentAnnotationMode != AnnotationMode.LINE;
	}
	
	/**
	 * Switches the canvas tool, clears any selection, shows the tool's icon and hides buttons by
	 * the same mode rules as updateToolbarButtons; delete stays hidden since nothing is selected.
	 */
	private boolean handleToolButtonClick(AnnotationMode newMode)
	{
		_strokeThicknessButton.setIsHidden(false);
		_opacityButton.setIsHidden(false);
		_fontWeightButton.setIsHidden(false);
		_fontSizeButton.setIsHidden(false);
		_fillColorButton.setIsHidden(false);
		_deleteAnnotationButton.setIsHidden(true);

		_canvasView.setMode(newMode);
		_currentAnnotationMode = newMode;
		_canvasView.clearSelectedAnnotation();

		switch (newMode)
		{
			case RECTANGLE:
				
				_shapeSelectButton.setIcon(UIPathIcons.icons().getSquareIcon());
				break;
			
			case CIRCLE:
			
				_shapeSelectButton.setIcon(UIPathIcons.icons().getCircleIcon());
				break;
			
			case LINE:
			
				_shapeSelectButton.setIcon(UIPathIcons.icons().getLineIcon());
				break;
			
			case ARROW:
			
				_shapeSelectButton.setIcon(UIPathIcons.icons().getArrowIcon());
				break;
			
			case FREE_FORM_PEN:
			
				_shapeSelectButton.setIcon(UIPathIcons.icons().getFreeFormPenIcon());
				break;
			
			case LABEL:
			
				_shapeSelectButton.setIcon(UIPathIcons.icons().getFontIcon());
				break;
			
		}		

		// A transparent stroke (0) is not offered in these modes, so the first item of the opaque
		// list, palette index 1, becomes the stroke color.
		if (!this.allowTransparentStroke() && _canvasView.currentStrokeColor == 0)
		{
			CPPopupListItem firstColor = (CPPopupListItem)_popupColorListWithoutTransparent.get(0);
			firstColor.isSelected = true;
			_canvasView.currentStrokeColor = firstColor.iconColor;
			_strokeColorButton.setColor(ColorUtility.convertToNative(firstColor.iconColor));
		}

		// Labels drop thickness and fill and keep font weight and size; every other mode drops the
		// font buttons.
		if (newMode == AnnotationMode.LABEL)
		{
			_strokeThicknessButton.setIsHidden(true);
			_fillColorButton.setIsHidden(true);
		}
		else
		{
			_fontWeightButton.setIsHidden(true);
			_fontSizeButton.setIsHidden(true);
		}

		if (newMode == AnnotationMode.LINE || newMode == AnnotationMode.FREE_FORM_PEN || newMode == AnnotationMode.ARROW)
		{
			_fillColorButton.setIsHidden(true);
			_opacityButton.setIsHidden(true);
		}

		// Relayouts the toolbar after the visibility changes.
		_mainToolbar.updateToolbarLayout();
		return true;
	}

	/**
	 * Records only the pending color; the color popup's dismiss block commits it.
	 */
	private boolean handleColorSelected(int colorIndex)
	{
		_canvasView.currentSelectedColor = _colors[colorIndex];
		return true;
	}

	/**
	 * Records only the pending font; the weight popup's dismiss block commits it.
	 */
	private boolean handleFontWeightSelected(int fontIndex)
	{
		_canvasView.currentSelectedFont = (String)_fontWeightKeys.get(fontIndex);
		return true;
	}

	/**
	 * Nothing on the toolbar changes when an annotation is added.
	 */
	@Override
	public void annotationAdded(CPAnnotationBase annotation)
	{
		
	}

	@Override
	public void annotationSelected(CPAnnotationBase annotation)
	{
		// A cleared selection hides delete and restores the buttons for the mode in force.
		if (annotation == null)
		{
			_deleteAnnotationButton.setIsHidden(true);
			
			this.updateToolbarButtons(_currentAnnotationMode);
		}
		else
		{
			// Mirrors the selected annotation on the toolbar, and takes its type as the mode so
			// later popup titles and transparency rules follow it.
			_shapeSelectButton.setIcon(annotation.icon);
			_strokeColorButton.setColor(this.getFillStrokeColor(annotation.stroke));
			_shapeSelectButton.update();
			_fillColorButton.setColor(this.getFillStrokeColor(annotation.fill));

			this.updateToolbarButtons(annotation.annotationType);
			_currentAnnotationMode = annotation.annotationType;
		}
		
		_mainToolbar.updateToolbarLayout();
	}

	/**
	 * Shows delete when the canvas has a selection but never hides it, leaving that to callers;
	 * then rectangle and circle keep thickness, fill and opacity, label keeps opacity and the font
	 * pair, and line, arrow and pen keep only thickness, with stroke color always shown.
	 */
	private void updateToolbarButtons(AnnotationMode mode)
	{
		if (_canvasView.getSelectedAnnotation() != null)
		{
			_deleteAnnotationButton.setIsHidden(false);
		}
		
		_strokeThicknessButton.setIsHidden(false);
		_fontWeightButton.setIsHidden(false);
		_fontSizeButton.setIsHidden(false);
		_fillColorButton.setIsHidden(false);
		_opacityButton.setIsHidden(false);

		if (mode == AnnotationMode.LABEL)
		{
			_strokeThicknessButton.setIsHidden(true);
			_fillColorButton.setIsHidden(true);
		}
		else
		{
			_fontWeightButton.setIsHidden(true);
			_fontSizeButton.setIsHidden(true);
		}

		if (mode == AnnotationMode.LINE || mode == AnnotationMode.FREE_FORM_PEN || mode == AnnotationMode.ARROW)
		{
			_fillColorButton.setIsHidden(true);
			_opacityButton.setIsHidden(true);
		}
	}

	// state shared by the toolbar button handlers
	class MainToolbarState
	{
		public CPPopupSliderItem slider;
		public java.util.ArrayList items;
		/**
		 * selectedIndex and i are scratch for the font-weight and tool loops; slider and items are
		 * rebuilt each time a slider popup opens.
		 */
		public int selectedIndex;
		public int i;
	}
	
	/**
	 * Asks the canvas, so it needs viewDidLoad to have created it.
	 */
	public boolean hasAnnotations()
	{
		return _canvasView.hasAnnotations();
	}

	/**
	 * Stores the new image; if the canvas doesn't exist yet, viewDidLoad applies the stored image
	 * when it creates one. The font-size bounds stay as the constructor set them.
	 */
	public void importImage(Bitmap image, int width, int height)
	{
		_image = image;
		_imageWidth = width;
		_imageHeight = height;
		
		if (_canvasView != null)
			_canvasView.setBackgroundImage(image, width, height);
	}

	/**
	 * Renders through the canvas, so it needs viewDidLoad to have run.
	 */
	public Bitmap exportImage()
	{
		return _canvasView.exportAnnotations();
	}
}
