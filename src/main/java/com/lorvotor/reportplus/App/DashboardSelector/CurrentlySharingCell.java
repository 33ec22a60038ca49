/*
 * Grid cell for one user a resource is shared with: the email, or the "you" string, on the left
 * and a permission drop-down on the right. setResource compares the entry's email with the owner
 * and the signed-in user, and its permission ordinal with maxPermission, to choose the text color
 * and whether the drop-down shows. Drop-down clicks go to the delegate, and setPermissions writes
 * a new permission back into the bound entry.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lorvotor.controls.Grid.IGGridViewCell;
import com.lorvotor.reportplus.AppThemes.AppThemeHelper;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.UI.Controls.DropDownPicker;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;

public class CurrentlySharingCell extends IGGridViewCell
{
    /**
     * Last value passed to setPermissions; the same value is also written into the entry.
     */
    SharePermission _permission;
    RPShareResourceUserEntry _userEntry;

    public DropDownPicker _dropDownPicker;
    TextView _email;
    /**
     * maxPermission and owner are fixed when the cell is created, so a reused cell keeps the
     * values it was built with.
     */
    SharePermission maxPermission;
    String owner;

    public SharingViewCallbackDelegate delegate;

    public CurrentlySharingCell(Context context, String reuseIdentifier, SharePermission maximumPermission, String dashboardOwner)
    {
        super(context, reuseIdentifier);
        maxPermission = maximumPermission;
        owner = dashboardOwner;
        _email = new TextView(context);
        _email.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
        _email.setBackgroundColor(Color.TRANSPARENT);
        _email.setTextSize(14);
        _email.setTypeface(AppThemeHelper.currentTheme().defaultFontName());
        _email.setGravity(Gravity.CENTER_VERTICAL);
        _email.setSingleLine(true);
        addView(_email);

        // The picker starts with the CanView icon; setResource replaces it with the entry's own
        // permission.
        _dropDownPicker = new DropDownPicker(context, SharePermissionDropDownHelper.getPathIconString(SharePermission.SharingPermissionCanView), false);
        _dropDownPicker.setBackgroundColor(Color.WHITE);
        _dropDownPicker.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The delegate may be unset; the column assigns it on each bind, and a click
                // before then does nothing.
                if (delegate != null)
                {
                    delegate.SharingCellDropDownClicked(CurrentlySharingCell.this);
                }
            }
        });
        _dropDownPicker.setVisibility(View.VISIBLE);
        setBackgroundColor(Color.WHITE);

        addView(_dropDownPicker);
    }

    /**
     * The entry is disabled when it is the owner, or when the owner string is empty and it is the
     * signed-in user. Email comparisons use String.equals, so they are exact and case-sensitive.
     */
    public void setResource(RPShareResourceUserEntry resource)
    {
        _userEntry = resource;
        boolean disabled = false;
        if(resource.emailAddress.equals(owner) || (owner.isEmpty() && resource.emailAddress.equals
                (DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName)))
        {
            disabled = true;
        }
        _dropDownPicker.setSelectedIcon(SharePermissionDropDownHelper.getPathIconString(_userEntry.getSharePermission()));
        // The editable branch needs all three: not disabled, an entry permission ordinal at least
        // maxPermission's, and not the signed-in user; with maxPermission ordinal 1, another
        // user's entry of ordinal 2 shows its picker in mainTitleColor.
        if(!disabled && maxPermission.ordinal() <= resource.getSharePermission().ordinal() && !resource.emailAddress.equals
                (DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName))
        {
            _dropDownPicker.setVisibility(View.VISIBLE);
            _email.setText(_userEntry.getEmailAddress());
            _email.setTextColor(AppThemeHelper.currentTheme().mainTitleColor());
        }
        else
        {
            _email.setTextColor(AppThemeHelper.currentTheme().itemTitleColor());
            _email.setText(resource.getEmailAddress());
            // Every path through this branch sets the picker's visibility, which matters because
            // cells are reused: the signed-in user's row reads "you" and shows it, but the next
            // check hides it again when the entry is disabled or its ordinal is below
            // maxPermission's.
            if(resource.emailAddress.equals(DashboardsSQLiteHelper.RPLogins.currentSignedInUser().userName))
            {
                _dropDownPicker.setVisibility(View.VISIBLE);
                _email.setText(R.string.you);
            }
            if(disabled || maxPermission.ordinal() > resource.getSharePermission().ordinal())
            {
                _dropDownPicker.setVisibility(View.INVISIBLE);
            }
        }
        invalidate();
    }

    /**
     * Must follow setResource, since it writes the new permission into the bound entry.
     */
    public void setPermissions(SharePermission p)
    {
        _permission = p;
        _userEntry.setSharePermission(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With density 2 and width 600, margin is 20 and the picker 130 wide; the email spans x 20
        // to 450 and the picker x 450 to 580.
        int margin = (int)(10 * StyleSettingsHelper.helper.density);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int iconWidth = (int)(65 * StyleSettingsHelper.helper.density);

        int measureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        int iconSpec = MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY);
        _dropDownPicker.measure(iconSpec, measureSpec);

        measureSpec = MeasureSpec.makeMeasureSpec(w - iconWidth, MeasureSpec.EXACTLY);

        measureView(_email, margin, 0, w - iconWidth - 2 * margin, h);
        measureView(_dropDownPicker, w - iconWidth - margin, 0, _dropDownPicker.getMeasuredWidth(), h);
    }
}
