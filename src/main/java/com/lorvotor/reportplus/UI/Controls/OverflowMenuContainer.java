/*
 * A full-size overlay that hosts an OverflowMenu and animates it in and out. A show overload sets
 * the menu's items, title and info and then anchors it either to an OverflowButton or to a frame.
 * On phones the menu slides up from the bottom edge; otherwise it grows from the centre of the
 * anchor to a spot beside it. An intercept view covering the overlay, the highlight button drawn
 * over the sender, and item selection all end in hideMenu(true). The shadow views exist only when
 * the background is not faded, and only then are they positioned.
 */
package com.lorvotor.reportplus.UI.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lorvotor.controls.CGPoint;
import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.CGSize;
import com.lorvotor.controls.IGAnimating;
import com.lorvotor.controls.IGViewGroup;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.UI.Dashboard.WidgetShadowView;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.List;

public class OverflowMenuContainer extends IGViewGroup implements OverflowMenuDelegate {
        /**
         * Full-size view under the menu; a click on it closes the menu, and its alpha follows the
         * animation progress.
         */
        View _interceptView;
        /**
         * True gives a translucent black backdrop; false gives no backdrop but eight shadow views
         * that track the menu edges.
         */
        boolean _fadeBackground;
        OverflowButton _menuOverFlowHighlightButton;
        /**
         * Start frame of the show animation; on non-phone layouts the hide animation shrinks back
         * to it.
         */
        CGRect _originalLocation;

        WidgetShadowView _leftShadow;
        WidgetShadowView _topShadow;
        WidgetShadowView _rightShadow;
        WidgetShadowView _bottomShadow;
        WidgetShadowView _leftTopCorner;
        WidgetShadowView _leftBottomCorner;
        WidgetShadowView _rightTopCorner;
        WidgetShadowView _rightBottomCorner;

        OverflowMenu _overflowMenu;
        /**
         * Receives the chosen key and info; it is called without a null check, so it must be
         * assigned before any item can be picked.
         */
        public OverflowMenuDelegate delegate;
        public OverflowMenuContainer(Context context) {
            this(context,true);
        }

        public OverflowMenu getOverflowMenu(){
            return _overflowMenu;
        }


        public void setIsIconOnlyMode(boolean iconOnly){
            _overflowMenu.setIsIconOnlyMode(iconOnly);
        }
        public void setFooterTextAndIcon(String text,String icon){
            _overflowMenu.setFooterTextAndIcon(text,icon);
        }

