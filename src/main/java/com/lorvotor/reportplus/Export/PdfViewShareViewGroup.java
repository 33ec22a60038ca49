/*
 * Offers Share, Open and Preview actions for a generated PDF. Share and Open build a content URI
 * from a fixed provider authority plus the file name and pass an intent to a system chooser, while
 * Preview pushes PdfPreviewViewGroup onto the dialog stack. The footer Exit button closes the
 * whole dialog, and Back pops only this page, returning to the page underneath.
 */
package com.lorvotor.reportplus.Export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.lorvotor.reportplus.R;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogManager;

import java.io.File;
import java.util.ArrayList;

public class PdfViewShareViewGroup extends DialogContentViewGroupBase {

    @Override
	public String getHeaderText() {
        return getResources().getString(R.string.pdfViewShare_headerText);
    }

    public PdfViewShareViewGroup(final Context context, final File pdfFile, final String dashboardTitle) {
        super(context);
        
        // The intent carries the PDF as a stream, the dashboard title as subject, and a signature
        // with a link as body text.
        Button shareBtn = createButton(R.string.pdfViewShare_shareText, new OnClickListener(){
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("application/pdf");
                
               
                // Only the file name goes into the URI; the file's directory is not part of it.
                Uri contentUri = Uri.parse("content://com.lorvotor.reportplus.Utils.provider/" + pdfFile.getName());
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                share.putExtra(Intent.EXTRA_SUBJECT, dashboardTitle);
                // The body is HTML-parsed into styled text: the signature string, then a link to
                // the app URL labelled with the app name.
                share.putExtra(Intent.EXTRA_TEXT,   Html.fromHtml(getResources().getString(R.string.emailSig) + " <a href=\"" + getResources().getString(R.string.RPlusURl) + "\">" + getResources().getString(R.string.app_name) +"</a>"));
                
                Intent chooser = Intent.createChooser(share, getResources().getString(R.string.pdfViewShare_shareText));
                getContext().startActivity(chooser);
                
                
            }});
        
        addView(shareBtn);
        
        Button openBtn = createButton(R.string.pdfViewShare_openText, new OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Built the same way as the share URI, so both actions point at the same file.
                Uri contentUri = Uri.parse("content://com.lorvotor.reportplus.Utils.provider/" + pdfFile.getName());
                intent.setDataAndType(contentUri, "application/pdf");

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.pdfViewShare_openText));
                getContext().startActivity(chooser);

                
            }});
        
        addView(openBtn);
        
        Button previewBtn = createButton(R.string.pdfViewShare_previewText, new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Each click builds a new preview, which reads the whole file into memory again.
                PdfPreviewViewGroup pdfPreviewViewGroup = new PdfPreviewViewGroup(context, pdfFile);
                DialogManager.push(pdfPreviewViewGroup);
            }});
        
        addView(previewBtn);
    }
    /**
     * Exit closes the entire dialog stack, unlike the export page's Exit which pops a single page;
     * Back pops only this page.
     */
    @Override
    protected ArrayList<Button> makeButtons(){
        ArrayList<Button> buttons = new ArrayList<Button>();
        
         Button exitButton = createButton(R.string.dialogMgr_exit, new OnClickListener(){
            @Override
            public void onClick(View v) {
                DialogManager.closeDialog();
            }});
         buttons.add(exitButton);
         
         Button backButton = createButton(R.string.dialogMgr_back, new OnClickListener(){
             @Override
             public void onClick(View v) {
                  DialogManager.pop();
             }});
          buttons.add(backButton);
         
         return buttons;
    }
    
   
}
