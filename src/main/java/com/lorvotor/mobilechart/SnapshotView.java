package com.lorvotor.mobilechart;

import android.graphics.Typeface;

import com.lorvotor.controls.CPPoint;
import com.lorvotor.controls.CPRect;
import com.lorvotor.controls.ColorUtility;
import com.lorvotor.controls.GestureState;

import java.util.ArrayList;

/**
 * Abstract chart view. Font, label and null-handling settings live in the mutable _lastSnapshot,
 * while crosshair, highlight and tooltip settings live in fields of this view. Rendering and
 * animation always work on copies of _lastSnapshot.
 */
public abstract class SnapshotView extends ViewGroupBase  implements AnimationManagerDelegate {

    /**
     * Sets the value of skipRender
     */
    public boolean setSkipRender(boolean value) {
        this._skipRender = value;
        return value;
    }

    /**
     * Gets the value of skipRender
     */
    public boolean getSkipRender() {
        return this._skipRender;
    }

    /**
     * Sets the font for the control.
     */
    public Typeface setFont(Typeface value) {
        // Requires setup to have run, because _lastSnapshot is only created there.
        _lastSnapshot.fontName = value;
        return value;
    }

    /**
     * Gets the font for the control.
     */
    public Typeface getFont() {
        return _lastSnapshot.fontName;
    }

    /**
     * Sets the font color to use for labels.
     */
    public int setFontColor(int value) {
        // The colour is stored in ColorUtility's int form and converted back by the getter, so a
        // read returns the round-tripped value.
        _lastSnapshot.fontColor = ColorUtility.convertToInt(value);
        return value;
    }

    /**
     * Gets the font color to use for labels.
     */
    public int getFontColor() {
        return ColorUtility.convertToNative(_lastSnapshot.fontColor);
    }

    /**
     * Determines whether the control processes user interaction.
     */
    public boolean setUserInteractionEnabled(boolean value) {
        _lastSnapshot.userInteractionEnabled = value;
        return value;
    }

    /**
     * Determines whether the control processes user interaction.
     */
    public boolean getUserInteractionEnabled() {
        return _lastSnapshot.userInteractionEnabled;
    }

    /**
     * Gets or sets the minimum label font size.
     */
    public float setLabelMinFontSize(float value) {
        _lastSnapshot.minFontSize = value;
        return value;
    }

    /**
     * Gets or sets the minimum label font size.
     */
    public float getLabelMinFontSize() {
        return _lastSnapshot.minFontSize;
    }

    /**
     * Gets or sets the maximum label font size.
     */
    public float setLabelMaxFontSize(float value) {
        _lastSnapshot.maxFontSize = value;
        return value;
    }

    /**
     * Gets or sets the maximum label font size.
     */
    public float getLabelMaxFontSize() {
        return _lastSnapshot.maxFontSize;
    }

    /**
     * Gets or sets the font size percentage to be used to determine label font sizes.
     */
    public float setLabelFontSizePercent(float value) {
        _lastSnapshot.fontSizePercent = value;
        return value;
    }

    /**
     * Gets or sets the font size percentage to be used to determine label font sizes.
     */
    public float getLabelFontSizePercent() {
        return _lastSnapshot.fontSizePercent;
    }

    /**
     * Indicates whether we should treat any null values within the Series as zeroes instead of empty spots.
     */
    public boolean setTreatNullValuesAsZeroes(boolean value) {
        _lastSnapshot.treatNullValuesAsZeroes = value;
        return value;
    }

    /**
     * Indicates whether we should treat any null values within the Series as zeroes instead of empty spots.
     */
    public boolean getTreatNullValuesAsZeroes() {
        return _lastSnapshot.treatNullValuesAsZeroes;
    }


    /**
     * Gets or sets whether the crosshairs are visible, and if so, how they behave.
     */
    public CrosshairsVisibility setCrosshairsVisibility(CrosshairsVisibility value) {
        // This and the following highlight and tooltip settings are view fields, not snapshot
        // state, so copyTo never carries them into rendered snapshots.
        _crosshairsVisibility = value;
        return value;
    }

