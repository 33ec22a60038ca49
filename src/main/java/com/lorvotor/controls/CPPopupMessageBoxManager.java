/*
 * A centered dialog with a title, a wrapping message, a confirm button and an optional cancel
 * button. The constructor builds the views and styles them from the current theme in one of two
 * looks: a rounded card or a header bar. show attaches the views to the container and measures
 * text to fix _totalWidth, _titleHeight and _totalHeight. layout positions everything from those
 * cached sizes, either centered or just below the visible area for the entrance animation. show
 * must therefore run before layoutPopup or prepareForAnimation, and before any button press, since
 * it also stores _popup.
 */
package com.lorvotor.controls;

import android.view.Gravity;

public class CPPopupMessageBoxManager extends CPPopupManagerBase
{
    /**
     * Pixel padding, set in show from densify(15), used on every side and between stacked rows.
     */
    int _padding;
    /**
     * Container received in show; cancel and confirm use it to hide the box.
     */
    CPPopupContainerView _popup;

    /**
     * Computed in show and only read by layout, so they reflect the fonts and text at show time.
     */
    int _titleHeight;
    int _totalHeight;
    int _totalWidth;
    boolean _isOldPopupStyle;
    boolean _isModal;
    Object _info;

    CPView _backgroundView;
    CPLabel _titleLabel;
    CPLabel _questionLabel;
    RoundButton _cancelButton;
    ObjectBlock  _cancelAction;
    RoundButton _confirmButton;
    ObjectBlock _confirmAction;
    CPViewBase _titleContainerView;


    public boolean getAutoHideWhenClickingOutsideView()
    {
        // Modal boxes ignore outside taps; non-modal ones can be dismissed that way.
        return !_isModal;
    }


    public boolean getAutoHidesAfterDuration()
    {
        return false;
    }

    public CPPopupMessageBoxManager(String title, String question, String confirmText, String cancelText, int confirmColor, boolean isModal,boolean oldStye, Object info, ObjectBlock confirmBlock, ObjectBlock cancelBlock)
    {
        _isOldPopupStyle = oldStye;
        _isModal = isModal;
        _info = info;

        _backgroundView = new CPView();
        _backgroundView.setBorderColor(ThemeManager.currentTheme().getNativePopupBorderColor());

        _titleLabel = new CPLabel();
        _titleLabel.setText(title);

        _questionLabel = new CPLabel();
        _questionLabel.setText(question);
        _questionLabel.setTextWrapping(true);
        _questionLabel.setTextColor(ThemeManager.currentTheme().getNativePopupItemTitleColor());

        // New style is a clipped, bordered, rounded card with centered text. Old style puts the
        // title in a colored header container and aligns text to the left.
        if (!_isOldPopupStyle)
        {
            _backgroundView.setClipToBounds(true);
            _backgroundView.setBorderWidth(1);
            _backgroundView.setCornerRadius(5.0);
            _titleLabel.setTextColor(ThemeManager.currentTheme().getNativePopupItemTitleColor());
            _questionLabel.setGravity(Gravity.CENTER);
            _titleLabel.setGravity(Gravity.CENTER);

            _backgroundView.setBackgroundColor(ThemeManager.currentTheme().getNativePopupBackgroundColor());
        }
        else
        {
            // Only created in the old style; show and layout touch it only in their old-style
            // branches.
            _titleContainerView = new CPViewBase();
            _titleContainerView.setBackgroundColor(ThemeManager.currentTheme().getNativePopupHeaderColor());
            _titleLabel.setTextColor(ThemeManager.currentTheme().getNativePopupHeaderTitleColor());
            _titleLabel.setGravity(Gravity.LEFT);
            _questionLabel.setGravity(Gravity.LEFT);

            _backgroundView.setBackgroundColor(ThemeManager.currentTheme().getNativeActionTitleColor());
        }

        // A null cancelText gives a single-button box: _cancelButton stays null, and show and
        // layout check for that before using it.
        if (cancelText != null)
        {
            _cancelButton = new RoundButton();

            _cancelButton.setBorder(1, ThemeManager.currentTheme().getPopupBorderColor());
            _cancelButton.setTextColor(ThemeManager.currentTheme().getNativePopupItemTitleColor());
            _cancelButton.setBackgroundColor(ThemeManager.currentTheme().getNativePopupBackgroundColor());

            _cancelButton.addClickHandler(new ExecutionBlock()
            {
                @Override
                public void invoke()
                {
                    cancel();
                }
            });

            _cancelButton.setText(cancelText);

            _cancelAction = cancelBlock;
        }

        _confirmButton = new RoundButton();

        // A lone confirm button gets the neutral bordered look. Beside a cancel button it is
        // filled with confirmColor and uses the popup background color for its text, so it stands
        // out.
        if (_cancelButton == null)
        {
            _confirmButton.setBorder(1, ThemeManager.currentTheme().getPopupBorderColor());
            _confirmButton.setTextColor(ThemeManager.currentTheme().getNativePopupItemTitleColor());
            _confirmButton.setBackgroundColor(ThemeManager.currentTheme().getNativePopupBackgroundColor());
        }
        else
        {
            _confirmButton.setBackgroundColor(confirmColor);
            _confirmButton.setTextColor(ThemeManager.currentTheme().getNativePopupBackgroundColor());
        }

        _confirmButton.addClickHandler(new ExecutionBlock()
        {
            @Override
            public void invoke()
            {
                confirm();
            }
        });
        _confirmButton.setText(confirmText);

        _confirmAction = confirmBlock;
    }

