/*
 * A banner docked at the bottom of the root, with an icon on the left and a wrapping message to
 * its right on a colored container. It shows no background view, ignores outside taps and reports
 * that it hides after a duration. adjustSizes caches icon size, padding, label width and heights,
 * keyed on the last w and h, so repeated layouts at one size skip measuring. Both layout hooks
 * place the popup in a bottom strip _popupHeight tall; prepareForAnimation only shifts the
 * container down by one height.
 */
package com.lorvotor.controls;

import android.view.Gravity;

public class CPPopupNotificationMessageManager extends CPPopupManagerBase
{
    CPLabel _label;
    PathIconView _iconView;
    CPViewBase _container;

    int _iconSize;
    int _padding;
    int _labelWidth;
    int _labelHeight;
    int _popupHeight;

    /**
     * Last measured size. Both start at 0, so a first call with a 0 by 0 area leaves every cached
     * size at 0.
     */
    int _prevW;
    int _prevH;

    public CPPopupNotificationMessageManager(PathIcon icon, String message, int backgroundColor, int titleColor)
    {
        super();
        _label = new CPLabel();
        _label.setTextColor(titleColor);
        _label.setText(message);
        _label.setTextWrapping(true);
        _label.setGravity(Gravity.LEFT);

        _iconView = new PathIconView();
        _iconView.setIcon(icon);
        _iconView.setIconColor(titleColor);
        _iconView.outlineOnly = false;


        _container = new CPViewBase();

        _container.setBackgroundColor(backgroundColor);

        _container.addView(_label);
        _container.addView(_iconView);
    }


    // <editor-fold desc="Override Methods" >
    public boolean getSupportsBackgroundView()
    {
        return false;
    }

    public boolean getAutoHideWhenClickingOutsideView()
    {
        return false;
    }

    public boolean getAutoHidesAfterDuration()
    {
        return true;
    }

    public void hide()
    {
    }
    // </editor-fold>

    private void adjustSizes(int w, int h)
    {
        if (w != _prevW || h != _prevH)
        {
            _prevW = w;
            _prevH = h;
            _iconSize = NativeUIUtility.utility().densify(35);
            // Padding is 20% of the icon, truncated: an icon of 105 pixels gives 21.
            _padding = (int)(_iconSize * 0.2);

            _label.setFont(14.0f, ThemeManager.currentTheme().getRegularFont());

            // The label gets whatever width remains. Example: w 400, icon 35, padding 7 gives 400
            // - 14 - 35 = 351.
            _labelWidth = w - (_padding * 2) - _iconSize;
            _label.calculateSizeToFit(_labelWidth);
            _labelHeight = _label.getCalculatedHeight();
            // The taller of icon and label, plus padding above and below. Example: a label 40 tall
            // with padding 7 gives 54.
            _popupHeight = Math.max(_iconSize, _labelHeight) + _padding * 2;
        }
    }

    public void layoutPopup(CPPopupContainerView popup, CPViewBase root, int w, int h)
    {
        adjustSizes(w, h);

        // The popup frame is the strip at the bottom of the root, as tall as the content.
        root.measureView(popup,0,h - _popupHeight, w, _popupHeight);
        popup.measureView(_container,0,0, w, _popupHeight);
        // The label's x is w - _labelWidth = 2 * padding + icon, leaving one padding between icon
        // and label and none at the right edge.
        popup.measureView(_label,w - _labelWidth,  _popupHeight / 2 - _labelHeight / 2, _labelWidth, _labelHeight);
        popup.measureView(_iconView,_padding, _popupHeight / 2 - _iconSize / 2, _iconSize, _iconSize);

    }

    public void prepareForAnimation(CPPopupContainerView popup, CPViewBase root, int w, int h)
    {
        adjustSizes(w, h);

        // the container starts one popup height lower, outside the visible area
        root.measureView(popup,0,h - _popupHeight, w, _popupHeight);
        popup.measureView(_container,0,_popupHeight, w, _popupHeight);
        // Label and icon get the same frames as in layoutPopup, so only the container's vertical
        // offset differs between the hidden and final states.
        popup.measureView(_label,w - _labelWidth,  _popupHeight / 2 - _labelHeight / 2, _labelWidth, _labelHeight);
        popup.measureView(_iconView,_padding, _popupHeight / 2 - _iconSize / 2, _iconSize, _iconSize);
    }

    public void show(CPPopupContainerView popup)
    {
        // Only the container is added; the label and icon were put inside it by the constructor.
        popup.addView(_container);
    }


}