    /**
     * Gets or sets whether the crosshairs are visible, and if so, how they behave.
     */
    public CrosshairsVisibility getCrosshairsVisibility() {
        return _crosshairsVisibility;
    }

    /**
     * Gets or sets the crosshairs thickness.
     */
    public int setCrosshairsThickness(int value) {
        _crosshairsThickness = value;
        return value;
    }

    /**
     * Gets or sets the crosshairs thickness.
     */
    public int getCrosshairsThickness() {
        return _crosshairsThickness;
    }

    /**
     * Gets or sets the crosshairs color.
     */
    public int setCrosshairsColor(int value) {
        _crosshairsColor = value;
        return value;
    }

    /**
     * Gets or sets the crosshairs color.
     */
    public int getCrosshairsColor() {
        return _crosshairsColor;
    }


    /**
     * Gets or sets the highlight stroke color.
     */
    public int setHighlightStrokeColor(int value) {
        _highlightStrokeColor = value;
        return value;
    }

    /**
     * Gets or sets the highlight stroke color.
     */
    public int getHighlightStrokeColor() {
        return _highlightStrokeColor;
    }

    /**
     * Gets or sets the width of the highlight stroke.
     */
    public float setHighlightStrokeWidth(float value) {
        _highlightStrokeWidth = value;
        return value;
    }

    /**
     * Gets or sets the width of the highlight stroke.
     */
    public float getHighlightStrokeWidth() {
        return _highlightStrokeWidth;
    }

    /**
     * Gets or sets the highlight color.
     */
    public int setHighlightFillColor(int value) {
        _highlightFillColor = value;
        return value;
    }

    /**
     * Gets or sets the highlight color.
     */
    public int getHighlightFillColor() {
        return _highlightFillColor;
    }

    /**
     * Gets or sets the highlight mode.
     */
    public HighlightMode setHighlightMode(HighlightMode value) {
        _highlightMode = value;
        return value;
    }

    /**
     * Gets or sets the highlight mode.
     */
    public HighlightMode getHighlightMode() {
        return _highlightMode;
    }


    /**
     * Gets or sets the color of the tooltip background.
     */
    public int setTooltipBackground(int value) {
        _tooltipBackground = value;
        return value;
    }

    /**
     * Gets or sets the color of the tooltip background.
     */
    public int getTooltipBackground() {
        return _tooltipBackground;
    }

    /**
     * Gets or sets the color of the tooltip border.
     */
    public int setTooltipBorderColor(int value) {
        _tooltipBorderColor = value;
        return value;
    }

    /**
     * Gets or sets the color of the tooltip border.
     */
    public int getTooltipBorderColor() {
        return _tooltipBorderColor;
    }

    /**
     * Gets or sets the thickness of the tooltip border.
     */
    public float setTooltipBorderThickness(float value) {
        _tooltipBorderThickness = value;
        return value;
    }

    /**
     * Gets or sets the thickness of the tooltip border.
     */
    public float getTooltipBorderThickness() {
        return _tooltipBorderThickness;
    }

    /**
     * Gets or sets the direction of the tooltip's pin.
     */
    public TooltipPinLocation setTooltipPinLocation(TooltipPinLocation value) {
        _tooltipPinLocation = value;
        return value;
    }

    /**
     * Gets or sets the direction of the tooltip's pin.
     */
    public TooltipPinLocation getTooltipPinLocation() {
        return _tooltipPinLocation;
    }

    /**
     * Gets or sets the tooltip's font size.
     */
    public float setTooltipFontSize(float value) {
        _tooltipFontSize = value;
        return value;
    }

    /**
     * Gets or sets the tooltip's font size.
     */
    public float getTooltipFontSize() {
        return _tooltipFontSize;
    }