    /**
     * Runs the caller's block with _info first, then hides the popup with animation.
     */
    private void cancel()
    {
        if (_cancelAction != null)
        {
            _cancelAction.invoke(_info);
        }
        _popup.hide(true);
    }

    private void confirm()
    {
        if (_confirmAction != null)
        {
            _confirmAction.invoke(_info);
        }
        _popup.hide(true);
    }

    public void show(CPPopupContainerView popup)
    {
        _popup = popup;

        popup.addView(_backgroundView);

        if (!_isOldPopupStyle)
        {
            popup.addView(_titleLabel);
        }
        else
        {
            popup.addView(_titleContainerView);
            _titleContainerView.addView(_titleLabel);
        }

        popup.addView(_questionLabel);
        popup.addView(_confirmButton);
        if (_cancelButton != null)
            popup.addView(_cancelButton);

        float smallFontSize = 14;

        _padding = NativeUIUtility.utility().densify(15);
        _titleLabel.setFont(_isOldPopupStyle ? smallFontSize : (float)18, ThemeManager.currentTheme().getLightFont());
        _questionLabel.setFont(smallFontSize, ThemeManager.currentTheme().getRegularFont());

        _confirmButton.setFont(smallFontSize, ThemeManager.currentTheme().getBoldFont());


        // Title and confirm button are sized first because the box width depends on them. The
        // question is measured afterward so it can wrap to the final width.
        _titleLabel.calculateSizeToFit();
        _confirmButton.calculateSizeToFit();

        int bh = _confirmButton.getCalculatedHeight();
        int bw = _confirmButton.getCalculatedWidth();

        _totalWidth = 0;
        // Both buttons take the larger height and width of the pair so they match. Example with
        // padding 15 and bw 80: 15 + 80 + 15 + 80 + 15 = 205.
        if (_cancelButton != null)
        {
            _cancelButton.setFont(smallFontSize, ThemeManager.currentTheme().getRegularFont());
            _cancelButton.calculateSizeToFit();

            bh = Math.max(bh, _cancelButton.getCalculatedHeight());
            bw = Math.max(bw, _cancelButton.getCalculatedWidth());
            _totalWidth = _padding + bw + _padding + bw + _padding;
        }
        else
        {
            // One button: padding 15 and bw 80 give 110, widened to fit the title plus two
            // paddings. A title 200 wide gives 230.
            _totalWidth = _padding + bw + _padding;
            _totalWidth = Math.max(_totalWidth, _titleLabel.getCalculatedWidth() + (_padding * 2));
        }

        // Old style overrides both widths above and ignores the title. Example: (15 + 80) * 3 =
        // 285.
        if (_isOldPopupStyle)
        {
            _totalWidth = (_padding + bw) * 3;
        }

        // The question wraps inside the box less two side paddings, so its height depends on the
        // width chosen above.
        _questionLabel.calculateSizeToFit(_totalWidth - (_padding * 2));

        int th = _titleLabel.getCalculatedHeight();
        int qh = _questionLabel.getCalculatedHeight();
        // Example with th 20, qh 40, bh 30, padding 15. New style: 15 + 20 + 15 + 40 + 15 + 30 +
        // 15 = 150. Old style replaces the top padding and title with a header three titles tall:
        // 60 + 15 + 40 + 15 + 30 + 15 = 175.
        if (!_isOldPopupStyle)
        {
            _titleHeight = th;
            _totalHeight = _padding + _titleHeight + _padding + qh + _padding + bh + _padding;
        }
        else
        {
            _titleHeight = th * 3;
            _totalHeight = _titleHeight + _padding + qh + _padding + bh + _padding;
        }
    }

