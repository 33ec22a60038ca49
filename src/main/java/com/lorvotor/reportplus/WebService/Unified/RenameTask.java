/*
 * Renames a repository item. It sends a PUT to api/repository/Rename with the item id and the new
 * name, and returns the server's boolean answer unchanged.
 */
package com.lorvotor.reportplus.WebService.Unified;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RenameTask extends CommonPutWebServiceBase<Boolean> {
    String _contentId;
    String _newname;

    /**
     * RenameTask
     */
    public RenameTask(String id, String newTitle, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);

        _contentId = id;
        _newname = newTitle;
    }

    @Override
    public String task() {
        return "api/repository/Rename";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.BOOL;
    }

    @Override
    public Boolean responseCompleted(boolean response) throws Exception {
        return response;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        callParams.add(new BasicNameValuePair("id", _contentId));
        // The new name is sent as given under newName; it is neither trimmed nor checked for
        // emptiness.
        callParams.add(new BasicNameValuePair("newName", _newname));
    }
}