    /**
     * Gets or sets the color of the tooltip's labels.
     */
    public int setTooltipLabelColor(int value) {
        _tooltipLabelColor = value;
        return value;
    }

    /**
     * Gets or sets the color of the tooltip's labels.
     */
    public int getTooltipLabelColor() {
        return _tooltipLabelColor;
    }

    protected CanvasView canvas;
    public SnapshotViewEventManager eventManager;

    /**
     * Sets up this component to be completely initialized.
     */
    @Override
    protected void setup() {
        super.setup();
        // The canvas is created and attached first because update and newSnapshotAvailable render
        // through it.
        this.canvas = NativeUtility.utility().createCanvas(this, "canvas");
        NativeUtility.utility().addCanvasAsChild(this.canvas, this);
        this._crosshairsVisibility = CrosshairsVisibility.BOTH;
        this._crosshairsThickness = 2;
        // Highlight fill and stroke colours and the tooltip border colour are not assigned here,
        // so they keep Java's int default of 0.
        this._crosshairsColor = ColorUtility.convertToNative(ColorUtility.createColor(255, 0, 0, 0));
        this._highlightMode = HighlightMode.LIGHT;
        this._highlightStrokeWidth = 1;
        this._tooltipBackground = ColorUtility.convertToNative(ColorUtility.createColor(255, 233, 233, 233));
        this._tooltipBorderThickness = 0;
        this._tooltipPinLocation = TooltipPinLocation.FLOATING;
        this._tooltipFontSize = 12;
        this._tooltipLabelColor = ColorUtility.convertToNative(ColorUtility.createColor(255, 0, 0, 0));
        // Read once here; onLongPress multiplies the tooltip font size by it.
        this._density = NativeUtility.utility().getScreenDensity();
        this._animationManager = new AnimationManager();
        this._animationManager.delegate = this;
        // Created through the overridable factory, so a derived view gets its own snapshot type
        // with defaults applied.
        this._lastSnapshot = this.createNewSnapshot(true);
        this.eventManager = new SnapshotViewEventManager();
        // The manager is created last, after the snapshot and the animation manager exist.
        this.eventManager.createEvents(this);

    }

    /**
     * Is called when the bounds of the component changes.
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // A size change re-renders synchronously.
        this.update(false);
    }

    /**
     * Should be overridden to resolve the scaling parameters for the derived view.
     */
    protected CPRect resolveScale() {
        return canvas.getScale();
    }

    public void setZoomType(ZoomType zoomType) {
    }

    public float getMaximumZoomScale(SnapshotBase snapshot) {
        // A result of 1 means no zoom beyond normal size.
        return 1;
    }

    /**
     * Initiates a new update event for the view.
     */
    public void update(boolean async) {
        // The live snapshot always takes the new size and scale, even while animating.
        this._lastSnapshot.size = this.getSize();
        this._lastSnapshot.scale = this.resolveScale();
        this._lastSnapshot.invalidate();

        // Nothing is drawn here during an animation. Instead, animationTick sees that
        // _lastSnapshot's size or scale differs from the target and carries them over.
        if (this._isAnimating == false)
        {
            // The canvas gets a copy, so later setter calls on _lastSnapshot cannot change a frame
            // being rendered.
            SnapshotBase copy = this.createNewSnapshot(false);
            this._lastSnapshot.copyTo(copy);
            // skipRender suppresses drawing only; the snapshot state above is still updated.
            if (this._skipRender == false) {
                this.canvas.refresh(async, copy);
            }
        }
    }

    /**
     * Is called when a new snapshot is available.
     */
    protected void newSnapshotAvailable(SnapshotBase snapshot) {
        // Always asynchronous, unlike update, which lets the caller choose.
        this.canvas.refresh(true, snapshot);

    }

    /**
     * Gets a snapshot copy of the underlying view.
     */
    public SnapshotBase getSnapshotCopy() {
        SnapshotBase copy = this.createNewSnapshot(false);
        this._lastSnapshot.copyTo(copy);
        return copy;
    }

