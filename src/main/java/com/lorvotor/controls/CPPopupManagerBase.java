/*
 * Abstract base for popup managers. Subclasses add their views in show, report their auto-hide
 * behavior and may override the two layout hooks. By default a background view is supported and
 * the popup fills the whole w by h area of the root. closePopup goes through a callback set by the
 * owner, so it does nothing until setClosePopupAction has been called.
 */
package com.lorvotor.controls;

public abstract class CPPopupManagerBase
{
    // <editor-fold desc="Public Properties">
    public boolean getSupportsBackgroundView()
    {
        return true;
    }

    public int getBackgroundViewColor()
    {
        return ColorUtility.createColor(100, 0, 0, 0);
    }


    public abstract boolean getAutoHideWhenClickingOutsideView();
    public abstract boolean getAutoHidesAfterDuration();

    private ExecutionBoolBlock _closePopupAction;
    /**
     * Returns the stored value so the call can be used inside an assignment expression.
     */
    public ExecutionBoolBlock setClosePopupAction(ExecutionBoolBlock value)
    {
        _closePopupAction = value;
        return value;
    }
    public ExecutionBoolBlock getClosePopupAction()
    {
        return _closePopupAction;
    }
    // </editor-fold>

    public abstract void show(CPPopupContainerView popup);
    public abstract void hide();

    protected void closePopup(boolean animate)
    {
        // Without a close action, calls to closePopup are silently dropped.
        if (getClosePopupAction() != null)
        {
            getClosePopupAction().invoke(animate);
        }
    }

    public void layoutPopup(CPPopupContainerView popup, CPViewBase root, int w, int h)
    {
        // Gives the popup the root's full w by h frame at origin 0,0 with scale 1.0. Subclasses
        // then position their own content inside that frame.
        root.measureView(popup,0,0, w, h,1.0);
    }

    public void prepareForAnimation(CPPopupContainerView popup, CPViewBase root,int w, int h)
    {
        // Uses the same full-size frame as layoutPopup, so a subclass that does not override this
        // starts already in its final position.
        root.measureView(popup,0,0, w, h,1.0);
    }
}
