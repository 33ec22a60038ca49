// Stand-in for MuPDF's MuPDFCore (a native PDF renderer that no Maven artifact serves). It opens the
// document with the platform's android.graphics.pdf.PdfRenderer and renders pages to bitmaps.
package com.lorvotor.reportplus.MuPdfUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;

public class MuPDFCore {
    final PdfRenderer _renderer;

    public MuPDFCore(Context context, String path) throws Exception {
        _renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY));
    }

    /**
     * PdfRenderer reads files only, so the buffer is written to a file in the cache directory.
     */
    public MuPDFCore(Context context, byte[] buffer, String type) throws Exception {
        File file = File.createTempFile("document", ".pdf", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        out.write(buffer);
        out.close();
        _renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public int countPages() {
        return _renderer.getPageCount();
    }

    /**
     * Renders a page on white at the given width, keeping its proportions.
     */
    public synchronized Bitmap drawPage(int page, int width) {
        PdfRenderer.Page p = _renderer.openPage(page);
        int height = Math.max(1, width * p.getHeight() / Math.max(1, p.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        p.close();
        return bitmap;
    }
}