    /**
     * Gets a copy of the currently animated snapshot, or an empty snapshot when none is animating.
     */
    public SnapshotBase getAnimatedSnapshotCopy() {
        // With no animation running, this returns a fresh snapshot created without defaults.
        SnapshotBase copy = this.createNewSnapshot(false);
        if (_animatedSnapshot != null) {
            _animatedSnapshot.copyTo(copy);
        }
        return copy;
    }

    protected boolean _isAnimating;

    /**
     * Gets a value that indicates whether the view is currently being animated.
     */
    public boolean isAnimating() {
        return this._isAnimating;
    }

    /**
     * Creates a new snapshot for the domain.
     */
    protected SnapshotBase createNewSnapshot(boolean setDefaults) {
        return new SnapshotBase(setDefaults);
    }

    /**
     * Invoked on long press.
     */
    public void onLongPress(CPPoint location, GestureState state) {
        // Long press is ignored entirely when user interaction is disabled.
        if (this._lastSnapshot.userInteractionEnabled) {
            SnapshotBase chartSnapshot = this.createNewSnapshot(false);
            this._lastSnapshot.copyTo(chartSnapshot);
        AdornmentSnapshot adornmentSnapshot = new AdornmentSnapshot(false);
        adornmentSnapshot.chartSnapshot = chartSnapshot;
        adornmentSnapshot.size = chartSnapshot.size;
        adornmentSnapshot.scaleFactor = 1;
        adornmentSnapshot.touchPoint = location;
        adornmentSnapshot.valueInterval = chartSnapshot.getValueInterval();
        // Colours are converted to ColorUtility's int form, like the snapshot's fontColor.
        adornmentSnapshot.highlightFillColor = ColorUtility.convertToInt(this.getHighlightFillColor());
        adornmentSnapshot.highlightStrokeColor = ColorUtility.convertToInt(this.getHighlightStrokeColor());
        adornmentSnapshot.highlightStrokeWidth = this.getHighlightStrokeWidth();
        adornmentSnapshot.highlightMode = this.getHighlightMode();
        adornmentSnapshot.crosshairsVisibility = this.getCrosshairsVisibility();
        adornmentSnapshot.crosshairsThickness = this.getCrosshairsThickness();
        adornmentSnapshot.crosshairsColor = ColorUtility.convertToInt(this.getCrosshairsColor());
        adornmentSnapshot.tooltipBackground = ColorUtility.convertToInt(this.getTooltipBackground());
        adornmentSnapshot.tooltipBorderColor = ColorUtility.convertToInt(this.getTooltipBorderColor());
        adornmentSnapshot.tooltipBorderThickness = this.getTooltipBorderThickness();
        adornmentSnapshot.tooltipFontName = chartSnapshot.fontName;
        // The font size is scaled to screen pixels. For example, 12 at density 2 gives 24.
        adornmentSnapshot.tooltipFontSize = this.getTooltipFontSize() * this._density;
        adornmentSnapshot.tooltipPinLocation = this.getTooltipPinLocation();
        adornmentSnapshot.tooltipLabelColor = ColorUtility.convertToInt(this.getTooltipLabelColor());
        // The base getItemsAtPoint returns null, so tooltipItems is null unless a derived view
        // overrides it.
        adornmentSnapshot.tooltipItems = this.getItemsAtPoint(location.x, location.y);
        this.renderAdornmentCanvasNative(true, adornmentSnapshot);
    }
    }

    /**
     * Invoked on tap.
     */
    public void onTap(CPPoint location) {
    }

    /**
     * Invoked on drag.
     */
    public void onDrag(CPPoint location) {
    }

