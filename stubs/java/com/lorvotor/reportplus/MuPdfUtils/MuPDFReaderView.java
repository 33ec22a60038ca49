// Stand-in for MuPDF's MuPDFReaderView (a native PDF viewer): a scrolling list of the adapter's
// pages.
package com.lorvotor.reportplus.MuPdfUtils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class MuPDFReaderView extends ListView {
    /**
     * Set by the owner around a resize; the stand-in lays pages out afresh on refresh instead.
     */
    public String growthDir;
    public Point mCurrentOldSize;

    public MuPDFReaderView(Context context) {
        super(context);
    }

    /**
     * The stand-in shows no links.
     */
    public void setLinksEnabled(boolean enabled) {
    }

    /**
     * Renders the pages again, for the view's current width.
     */
    public void refresh(boolean reflow) {
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Size of the page shown at the top.
     */
    public Point currentPageSize() {
        View page = getChildAt(0);
        return page == null ? new Point() : new Point(page.getWidth(), page.getHeight());
    }
}
