/*
 * Uploads a file to the repository upload endpoint and parses the JSON reply into element metadata
 * for the supplied delegate. Each override supplies one piece of the request: the endpoint path,
 * the content id parameter, the JSON body holding the title and file contents, and the parser for
 * the reply.
 */
package com.lorvotor.reportplus.WebService.Unified;

import android.util.Base64;

import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.WebService.Objects.RPRepositoryElementMetadata;
import com.lorvotor.reportplus.WebService.Objects.Utils;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.io.File;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadTask extends CommonPostWebServiceBase<RPRepositoryElementMetadata> {

    String _contentId;
    String _title;
    File _file;

    public UploadTask(String contentId, String title, File file, WebServiceBase.WebServiceResultDelegate<RPRepositoryElementMetadata> doneMethod) {
        super(doneMethod);
        _contentId = contentId;
        _title = title;
        _file = file;
    }

    @Override
    public String task() {
        return "api/repository/Upload";
    }

    @Override
    public WebServiceBase.WebServiceResponseType responseType() {
        return WebServiceBase.WebServiceResponseType.JSON;
    }

    @Override
    public RPRepositoryElementMetadata responseCompleted(JSONObject json) throws Exception {
        return Utils.parseRPRepositoryElementMetadata(json);
    }

    @Override
    public void addParams(LinkedList<NameValuePair> list) {
        list.add(new BasicNameValuePair("id", _contentId));
    }

    @Override
    public String entityMessage() throws Exception {
        JSONObject object = new JSONObject();
        object.put("Name", _title);
        String content = "";
        // The whole file is read into memory, and the Base64 text is about four thirds of its
        // size: 3 bytes become 4 characters.
        byte[] bytes = FileManager.readFile(_file);
        // NO_WRAP keeps the encoded content on one line, so no line breaks are added inside the
        // JSON string value.
        content += Base64.encodeToString(bytes, Base64.NO_WRAP);
        object.put("Content", content);

        return object.toString();
    }
}