    /**
     * Gets the items at the specified x and y position.
     */
    public ArrayList getItemsAtPoint(float x, float y) {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    protected float getScrollableAreaX() {
        return this._lastSnapshot.canvasFrameX;
    }

    protected float getScrollableAreaY() {
        return this._lastSnapshot.canvasFrameY;
    }

    protected float getScrollableAreaWidth() {
        return this._lastSnapshot.canvasFrameWidth;
    }

    protected float getScrollableAreaHeight() {
        return this._lastSnapshot.canvasFrameHeight;
    }

    private boolean _skipRender = false;
    private CrosshairsVisibility _crosshairsVisibility;
    private int _crosshairsThickness;
    private int _crosshairsColor;
    private HighlightMode _highlightMode;
    private float _highlightStrokeWidth;
    private int _highlightFillColor;
    private int _highlightStrokeColor;
    private int _tooltipBackground;
    private int _tooltipBorderColor;
    private float _tooltipBorderThickness;
    private TooltipPinLocation _tooltipPinLocation;
    private float _tooltipFontSize;
    private int _tooltipLabelColor;
    protected SnapshotBase _lastSnapshot;
    AnimationManager _animationManager;
    SnapshotBase _animatedSnapshot;
    SnapshotBase _fromSnapshot;
    SnapshotBase _toSnapshot;
    protected float _density;

    /**
     * Should be overridden in the derived view if an animation occurs.
     */
    public void initializeSnapshotTransition(SnapshotBase fromSnapshot, SnapshotBase toSnapshot) {
    }

    @Override
    public void animationTick(double tick) {
        // A new snapshot is built every tick, so no earlier frame handed to the canvas is
        // overwritten.
        this._animatedSnapshot = this.createNewSnapshot(false);
        // update skips rendering while animating, so a resize or rescale made mid-animation is
        // applied to the target here and the target is invalidated.
        if (_toSnapshot.size.width != _lastSnapshot.size.width
                || _toSnapshot.size.height != _lastSnapshot.size.height
                || _toSnapshot.scale.x != _lastSnapshot.scale.x
                || _toSnapshot.scale.y != _lastSnapshot.scale.y
                || _toSnapshot.scale.width != _lastSnapshot.scale.width
                || _toSnapshot.scale.height != _lastSnapshot.scale.height)
        {
            _toSnapshot.scale = _lastSnapshot.scale;
            _toSnapshot.size = _lastSnapshot.size;
            _toSnapshot.invalidate();
        }
        _toSnapshot.copyTo(_animatedSnapshot);
        // The frame starts as a copy of the target, then transition blends it from _fromSnapshot
        // by tick.
        _fromSnapshot.transition(_animatedSnapshot, tick);
        if (_skipRender == false) {
            this.newSnapshotAvailable(_animatedSnapshot);
        }
    }

    @Override
    public void animationCompleted() {
        // Clearing _animatedSnapshot makes the next animateInternal start from its from argument
        // instead of the last animated frame.
        this._animatedSnapshot = null;
        this._toSnapshot = null;
        this._fromSnapshot = null;
        this._isAnimating = false;
    }

    protected void renderAdornmentCanvasNative(boolean async, SnapshotBase adornmentSnapshot) {
    }

    protected void animateInternal(SnapshotBase from, SnapshotBase to, double duration) {
        // Set first, so update calls made during the start below do not render a static frame.
        this._isAnimating = true;

        // A running animation is stopped before its snapshots are replaced.
        if (this._animationManager.isPlaying()) {
            this._animationManager.stop();
        }

        this._toSnapshot = to;
        // An interrupted animation resumes from its last animated frame, written into the existing
        // _fromSnapshot. In that case the from argument is not used.
        if (this._animatedSnapshot == null) {
            this._fromSnapshot = from;
        } else {
            this._animatedSnapshot.copyTo(_fromSnapshot);
        }

        this._animationManager.duration = duration;
        // The hook runs before start, so it sees both snapshots before the first tick.
        this.initializeSnapshotTransition(_fromSnapshot, to);
        this._animationManager.start();
    }

}