    /**
     * Positions every child from the sizes cached in show. hiddenPosition sets top to h, so the
     * whole box sits just below the visible area.
     */
    private void layout(CPPopupContainerView popup, int w, int h, boolean hiddenPosition)
    {
        int qh = _questionLabel.getCalculatedHeight();
        int bh = _confirmButton.getCalculatedHeight();
        int bw = _confirmButton.getCalculatedWidth();

        int top = 0;
        if (hiddenPosition)
        {
            top = h;
        }
        else
        {
            // Example: h 800 and _totalHeight 150 give top 400 - 75 = 325.
            top = h / 2 - _totalHeight / 2;
        }

        int left = w / 2 - _totalWidth / 2;

        popup.measureView(_backgroundView,left, top, _totalWidth, _totalHeight);
        if (!_isOldPopupStyle)
        {
            top += _padding;
            // Title and question span the full box width; their centered gravity does the
            // horizontal alignment.
            popup.measureView(_titleLabel,left, top, _totalWidth, _titleHeight);
            top += _titleHeight + _padding;
            popup.measureView(_questionLabel,left, top, _totalWidth, qh);
            top += _padding + qh;

            if (_cancelButton != null)
            {
                // The button pair is centered on the screen as one block of width 2 * bw +
                // padding. Example: w 400, bw 80, padding 15 gives 200 - 87 = 113 for cancel and
                // 113 + 15 + 80 = 208 for confirm.
                int bl = w / 2 - (bw * 2 + _padding) / 2;
                popup.measureView(_cancelButton,bl, top, bw, bh);
                bl = bl + _padding + bw;
                popup.measureView(_confirmButton,bl, top, bw, bh);
            }
            else
            {
                popup.measureView(_confirmButton,w / 2 - bw / 2, top, bw, bh);
            }
        }
        else
        {
            int th = _titleLabel.getCalculatedHeight();

            // The label was added to _titleContainerView, so its frame uses header-relative
            // offsets (x at _padding, th centered within _titleHeight) instead of left and top.
            popup.measureView(_titleContainerView,left, top, _totalWidth, _titleHeight);
            popup.measureView(_titleLabel,_padding, _titleHeight / 2 - th / 2, _totalWidth - (_padding * 2), th);
            top += _titleHeight + _padding;
            popup.measureView(_questionLabel,left + _padding, top, _totalWidth - (_padding * 2), qh);
            top += _padding + qh;

            if (_cancelButton != null)
            {
                // Right-aligns the pair: cancel starts at left + totalWidth - 2bw - 2padding, and
                // confirm then ends one padding short of the right edge.
                int bl = left + (_totalWidth - bw * 2 - _padding * 2);
                popup.measureView(_cancelButton,bl, top, bw, bh);
                bl = bl + _padding + bw;
                popup.measureView(_confirmButton,bl, top, bw, bh);
            }
            else
            {
                // A lone button is right-aligned with one padding of margin.
                popup.measureView(_confirmButton,left + _totalWidth - _padding - bw, top, bw, bh);
            }
        }
    }

    public void layoutPopup(CPPopupContainerView popup, CPViewBase root, int w, int h)
    {
        // The base call first sizes the popup to the full area, then children are placed centered.
        super.layoutPopup(popup, root, w, h);

        layout(popup, w, h, false);
    }

    public void prepareForAnimation(CPPopupContainerView popup, CPViewBase root,int w, int h)
    {
        // Same as layoutPopup but with hiddenPosition, so the content starts just below the
        // screen.
        super.prepareForAnimation(popup, root, w, h);

        layout(popup, w, h, true);
    }

    public void hide()
    {
    }
}
