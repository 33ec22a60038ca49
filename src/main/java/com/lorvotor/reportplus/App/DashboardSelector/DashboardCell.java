/*
 * Grid cell that shows one dashboard: a thumbnail of its layout, its title, last-modified date and
 * user, a share badge that can be hidden, and an overflow button, on a background with two shadow
 * strips. The constructor builds every child view once. setDashboard stores the dashboard and
 * calls refresh, which copies its fields into those views. onMeasure positions the views in one of
 * two arrangements chosen by cellMode. Taps on the transparent hit target and clicks on the
 * overflow button go to the delegate with this cell and its dashboard, and setShared animates the
 * badge in or out.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.CGRect;
import com.lorvotor.controls.IGAnimatable;
import com.lorvotor.controls.IGAnimating;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardTableObject;
import com.lorvotor.reportplus.UI.Controls.OverflowButton;
import com.lorvotor.reportplus.UI.Dashboard.WidgetShadowView;
import com.lorvotor.reportplus.UI.Thumbnails.DashboardDynamicThumbnail;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class DashboardCell extends DashboardCellBase{
    /**
     * Bound in setDashboard; refresh, tap, overflowClicked and the share animation all read it, so
     * it must be set before any of them runs.
     */
    DashboardTableObject _dashboard;
    View _backgroundView;
    WidgetShadowView _right,_bottom;
    DashboardDynamicThumbnail _thumbnail;
    TextView _dateLabel, _userLabel;
    View _shareBadge;
    View _hitTarget;

    @Override
    public DashboardResourceObject getResource() {
        return  _dashboard;
    }

    public DashboardCell(Context context, String styleKey, DashboardCellMode cellMode) {
        super(context, styleKey, cellMode);
        // Clips children to the cell, so the share badge that setShared slides in from outside the
        // cell does not draw past its edges.
        setClipChildren(true);
        _backgroundView = new View(getContext());
        _backgroundView.setBackgroundColor(AppThemeHelper.currentTheme().itemColor());
        addView(_backgroundView);
        // Raises the inherited title label above the background view just added, which would
        // otherwise cover it.
        textLabel.bringToFront();
        _thumbnail = new DashboardDynamicThumbnail(context);
        addView(_thumbnail);

        // Both shadow strips use one color: the theme title color lightened by .4.
        int shadowColor = AppThemeHelper.lightenColor(AppThemeHelper.currentTheme().mainTitleColor(), .4f);
        _right = new WidgetShadowView(getContext(),2);
        _right.color = shadowColor;
        addView(_right);

        _bottom = new WidgetShadowView(getContext(),3);
        _bottom.color = shadowColor;
        addView(_bottom);

        _thumbnail = new DashboardDynamicThumbnail(context);
        addView(_thumbnail);

        textLabel.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());
        textLabel.setEllipsize(TextUtils.TruncateAt.END);
        textLabel.setTypeface(AppThemeHelper.currentTheme().boldFontName());
        textLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textLabel.setMaxLines(1);
        textLabel.setSingleLine(true);
        int textColor = AppThemeHelper.currentTheme().itemTitleColor();
        _dateLabel = new TextView(getContext());
        _dateLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        _dateLabel.setTextColor(textColor);
        _dateLabel.setMaxLines(1);
        _dateLabel.setSingleLine(true);
        _dateLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(_dateLabel);


        _userLabel = new TextView(getContext());
        _userLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        _userLabel.setTextColor(textColor);
        _userLabel.setMaxLines(1);
        _userLabel.setSingleLine(true);
        _userLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        addView(_userLabel);

        // Small cells get a bare icon painted on the item color; Large cells get a BadgeView in
        // nav colors. setShared casts either kind to IGAnimatable, so both must implement it.
        if (cellMode == DashboardCellMode.Small) {
            PathIcon starIcon = new PathIcon(getContext());
            starIcon.setIconKey("Share2");
            starIcon.color = AppThemeHelper.currentTheme().navBackgroundColor();
            _shareBadge = starIcon;
            _shareBadge.setBackgroundColor(AppThemeHelper.currentTheme().itemColor());
        }
        else {
            _shareBadge = new BadgeView(getContext(), "Share2", AppThemeHelper.currentTheme().navTitleColor(), AppThemeHelper.currentTheme().navBackgroundColor());
        }
        // Stays hidden until refresh or setShared reads the dashboard's share flag.
        _shareBadge.setVisibility(View.INVISIBLE);
        addView(_shareBadge);


        // Added after the thumbnail and labels, so it lies above them and takes taps over the
        // whole cell. The overflow button is added after it, stays on top and keeps its own
        // clicks.
        _hitTarget = new View(getContext());
        _hitTarget.setBackgroundColor(Color.TRANSPARENT);
        addView(_hitTarget);

        _hitTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tap();
            }
        });

        overflowButton = new OverflowButton(getContext());
        overflowButton.delegate = new OverflowButton.OverFlowClicked() {
            @Override
            public void clicked() {
                overflowClicked();
            }
        };
        addView(overflowButton);

    }

    @Override
    public void refresh() {
        textLabel.setText(_dashboard.title);

        // The layout is loaded only when it is still null, so the thumbnail below always gets one
        // and later refreshes reuse it.
        if (_dashboard.layout == null) {
            _dashboard.loadLayout();
        }

        // Sets visibility at once with no animation; setShared is the animated path.
        if (_dashboard.isSharedWithOthers) {
            _shareBadge.setVisibility(View.VISIBLE);        }
        else {
            _shareBadge.setVisibility(View.INVISIBLE);        }

        overflowButton.setVisibility(_dashboard.hasOverflowMenu() ? View.VISIBLE : View.INVISIBLE);

        _thumbnail.setLayout(_dashboard.layout);
        // Sample dashboards show a fixed name instead of the stored user.
        if(_dashboard.isSample)
        {
            _userLabel.setText("Lorvotor");
        }
        else
        {
            _userLabel.setText(_dashboard.user);
        }

        _dateLabel.setText(StyleSettingsHelper.getNormalStringFromDate(_dashboard.lastModifiedDate));
    }

    private void tap() {
        // Needs the delegate assigned, which the grid column does before binding each cell.
        delegate.navigateToDashboard(this, _dashboard);
    }

    private void overflowClicked() {
        delegate.overflowClicked(this, _dashboard);
    }

    public void setDashboard(DashboardTableObject _dashboard) {
        this._dashboard = _dashboard;
        refresh();
    }

    @Override
    public void setShared(boolean shared) {
        // The frames come from the badge's and the cell's current sizes, so the cell must already
        // be laid out; before layout those sizes are zero.
        final IGAnimatable icon = (IGAnimatable) _shareBadge;
        int margin = (int) (3 * StyleSettingsHelper.helper.density);

        // In Small mode the badge keeps its x and slides down from just above the top edge to the
        // vertical centre. In Large mode it slides from beyond the top-right corner to the
        // top-right, inset by margin. Unsharing swaps the from and to frames.
        if (shared) {
            if (cellMode == DashboardCellMode.Small) {
                icon.setFromFrame(new CGRect(icon.getFrame().x,-_shareBadge.getHeight(),_shareBadge.getWidth(),_shareBadge.getHeight()));
                icon.setToFrame(new CGRect(icon.getFrame().x,getHeight()/2-_shareBadge.getHeight()/2,_shareBadge.getWidth(),_shareBadge.getHeight()));
            }
            else {
                icon.setToFrame(new CGRect(getWidth() - margin - _shareBadge.getWidth(), 0, _shareBadge.getWidth(), _shareBadge.getHeight()));
                icon.setFromFrame(new CGRect(getWidth(), -_shareBadge.getHeight(), _shareBadge.getWidth(), _shareBadge.getHeight()));
            }

        }
        else {
            if (cellMode == DashboardCellMode.Small) {
                icon.setToFrame(new CGRect(icon.getFrame().x,-_shareBadge.getHeight(),_shareBadge.getWidth(),_shareBadge.getHeight()));
                icon.setFromFrame(new CGRect(icon.getFrame().x,getHeight()/2-_shareBadge.getHeight()/2,_shareBadge.getWidth(),_shareBadge.getHeight()));
            }
            else {
                icon.setFromFrame(new CGRect(getWidth() - margin - _shareBadge.getWidth(), 0, _shareBadge.getWidth(), _shareBadge.getHeight()));
                icon.setToFrame(new CGRect(getWidth(), -_shareBadge.getHeight(), _shareBadge.getWidth(), _shareBadge.getHeight()));
            }

        }

        // The badge is made visible before the animation starts, so a badge sliding out can be
        // seen leaving.
        _shareBadge.setVisibility(View.VISIBLE);

        animate(250, new IGAnimating() {

            @Override
            public void animate() {

            }

            @Override
            public boolean tick(float percentage) {
                // Each tick interpolates between the stored frames and lays the badge out again at
                // the new frame.
                icon.setFrame(transitionRect(
                        icon.getFromFrame(),
                        icon.getToFrame(),
                        percentage));
                measureView(_shareBadge, icon.getFrame());
                return true;
            }

            @Override
            public void animationDone() {
                // Reads the dashboard's flag rather than the shared argument, so the final
                // visibility matches the bound model.
                if (!_dashboard.isSharedWithOthers) {
                    _shareBadge.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content is shrunk by a 3dp margin on the right and bottom, and the two shadow strips
        // then fill that band.
        int margin = (int) (3 * StyleSettingsHelper.helper.density);
        int width = MeasureSpec.getSize(widthMeasureSpec) - margin;
        int height = MeasureSpec.getSize(heightMeasureSpec) - margin;
        // Skips layout when the reduced width or height comes to exactly zero.
        if(width == 0 || height == 0){
            return;
        }
        // Treated as thumbnail height over width in both branches: Small divides the height by it,
        // Large multiplies the width by it.
        double aspecdtRatio = StyleSettingsHelper.resolveScreenRatio();
        measureView(_backgroundView, 0,0, width, height);
        // The right strip sits just past the content and is margin wide; the bottom strip sits
        // just below it and is margin tall. Each runs half a margin past the corner.
        measureView(_right,width,0,margin,height + margin / 2);
        measureView(_bottom,0,height,width + margin / 2,margin);
        // Example, Small mode, density 2, spec 406 by 106: margin 6, content 400 by 100, padding
        // 8, thumbnail 84 tall and, at ratio 0.75, 112 wide. Labels start at x 128, are 27 tall at
        // y 9, 36 and 63, and are 400 - 112 - 32 - 60 = 196 wide.
        if (cellMode == DashboardCellMode.Small) {

            int padding = (int) (height * 0.085f);
            int imageheight = height - padding*2;
            int imageWidth = (int) (imageheight / aspecdtRatio);
            measureView(_thumbnail, padding,padding, imageWidth,imageheight);

            measureView(_hitTarget,0,0,width,height);

            int overflowButtonSize = (int) (height * 0.6f);
            int labelPadding = (int) (height * 0.09);
            int labelHeight = (int) ((height - labelPadding*2)/3.0f);
            int labelWidth = width - imageWidth -(padding*4) - overflowButtonSize;
            // Font size is a fraction of the cell height in pixels divided by density, so the text
            // scales with the cell; at height 100 and density 2 this gives 10.
            textLabel.setTextSize(height * 0.2f / StyleSettingsHelper.helper.density);
            measureView(textLabel, imageWidth + padding *2 ,labelPadding,labelWidth,labelHeight);


            _dateLabel.setTextSize(height * .2f / StyleSettingsHelper.helper.density);
            measureView(_dateLabel, imageWidth + padding *2 ,labelPadding + labelHeight,labelWidth,labelHeight);

            _userLabel.setTextSize(height * .2f / StyleSettingsHelper.helper.density);
            measureView(_userLabel,imageWidth + padding *2 , labelPadding + labelHeight * 2,labelWidth,labelHeight);


            measureView(overflowButton,width - overflowButtonSize,height/2-overflowButtonSize/2,overflowButtonSize,overflowButtonSize);

            int badgeSize = (int) (height * 0.4f);
            // The badge sits left of the overflow button and is centred vertically; at height 100
            // it is 40 square at x 300, y 30.
            measureView(_shareBadge,width - overflowButtonSize - badgeSize, height / 2 - badgeSize / 2 ,badgeSize,badgeSize);

        }
        else {
            // Example, Large mode, content 400 by 500, ratio 0.75: padding 10 and thumbnail 380 by
            // 285. Labels start at top 305 with 185 left; the title is 74 tall and date and user
            // are 55 each. overHang is (20 + 185) / 2 = 102, so the labels are 278 wide.
            int padding = (int) (width * 0.025f);
            int imageWidth = width - (padding*2);
            int imageheight = (int) (imageWidth * aspecdtRatio);
            measureView(_thumbnail, padding,padding, imageWidth,imageheight);
            int top = padding*2 + imageheight;
            int availableLabelHeight = height - top - padding;
            int textHeight = (int) (availableLabelHeight * .4f);
            int dateHeight = (availableLabelHeight - textHeight)/2;
            // overHang is the side of the square overflow button in the bottom-right corner; the
            // labels are narrowed by it so they end before the button.
            int overHang = (padding*2 + availableLabelHeight)/2;
            textLabel.setTextSize((textHeight*.525f) / StyleSettingsHelper.helper.density);
            measureView(textLabel, padding, top, imageWidth - overHang,textHeight);
            // The compound assignment truncates back to int: 305 + 66.6 gives 371, so the date
            // starts inside the title's 74-pixel box.
            top += (textHeight*.9);
            float dateTextSize = ((dateHeight*.625f) / StyleSettingsHelper.helper.density);
            _dateLabel.setTextSize(dateTextSize);
            measureView(_dateLabel, padding,top,imageWidth - overHang, dateHeight);
            top += dateHeight;
            _userLabel.setTextSize(dateTextSize);
            measureView(_userLabel, padding,top,imageWidth - overHang, dateHeight);

            measureView(_hitTarget,0,0,width,height);

            measureView(overflowButton,width - overHang, height - overHang, overHang,overHang);
            int badgeSize = (int) (height * 0.25f);

            // The badge is a quarter of the content height and is pinned to the top-right, the
            // corner that setShared's Large frames also use.
            measureView(_shareBadge,width - badgeSize,0,badgeSize,badgeSize);
        }


    }
}
