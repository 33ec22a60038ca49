/*
 * Grid cell for one folder row: a folder icon, the folder title and an overflow button over a
 * transparent hit target, on the theme's secondary item color. setFolder binds the folder and
 * calls refresh, which sets the title, the overflow button's visibility and an icon that differs
 * for folders shared with others. Taps go to the delegate's navigateToFolder and overflow clicks
 * to its overflowClicked, both with this cell and the folder. onMeasure uses the same arrangement
 * whatever cellMode is.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardFolderTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.DashboardResourceObject;
import com.lorvotor.reportplus.UI.Controls.OverflowButton;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.UI.Utils.Xaml.PathIcon;

public class DashboardFolderCell extends DashboardCellBase {
    /**
     * Must be set through setFolder before refresh or either click handler runs.
     */
    DashboardFolderTableObject _folder;
    View _hitTarget;

    PathIcon _folderIcon;

    @Override
    public DashboardResourceObject getResource() {
        return  _folder;
    }

    public DashboardFolderCell(Context context, String styleKey, DashboardCellMode cellMode) {
        super(context, styleKey, cellMode);

        /* Setup Label */
        textLabel.setTextColor(AppThemeHelper.currentTheme().secondaryItemTitleColor());
        textLabel.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        textLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textLabel.setMaxLines(1);
        textLabel.setEllipsize(TextUtils.TruncateAt.END);
        textLabel.setSingleLine(true);

        _folderIcon = new PathIcon(context);
        _folderIcon.color = AppThemeHelper.currentTheme().secondaryItemTitleColor();
        addView(_folderIcon);

        /* Customize */
        setBackgroundColor(AppThemeHelper.currentTheme().secondaryItemColor());


        _hitTarget = new View(getContext());
        _hitTarget.setBackgroundColor(Color.TRANSPARENT);
        _hitTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked();
            }
        });
        // Added before the overflow button, so the button lies above it and keeps its own clicks
        // while the rest of the cell navigates.
        addView(_hitTarget);

        overflowButton = new OverflowButton(getContext());
        overflowButton.delegate = new OverflowButton.OverFlowClicked() {
            @Override
            public void clicked() {
                overflowClicked();
            }
        };
        addView(overflowButton);
    }

    public OverflowButton getOverflowButton() {
        return overflowButton;
    }

    public void clicked() {
        delegate.navigateToFolder(this, _folder);
    }

    public void overflowClicked() {
        delegate.overflowClicked(this, _folder);
    }

    public void setFolder(DashboardFolderTableObject _folder) {
        this._folder = _folder;
        refresh();
    }

    @Override
    public void refresh() {
        textLabel.setText(_folder.title);
        // Shows the button only when the folder reports an overflow menu; INVISIBLE keeps its
        // space in the layout.
        overflowButton.setVisibility(_folder.hasOverflowMenu() ? View.VISIBLE : View.INVISIBLE);
        if (_folder.isSharedWithOthers) {
            _folderIcon.setIconKey("FolderShared");
        }
        else {
            _folderIcon.setIconKey("Folder");
        }
    }

    /**
     * Example, cell 400 by 60: padding 16 and icon 24 square at x 16, y 18. The overflow button
     * fills a 60 square at x 340. The label starts at x 56, spans the full height and is 400 - 48
     * - 60 = 292 wide.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float paddding = width * .04f;
        float imageHeight = height * 0.4f;
        measureView(_folderIcon, (int) paddding, (int) (height / 2 - imageHeight / 2.0f), (int) imageHeight, (int) imageHeight);
        float overflowSize = height;
        // Text size is 0.3 of the height in pixels divided by density.
        textLabel.setTextSize((height * 0.3f) / StyleSettingsHelper.helper.density);
        measureView(textLabel, (int) (paddding * 2 + imageHeight),0, (int) (width - (paddding * 3) - overflowSize), height);
        measureView(overflowButton,(int) (width - overflowSize),(int) (height / 2 - overflowSize / 2.0f), (int) overflowSize, (int) overflowSize);
        measureView(_hitTarget,0,0,width,height);
    }
}
