/*
 * Hosts a lazily created CPInteractionHighlight child and drives it from touch events. Mode,
 * color, duration and corner radius live in fields and are forwarded when the highlight exists.
 * ensureHighlight copies them in when show, hide or sizeChanged first creates it. Mouse down shows
 * the highlight at the touch point and mouse up hides it. Leaving or re-entering while pressed
 * hides or shows it again.
 */
package com.lorvotor.controls;

public class CPInteractionView extends CPView {
    /**
     * Null until ensureHighlight succeeds, so every setter checks before forwarding.
     */
    CPInteractionHighlight _highlight;
    double _highlightDuartion;
    int _hilightColor;
    CPInteractionViewMode _mode;
    PointExecutionBlock  _mouseDownBlock;
    PointExecutionBlock _mouseUpBlock;
    double _materialCornerRadius;

    public CPInteractionViewMode setHighlightMode(CPInteractionViewMode value)
    {
        _mode = value;
        if (_highlight != null)
        _highlight.mode = _mode;

        return value;
    }

    public CPInteractionViewMode getHighlightMode()
    {

       return _mode;
    }

    public int setHighlightColor(int value)
    {
         _hilightColor = ColorUtility.convertToInt(value);
         if (_highlight != null)
         _highlight.color = _hilightColor;

         return value;
    }

    public int getHighlightColor()
    {

        return ColorUtility.convertToNative(_hilightColor);
    }

    public void setHighlightDuration(double duration)
    {
        _highlightDuartion = duration;

        if (_highlight != null)
        _highlight.setDuration(duration);
    }

    public double getHiglightDuration()
    {
        return _highlightDuartion;
    }

    public int getActualHighlightColor()
    {
        return _hilightColor;
    }

    public boolean getMouseEnterTriggersHighlight()
    {
        return false;
    }

    /**
     * The value is kept and applied when ensureHighlight creates the highlight on the first show,
     * hide or size change.
     */
    public double setMaterialCornerRadius(double value)
    {
        _materialCornerRadius = value;
        if (_highlight != null)
            _highlight.materialCornerRadius = value;
        return value;
    }

    public double getMaterialCornerRadius()
    {
        return _materialCornerRadius;
    }

    @Override
    public void setup()
    {
        super.setup();

        _mode = CPInteractionViewMode.HIGHLIGHT;
        // These defaults are set before any highlight exists, so ensureHighlight picks them up
        // later.
        _hilightColor = ColorUtility.createColor(80, 0, 0, 0);
        setBackgroundColor(ColorUtility.convertToNative(0));
        setHighlightDuration(250);
    }

    private boolean ensureHighlight()
    {
        // No highlight is created while disabled or in NONE or CUSTOM mode. Switching to NONE
        // after creation keeps the child, whose show and hide then do nothing.
        if (_highlight == null && !isDisabled() && handlesUIInteraction() && _mode != CPInteractionViewMode.NONE && _mode != CPInteractionViewMode.CUSTOM) {
            _highlight = new CPInteractionHighlight();
            _highlight.mode = _mode;
            _highlight.color = _hilightColor;
            _highlight.setIsHidden(true);


                if (_highlightDuartion != -1)
                    _highlight.setDuration(_highlightDuartion);

                _highlight.materialCornerRadius = _materialCornerRadius;

            addView(_highlight);
        }

        return _highlight != null;
    }

    public void setHighlighted(boolean highlight)
    {
        // Uses the center as the touch point, which MATERIAL mode grows from.
        if (highlight)
            show(getCurrentWidth() / 2, getCurrentHeight() / 2);
        else
            hide(getCurrentWidth() / 2, getCurrentHeight() / 2);
    }

    public void addMouseDownHandler(PointExecutionBlock block)
    {
        _mouseDownBlock = block;
    }

    protected boolean handleMouseDown(int x, int y)
    {
        super.handleMouseDown(x, y);

        if (_mouseDownBlock != null)
            _mouseDownBlock.invoke(x,y);

        show(x, y);
        return true;
    }

    public void addMouseUpHandler(PointExecutionBlock block)
    {
        _mouseUpBlock = block;
    }

    protected boolean handleMouseUp(int x, int y)
    {
        super.handleMouseUp(x, y);

        if (_mouseUpBlock != null)
        _mouseUpBlock.invoke(x,y);

        // Hides with a duration of 0, then restores the saved duration so the next press animates
        // with it again.
        double duration = _highlightDuartion;
        setHighlightDuration(0);
        hide(x, y);
        setHighlightDuration(duration);

        return true;
    }

    protected void handleMouseLeave(int x, int y)
    {
        super.handleMouseLeave(x, y);

        // getMouseEnterTriggersHighlight returns false here, so the highlight hides only when the
        // pointer leaves while still pressed. A subclass can override it to react to hover.
        if (getMouseEnterTriggersHighlight())
            hide(x, y);
        else if (isMouseDown())
            hide(x, y);
    }

    protected void handleMouseEnter(int x, int y)
    {
        super.handleMouseEnter(x, y);

        if (getMouseEnterTriggersHighlight())
            show(x, y);
        else if (isMouseDown())
            show(x, y);
    }

    protected void hide(int x, int y)
    {
        if (ensureHighlight()) {
            _highlight.hide(x, y);
        }
    }

    protected void show(int x, int y)
    {
        if (ensureHighlight()) {
            // bringToFront keeps the highlight above children added after it.
            _highlight.bringToFront();
            _highlight.show(x, y);
        }
    }

    @Override
    public void sizeChanged(int w, int h)
    {
        super.sizeChanged(w, h);
        if (ensureHighlight()) {
            // The highlight always covers the whole view, so each size change re-measures it to
            // 0,0,w,h. This call may also be what first creates it.
            measureView(_highlight, 0, 0, w, h);
        }
    }

    @Override
    protected boolean handlesUIInteraction()
    {
        return true;
    }
}
