/*
 * Moves a repository item into another folder. It sends a PUT to api/repository/Move with the item
 * id and the target folder id, and returns the server's boolean answer unchanged.
 */
package com.lorvotor.reportplus.WebService.Unified;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoveContentTask extends CommonPutWebServiceBase<Boolean> {
    String _contentId;
    String _targetFolderId;

    /**
     * MoveContentTask
     */
    public MoveContentTask(String id, String targetFolderId, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);

        _contentId = id;
        _targetFolderId = targetFolderId;
    }

    @Override
    public HTTPType getHTTPType() {
        // Gives the same PUT that CommonPutWebServiceBase already returns.
        return HTTPType.Put;
    }

    @Override
    public String task() {
        return "api/repository/Move";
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
        // Both values are sent as given: id names the item being moved and targetFolder names the
        // destination.
        callParams.add(new BasicNameValuePair("id", _contentId));
        callParams.add(new BasicNameValuePair("targetFolder", _targetFolderId));
    }
}