        public OverflowMenuContainer(Context context,boolean fadeBackground) {
            super(context);
            _fadeBackground = fadeBackground;
            _interceptView = new View(getContext());
            _interceptView.setVisibility(View.INVISIBLE);
            _interceptView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    interceptClicked();
                }
            });
            addView(_interceptView);
            // The shadow views are created only here, and setShadowFrame is only called when
            // _fadeBackground is false, so they are never touched when null.
            if (_fadeBackground) {
                _interceptView.setBackgroundColor(Color.argb(175, 0, 0, 0));
            } else {
                _leftShadow = new WidgetShadowView(context, 0);
                addView(_leftShadow);
                _topShadow = new WidgetShadowView(context, 1);
                addView(_topShadow);
                _rightShadow = new WidgetShadowView(context, 2);
                addView(_rightShadow);
                _bottomShadow = new WidgetShadowView(context, 3);
                addView(_bottomShadow);

                _leftTopCorner = new WidgetShadowView(context, 4);
                addView(_leftTopCorner);
                _leftBottomCorner = new WidgetShadowView(context, 5);
                addView(_leftBottomCorner);
                _rightTopCorner = new WidgetShadowView(context, 6);
                addView(_rightTopCorner);
                _rightBottomCorner = new WidgetShadowView(context, 7);
                addView(_rightBottomCorner);

                setColor(_leftShadow, _rightShadow, _bottomShadow, _topShadow, _leftBottomCorner, _leftTopCorner, _rightBottomCorner, _rightTopCorner);
            }
            _overflowMenu = new OverflowMenu(getContext());
            _overflowMenu.delegate = this;
            addView(_overflowMenu);
            // The overlay stays hidden until showMenu makes it visible.
            setVisibility(View.INVISIBLE);

            _menuOverFlowHighlightButton = new OverflowButton(getContext());
            _menuOverFlowHighlightButton.setVisibility(View.INVISIBLE);
            _menuOverFlowHighlightButton.setHighlighted(true);
            // Copy of the sender button shown over it while the menu is open; clicking it closes
            // the menu.
            _menuOverFlowHighlightButton.allowInteraction = false;
            _menuOverFlowHighlightButton.delegate = new OverflowButton.OverFlowClicked() {
                @Override
                public void clicked() {
                    hideMenu(true);
                }
            };
            addView(_menuOverFlowHighlightButton);
        }

        private void setColor(WidgetShadowView... views){
            // All shadow pieces share the main title colour lightened by 0.45.
            int color = AppThemeHelper.lightenColor(AppThemeHelper.currentTheme().mainTitleColor(), .45f);
            for (WidgetShadowView view: views) {
                view.color = color;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Any measure pass outside an animation closes the menu at once and stretches the
            // intercept view over the whole overlay; showMenu relies on that last size through
            // getWidth and getHeight.
            if (!isAnimating()) {
                hideMenu(false);
                int xSize = MeasureSpec.getSize(widthMeasureSpec);
                int ySize = MeasureSpec.getSize(heightMeasureSpec);
                measureView(_interceptView, 0, 0, xSize, ySize);
            }
        }

        @Override
        public void itemSelected(String key,Object info)
        {
            // The delegate is told first, and only then does the menu animate closed.
            delegate.itemSelected(key,info);
            hideMenu(true);
        }

        private void interceptClicked()
        {
            hideMenu(true);
        }

        /**
         * Keeps whatever column count was set earlier; only the frame overloads set it.
         */
        public void show(List<OverflowMenuItem> items,String title,OverflowButton sender,Object info)
        {
            _overflowMenu.setItems(items);
            _overflowMenu.info = info;
            _overflowMenu.setTitle(title);
            showMenu(sender);
        }
        /**
         * showMenu runs last so that getMenuSize reads the size after items, title and column
         * count are set.
         */
        public void show(List<OverflowMenuItem> items,String title,CGRect frame,int numberOfColums,Object info)
        {
            _overflowMenu.setNumberOfColumns(numberOfColums);
            _overflowMenu.setItems(items);
            _overflowMenu.info = info;
            _overflowMenu.setTitle(title);
            showMenu(frame);
        }
        /**
         * Defaults to one column.
         */
        public void show(List<OverflowMenuItem> items,String title,CGRect frame,Object info)
        {
            show(items,title,frame,1,info);
        }

        private void showMenu(OverflowButton sender)
        {
            // The anchor frame is the sender's location from getChildRelativeLocation and its
            // current width and height; the highlight button is then placed on the same frame.
            CGPoint point = getChildRelativeLocation(sender);
            CGRect frame = new CGRect(point.x, point.y, sender.getWidth(), sender.getHeight());
            showMenu(frame);
            _menuOverFlowHighlightButton.setVisibility(View.VISIBLE);
            measureView(_menuOverFlowHighlightButton, (int) frame.x, (int) frame.y, (int) frame.width, (int) frame.height);
        }
        private void showMenu(CGRect frame)
        {
            // Raises the overlay above its siblings and starts the backdrop fully transparent so
            // the animation can fade it in.
            bringToFront();
            _interceptView.setAlpha(0);
            _interceptView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            CGSize targetSize = _overflowMenu.getMenuSize();
            int xSize = getWidth();
            int ySize = getHeight();
            if (StyleSettingsHelper.isPhone())
            {
                // On phones the menu spans the full width and slides from just below the bottom
                // edge to sit on it, e.g. height 800 and menu height 300 go from y 800 to y 500.
                _originalLocation = _overflowMenu.fromFrame = new CGRect(0,ySize,xSize,targetSize.height);
                _overflowMenu.toFrame = new CGRect(0,(ySize - targetSize.height),xSize,targetSize.height);
            }
            else
            {
                // Elsewhere the menu grows from a 1x1 rect at the centre of the anchor.
                _originalLocation = _overflowMenu.fromFrame = new CGRect(frame.x + frame.width / 2,frame.y + frame.height / 2,1,1);
                // The menu goes above the anchor when it fits, else just below it; e.g. anchor
                // (500,40,40,40) with a 200x300 menu gives y = -260, so y becomes 80.
                float y = frame.y - targetSize.height;
                if (y < 0)
                {
                    y = frame.y + frame.height;
                }
                // The menu goes left of the anchor when it fits, else to its right; with the same
                // numbers x = 300.
                float x = frame.x - targetSize.width;
                if (x < 0)
                {
                    x = frame.x + frame.width;
                }
                _overflowMenu.toFrame = new CGRect(x,y, targetSize.width, targetSize.height);
            }
            // Each tick moves the menu along the interpolated from/to rect and fades the backdrop
            // in with the progress.
            animate(250,new IGAnimating(){
                public void animate(){}
                public boolean tick(float progress)
                {
                    _interceptView.setAlpha(progress);
                    _overflowMenu.frame = transitionRect(_overflowMenu.fromFrame,_overflowMenu.toFrame, progress);
                    measureView(_overflowMenu, _overflowMenu.frame);
                    if (!_fadeBackground && !StyleSettingsHelper.isPhone())
                    {
                        setShadowFrame(_overflowMenu.frame);
                    }
                    return true;
                }
                public void animationDone(){}

            });
        }

        private void setShadowFrame(CGRect frame)
        {

            // Edge shadows are 3 density units thick; corners are 80% of that, truncated by the
            // compound assignment, e.g. density 2 gives 6px edges and 4px corners.
            int position = (int) (3 * StyleSettingsHelper.helper.density);
            measureView(_leftShadow, (int)(frame.x - position), (int)frame.y, position, (int)frame.height);
            measureView(_topShadow, (int)frame.x, (int)(frame.y - position), (int)frame.width, position);
            measureView(_rightShadow, (int)(frame.x + frame.width), (int)frame.y, position, (int)frame.height);

            measureView(_bottomShadow, (int)frame.x, (int)(frame.y+frame.height), (int)frame.width, position);
            position *= .8f;
            measureView(_leftTopCorner, (int)(frame.x - position), (int)(frame.y - position), position, position);
            measureView(_leftBottomCorner, (int)(frame.x - position), (int)(frame.y + frame.height), position, position);
            measureView(_rightTopCorner, (int)(frame.x + frame.width), (int)(frame.y - position), position, position);
            measureView(_rightBottomCorner, (int)(frame.x + frame.width), (int)(frame.y + frame.height), position, position);
        }

        public void hideMenu(boolean animated)
        {
            // Without animation everything is hidden at once and the menu is collapsed to an empty
            // rect.
            if (!animated)
            {
                _menuOverFlowHighlightButton.setVisibility(View.INVISIBLE);
                _interceptView.setVisibility(View.INVISIBLE);
                measureView(_overflowMenu, 0,0,0,0);
                setVisibility(View.INVISIBLE);
            }
            else
            {
                CGSize targetSize = _overflowMenu.getMenuSize();
                int xSize = getWidth();
                int ySize = getHeight();
                if (StyleSettingsHelper.isPhone())
                {
                    // On phones the menu slides from its open frame back below the bottom edge,
                    // using the current overlay size.
                    _overflowMenu.fromFrame = _overflowMenu.toFrame;
                    _overflowMenu.toFrame = new CGRect(0,ySize,xSize,targetSize.height);
                }
                else
                {
                    // Elsewhere it shrinks from its open frame back to the 1x1 start rect kept by
                    // showMenu.
                    _overflowMenu.fromFrame = _overflowMenu.toFrame;
                    _overflowMenu.toFrame = _originalLocation;
                }
                // The highlight button is hidden at once, not faded with the menu.
                _menuOverFlowHighlightButton.setVisibility(View.INVISIBLE);
                animate(250,new IGAnimating(){
                    public void animate(){}
                    public boolean tick(float progress)
                    {
                        _interceptView.setAlpha(1 - progress);
                        _overflowMenu.frame = transitionRect(_overflowMenu.fromFrame,_overflowMenu.toFrame, progress);
                        measureView(_overflowMenu, _overflowMenu.frame);
                        if (!_fadeBackground && !StyleSettingsHelper.isPhone())
                        {
                            setShadowFrame(_overflowMenu.frame);
                        }
                        return true;
                    }
                    // The overlay is hidden only after the closing animation ends, so the menu
                    // stays visible while it shrinks.
                    public void animationDone()
                    {
                        _interceptView.setVisibility(INVISIBLE);
                        setVisibility(View.INVISIBLE);

                    }

                });

            }
        }
    }
