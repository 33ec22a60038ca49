/*
 * Draws a round overflow button, a circle with an icon centred inside it, that highlights while a
 * finger is held on it and reports a tap to its delegate when the finger lifts inside its bounds.
 * Touches reach onTouchEvent, which first feeds a GestureDetector; the detector's onDown starts
 * tracking and highlights at once. Move, up and cancel events are then handled in onTouchEvent,
 * which passes coordinates to longPress so the highlight follows the finger in and out of the
 * bounds and a release inside fires clicked. When allowInteraction is false the highlight can be
 * turned on but setHighlighted never clears it.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;
import com.lorvotor.reportplus.Utils.CircleView;

public class OverflowButton extends ImprovedViewGroup
{
    public OverflowButton(Context c)
    {
        super(c);
        _circle = new CircleView(c);
        addView(_circle);

        _icon = new PathIcon(c);
        _icon.setIconKey("Overflow");
        // Starts in the same icon colour that setHighlighted(false) restores.
        _icon.color = AppThemeHelper.currentTheme().mainTitleColor();

        addView(_icon);

        _gesture = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public void onLongPress(MotionEvent e)
            {
                super.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
            {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
            {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e)
            {
                // Every touch-down starts tracking and highlights the button when it lands inside
                // the bounds.
                float x = e.getX(), y = e.getY();
                _inLongPress = true;
                longPress(false, x, y);
                return true;
            }
        });
    }

    public void setIconKey(String iconKey)
    {
        _icon.setIconKey(iconKey);
    }

    public boolean allowInteraction = true;

    GestureDetector _gesture;

    CircleView _circle;
    PathIcon _icon;

    public float padding;

    boolean _inLongPress;

    public boolean onTouchEvent(MotionEvent event)
    {
        // Because onDown returns true, ACTION_DOWN is always reported as consumed, which makes
        // Android keep sending this view the moves and the lift of the same gesture.
        boolean val = _gesture.onTouchEvent(event);
        if (!val && !super.onTouchEvent(event))
        {
            val = false;
        }
        else
        {
            val = true;
        }

        // Check for the longpress
        if (_inLongPress)
        {
            int a = event.getAction();
            switch (a)
            {
                case MotionEvent.ACTION_DOWN:
                {
                    // Not expected, handled in onDown
                    break;
                }
                // Up ends tracking; longPress clears the highlight and fires the click only if the
                // finger is still inside.
                case MotionEvent.ACTION_UP:
                {
                    // At this point, we have both first down and first up, and
                    // are no longer in longpress
                    _inLongPress = false;
                    longPress(true, event.getX(), event.getY());
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                {
                    // While the finger moves, the highlight turns off when it leaves the bounds
                    // and back on when it returns.
                    longPress(false, event.getX(), event.getY());
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                {
                    // A cancelled gesture ends tracking with no click.
                    _inLongPress = false;
                    setHighlighted(false);
                    break;
                }
            }
        }

        return val;
    }

    public void longPress(boolean isUP, float x, float y)
    {
        // Coordinates are local to the view; with a width of 100, an up at x 120 unhighlights and
        // does not click.
        if (x < 0 || y < 0 || x > this.getWidth() || y > this.getHeight())
        {
            setHighlighted(false);
        }
        else
        {
            // A down or move inside highlights, and an up inside clears the highlight before
            // clicking.
            setHighlighted(!isUP);
            if (isUP)
            {
                clicked();
            }
        }
    }

    public interface OverFlowClicked
    {
        public void clicked();
    }

    /**
     * When no delegate is set, a completed tap does nothing.
     */
    public OverFlowClicked delegate;

    public void clicked()
    {
        if (delegate != null)
        {
            delegate.clicked();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Make a square circle to contain everything
        padding = width * 0.125f;
        // The circle is inset by 12.5% of the width on each side: a width of 80 gives padding 10
        // and a 60 by 60 circle at (10, 10).
        int cc = (int) (width - padding * 2);
        measureView(_circle, (int) padding, (int) padding, cc, cc);

        // Figure out the icon frame
        float s = cc * 0.4f;
        // The icon is 40% of the circle and is centred on the view; with a 60 px circle it is 24
        // px, placed 28 px from the left when the width is 80.
        float t = width / 2 - s / 2.0f;
        float l = height / 2 - s / 2.0f;
        measureView(_icon, (int) t, (int) l, (int) s, (int) s);
    }

    public void setHighlighted(boolean value)
    {
        if (value)
        {
            _circle.color = AppThemeHelper.currentTheme().mainTitleColor();
            _icon.color = AppThemeHelper.currentTheme().itemTitleColor();
        }
        else
        {
            // With interaction off, the early return leaves both colours unchanged and skips the
            // redraw.
            if (!allowInteraction)
            {
                return;
            }
            _circle.color = Color.TRANSPARENT;
            _icon.color = AppThemeHelper.currentTheme().mainTitleColor();
        }
        // The colours are plain fields, so both views must be invalidated to repaint.
        _circle.invalidate();
        _icon.invalidate();
    }

}
