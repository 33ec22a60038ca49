/*
 * A WebView that is always built with the context from UIApplication.getAppContext(), so callers
 * pass no Context.
 */
package com.lorvotor.controls;

import android.webkit.WebView;

public class CPWebView extends WebView {

    public CPWebView (){
        super(UIApplication.getAppContext());
    }
}
