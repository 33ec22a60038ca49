// Stand-in for MuPDF's MuPDFPageAdapter (a native PDF viewer's page adapter): one image view per
// page, a bitmap of the list's width in the page's proportions that the core renders into.
package com.lorvotor.reportplus.MuPdfUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
    final Context _context;
    final MuPDFCore _core;

    /**
     * The listener is the viewer's file picker hook, which the stand-in has no use for.
     */
    public MuPDFPageAdapter(Context context, Object listener, MuPDFCore core) {
        _context = context;
        _core = core;
    }

    @Override
    public int getCount() {
        return _core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView page = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(_context);
        page.setAdjustViewBounds(true);
        PointF size = _core.getPageSize(position);
        int width = Math.max(1, parent.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, Math.round(width * size.y / size.x)), Bitmap.Config.ARGB_8888);
        _core.drawPage(bitmap, position);
        page.setImageBitmap(bitmap);
        return page;
    }
}
