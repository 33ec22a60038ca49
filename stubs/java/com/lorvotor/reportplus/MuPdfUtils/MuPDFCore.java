// Stand-in for MuPDF's MuPDFCore (a native PDF renderer that no Maven artifact serves). It opens the
// document with Apache PDFBox, gives its page count and page sizes (in points), and renders a page
// through java.awt into an android Bitmap.
package com.lorvotor.reportplus.MuPdfUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class MuPDFCore {
    final PDDocument _document;
    final PDFRenderer _renderer;

    public MuPDFCore(Context context, String path) throws Exception {
        this(Loader.loadPDF(new File(path)));
    }

    public MuPDFCore(Context context, byte[] buffer, String type) throws Exception {
        this(Loader.loadPDF(buffer));
    }

    private MuPDFCore(PDDocument document) {
        _document = document;
        _renderer = new PDFRenderer(document);
    }

    public int countPages() {
        return _document.getNumberOfPages();
    }

    public PointF getPageSize(int page) {
        PDRectangle box = _document.getPage(page).getCropBox();
        return new PointF(box.getWidth(), box.getHeight());
    }

    /**
     * Renders the page on white, scaled to the bitmap's width, into the bitmap.
     */
    public synchronized void drawPage(Bitmap bitmap, int page) {
        try {
            BufferedImage image = _renderer.renderImage(page, bitmap.getWidth() / getPageSize(page).x, ImageType.RGB);
            int width = Math.min(bitmap.getWidth(), image.getWidth());
            int height = Math.min(bitmap.getHeight(), image.getHeight());
            bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
