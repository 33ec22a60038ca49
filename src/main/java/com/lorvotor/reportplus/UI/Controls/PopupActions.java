/*
 * A vertical list of ActionView rows built from a list of Actions. Taps reach the delegate only
 * when enableAction is true and a delegate is set. onMeasure stacks rows of equal height and
 * widens the list to the widest row's natural width.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.view.View;

import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.DashboardModel.Action;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class PopupActions extends IGViewGroup {
        public PopupActionDelegate delegate;

        ArrayList<ActionView> _actionViews = new ArrayList<ActionView>();
        int _fontSize = 16;
        /**
         * Off by default, so taps are ignored until a caller enables them.
         */
        public boolean enableAction = false;

        public PopupActions(Context context) {
            super(context);
        }

        public void setActions(List<Action> actions) {
            // Each call rebuilds every row from scratch, dropping the old views and their
            // listeners.
            removeAllViews();
            _actionViews = new ArrayList<ActionView>();
            for (final Action itemAction:actions) {
                final ActionView action = new ActionView(getContext(), itemAction);
                action.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null && enableAction) {
                            delegate.actionSelected(itemAction);
                        }
                    }
                });
                addView(action);
                _actionViews.add(action);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int xSize = MeasureSpec.getSize(widthMeasureSpec);
            int ySize = 0;
            if (_actionViews.size() > 0) {
                int padding = (int) (10 * StyleSettingsHelper.helper.density);
                // Row height is the font size plus 10 units of padding, both scaled by density;
                // e.g. density 2 gives 32 + 20 = 52px, so three actions take 156px.
                int actionHeight = (int) (_fontSize * StyleSettingsHelper.helper.density) + padding;
                ySize = actionHeight * _actionViews.size();
                for (int x = 0; x < _actionViews.size(); x++) {
                    ActionView view = _actionViews.get(x);
                    // Measuring with two zero specs gives each row its natural width, which widens
                    // the list when it exceeds the given width.
                    view.measure(0,0);
                    if (view.getMeasuredWidth() > xSize) {
                        xSize = view.getMeasuredWidth();
                    }
                    measureView(view,0,x*actionHeight,xSize,actionHeight);
                }
            }
            // The computed size is forced with EXACTLY specs; with no actions the height is 0 and
            // the width is the given one.
            super.onMeasure(MeasureSpec.makeMeasureSpec(xSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(ySize, MeasureSpec.EXACTLY));
        }
}
