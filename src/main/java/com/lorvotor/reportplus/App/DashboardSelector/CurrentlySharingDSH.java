/*
 * Datasource helper for the sharing grid that always shows section headers. Each header is a
 * CurrentlySharingSectionCell, reused under the "section" identifier, that takes its permission
 * from the first entry in its section.
 */
package com.lorvotor.reportplus.App.DashboardSelector;

import android.content.Context;

import com.lorvotor.controls.Grid.IGGridView;
import com.lorvotor.controls.Grid.IGGridViewDatasourceHelper;
import com.lorvotor.controls.Grid.IGGridViewSectionHeaderCell;
import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;

import java.util.ArrayList;

public class CurrentlySharingDSH extends  IGGridViewDatasourceHelper
{
    @Override
    public boolean shouldAlwaysDisplaySectionHeaders()
    {
        return true;
    }

    @Override
    public IGGridViewSectionHeaderCell getSectionHeaderCell(IGGridView gridView, int section)
    {
        CurrentlySharingSectionCell cell = (CurrentlySharingSectionCell)gridView.dequeueReusableCellWithIdentifier("section");
        if (cell == null)
        {
            // The stored context is used only to build new headers; reused ones come back through
            // the "section" identifier.
            cell = new CurrentlySharingSectionCell(context, "section");
        }

        String key = _sections.get(section);

        ArrayList<Object> resources = this._sectionData.get(key);

        // The first entry's permission labels the whole section; a missing or empty section leaves
        // the header's permission as it was.
        if (resources != null && resources.size() > 0)
        {
            RPShareResourceUserEntry r = (RPShareResourceUserEntry) resources.get(0);

            SharePermission permission = r.getSharePermission();

            cell.setPermissions(permission);
        }

        return cell;
    }

    Context context;

    public CurrentlySharingDSH(Context context)
    {
        this.context = context;
    }
}
