/*
 * Shows an exported PDF inside a dialog page. The constructor reads the whole file into memory,
 * opens it with MuPDFCore and binds a page adapter to a MuPDFReaderView; any exception is logged,
 * leaving the reader absent or without an adapter. Measuring sizes the reader to the container's
 * height, and the first layout of the reader triggers a single refresh.
 */
package com.lorvotor.reportplus.Export;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lorvotor.reportplus.MuPdfUtils.MuPDFCore;
import com.lorvotor.reportplus.MuPdfUtils.MuPDFPageAdapter;
import com.lorvotor.reportplus.MuPdfUtils.MuPDFReaderView;
import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Utils.FileManager;

import java.io.File;

public class PdfPreviewViewGroup extends DialogContentViewGroupBase {

    MuPDFReaderView _mDocView;
    public PdfPreviewViewGroup(Context context, File pdfFile) {
        super(context);
        try
        {
            byte[] mBuffer = FileManager.readFile(pdfFile);
            _mDocView = new MuPDFReaderView(context);
            // The reader is added before the document is opened, so a failure while opening leaves
            // it attached but with no adapter.
            addView(_mDocView);
            _mDocView.setLinksEnabled(true);
            MuPDFCore core   = new MuPDFCore(context, mBuffer, null);
            MuPDFPageAdapter muPadeAdapter = new MuPDFPageAdapter(context, null, core);
            _mDocView.setAdapter(muPadeAdapter);
        }
        catch(Exception ex)
        {
        	Log.e("PdfPreviewViewGroup", "Unable to open exported PDF", ex);
        }
    }

    @Override
	public String getHeaderText() {
        return getResources().getString(R.string.pdfViewShare_headerText);
    }
    /**
     * Cleared after the first refresh so later layout passes do not refresh the reader again.
     */
    boolean init =  true;
    
    @Override
    public void layoutView(View view){
    	super.layoutView(view);
    	
        if (init && _mDocView == view){
        	_mDocView.refresh(false);
        	init = false;
        }
	}
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes from containerActualHeight instead of the incoming spec, and is
        // reported back as an exact size.
        int height = containerActualHeight;
        
        if (_mDocView != null) {
            measureView(_mDocView, 0, 0, width, height);
        }

        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
   
}
