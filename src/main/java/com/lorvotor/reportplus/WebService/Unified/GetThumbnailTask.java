/*
 * Fetches an item's thumbnail. It sends the id to api/repository/GetThumbnail as a GET and decodes
 * the returned bytes into an Android Bitmap.
 */
package com.lorvotor.reportplus.WebService.Unified;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetThumbnailTask extends CommonGetWebServiceBase<Bitmap> {

    String _id;

    /**
     * GetThumbnailTask
     */
    public GetThumbnailTask(String id, WebServiceResultDelegate<Bitmap> delegate) {
        super(delegate);

        _id = id;
    }

    @Override
    public String task() {
        return "api/repository/GetThumbnail";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.BYTE_ARRAY;
    }

    @Override
    public Bitmap responseCompleted(byte[] bytes) throws Exception {
        // decodeByteArray returns null for bytes that are not a supported image, so the delegate
        // can receive a null Bitmap.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void addParams(LinkedList<NameValuePair> params) {
        params.add(new BasicNameValuePair("id", _id));
    }
}
