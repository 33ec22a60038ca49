/*
 * Shows a floating popup of label/value rows and optional actions above the rest of the screen,
 * either anchored beside a view or rectangle, or as a bottom sheet on phones. The show methods
 * parse the text into ValueLabel rows, pass them to the PopupLayout child and then run a 250 ms
 * open animation. It fades in a full-size intercept view, moves the popup from a start frame to an
 * end frame, and enables the popup actions when the animation ends. The intercept view's
 * visibility is the open/closed flag, so a second show request, or any tap outside the popup,
 * closes it through hidePopup.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.IGAnimating;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Visualizations.Chart.ValueLabel;

import java.util.ArrayList;
import java.util.List;

public class PopupContainer extends IGViewGroup {

  /**
   * Full-size sibling added before the popup, so it sits underneath it and receives taps that miss
   * the popup; it is VISIBLE only while the popup is open.
   */
  View _interceptView;
  PopupLayout _popupLayout;

  public PopupContainer(Context context) {
    super(context);

    _interceptView = new View(getContext());
    _interceptView.setBackgroundColor(Color.argb(1, 0, 0, 0));
    _interceptView.setVisibility(View.INVISIBLE);
    _interceptView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        interceptClicked();
      }
    });
    addView(_interceptView);

    _popupLayout = new PopupLayout(context);
    addView(_popupLayout);

    // The whole container starts hidden and only becomes visible in showPopup; hidePopup hides it
    // again.
    setVisibility(View.INVISIBLE);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The intercept view is resized to the container only outside animations, so a layout pass
    // during the open animation leaves it alone.
    if (!isAnimating()) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);

      measureView(_interceptView, 0, 0, width, height);
    }
  }

  private void interceptClicked() {
    hidePopup();
  }


  public void show(View view, String data) {
    _popupLayout.setData(resolveValueLabels(data));
    showPopup(view);
  }

  public void show(CGRect closeTo, String data) {
    _popupLayout.setData(resolveValueLabels(data));
    showPopup(closeTo);
  }

  private void showPopup(View view) {
    // Converts the view's position into this container's coordinates, so the anchor frame is in
    // the same space as the popup's from/to frames.
    CGPoint rp = getChildRelativeLocation(view);
    CGRect frame = new CGRect(rp.x, rp.y, view.getWidth(), view.getHeight());

    showPopup(frame);
  }

  /**
   * Start frame of the most recent open animation, a 1x1 point at the anchor's centre or a strip
   * below the bottom edge on phones; it is only written here.
   */
  CGRect _originalLocation;

  private void showPopup(final CGRect frame) {
    bringToFront();

    // Acts as a toggle: if the popup is already open, this request closes it instead of reopening
    // it.
    if (_interceptView.getVisibility() == View.VISIBLE) {
      hidePopup();
    } else {
      _interceptView.setAlpha(0.0f);
      _interceptView.setVisibility(View.VISIBLE);

      setVisibility(View.VISIBLE);

      int width = getWidth();
      int height = getHeight();

      // Measures the popup with UNSPECIFIED specs (mode 0), so PopupLayout.onMeasure picks its own
      // size from its content before the frames are computed.
      _popupLayout.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));

      layoutChildren();

      // On phones the popup spans the full width and slides up from just below the bottom edge
      // until its bottom meets the container's bottom.
      if (StyleSettingsHelper.isPhone()) {
        _popupLayout.fromFrame = _originalLocation = new CGRect(0, height, width, _popupLayout.getMeasuredHeight());
        _popupLayout.toFrame = new CGRect(0, height - _popupLayout.getMeasuredHeight(), width, _popupLayout.getMeasuredHeight());
      } else {
        _popupLayout.fromFrame = _originalLocation = new CGRect(frame.x + frame.width / 2.0f, frame.y + frame.height / 2.0f, 1.0f, 1.0f);
        // Example: anchor (100,200,50,40), popup 120x80, container height 600; y = 200-80 = 120
        // (kept, and 120+80 fits), x = 100-120 = -20 < 0 so x = 150, giving toFrame
        // (150,120,120,80) grown from the point (125,220).
        float y = frame.y - _popupLayout.getMeasuredHeight();
        if (y < 0) {
          y = frame.y + frame.height;
        }
        if (y + _popupLayout.getMeasuredHeight() > height) {
          y = height - _popupLayout.getMeasuredHeight();
        }

        float x = frame.x - _popupLayout.getMeasuredWidth();
        if (x < 0) {
          x = frame.x + frame.width;
        }

        _popupLayout.toFrame = new CGRect(x, y, _popupLayout.getMeasuredWidth(), _popupLayout.getMeasuredHeight());
      }

      animate(250, new IGAnimating() {
        @Override
        public void animate() {

        }

        @Override
        public boolean tick(float time) {
          // The same time value drives both the intercept fade and the interpolation between
          // fromFrame and toFrame.
          _interceptView.setAlpha(time);
          _popupLayout.frame = transitionRect(_popupLayout.fromFrame, _popupLayout.toFrame, time);
          measureView(_popupLayout, _popupLayout.frame);

          return true;
        }

        @Override
        public void animationDone() {
          layoutChildren();

          // Actions are switched on only after the animation ends, so taps during the opening do
          // nothing.
          _popupLayout.enableActions(true);
        }
      });
    }
  }

  public void hidePopup() {
    // The ticks do nothing, so there is no visible transition; after 25 ms the container and
    // intercept view are hidden, the popup is sized to zero and its actions are disabled.
    animate(25, new IGAnimating() {
      @Override
      public void animate() {

      }

      @Override
      public boolean tick(float time) {
        return true;
      }

      @Override
      public void animationDone() {
        setVisibility(View.INVISIBLE);
        _interceptView.setVisibility(View.INVISIBLE);
        measureView(_popupLayout, 0, 0, 0, 0);

        _popupLayout.enableActions(false);
      }
    });
  }

  /**
   * Compares screen coordinates with the popup's on-screen bounds; the comparisons are strict, so
   * a point exactly on an edge counts as outside.
   */
  public boolean isPointInsideScrollableArea(float realX, float realY) {
    int[] pos = new int[2];

    _popupLayout.getLocationOnScreen(pos);

    int x = pos[0];
    int y = pos[1];

    return realX > x && realX < x + _popupLayout.getWidth() && realY > y && realY < y + _popupLayout.getHeight();
  }

  public void setActions(List<Action> actions, PopupActionDelegate delegate) {
    _popupLayout.setActions(actions, delegate);
  }

  /**
   * Each line must split on "|" into exactly three parts, which are trimmed; "A | B | 12" gives
   * ValueLabel("A","B","12"), while "A|B" or "A|B|C|D" are skipped, and null text gives an empty
   * list.
   */
  public ArrayList<ValueLabel> resolveValueLabels(String text) {
    ArrayList<ValueLabel> labels = new ArrayList<>();
    if(text != null) {
      String[] lines = text.split("\n");
      for (int i = 0; i < lines.length; i++) {
        String[] parts = lines[i].split("\\|");
        if (parts.length == 3) {
          ValueLabel label = new ValueLabel(parts[0].trim(), parts[1].trim(), parts[2].trim());
          labels.add(label);
        }
      }
    }
    return labels;
  }
}
