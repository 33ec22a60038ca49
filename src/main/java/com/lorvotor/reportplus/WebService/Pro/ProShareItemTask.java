/*
 * Shares one repository item with a list of users and asks the server to email them. The item id
 * goes in the request parameters, while the recipients, message and email flag go in a JSON POST
 * body. The server's boolean reply is returned as is.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.WebService.Objects.RPShareResourceUserEntry;
import com.lorvotor.reportplus.WebService.Unified.CommonPostWebServiceBase;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProShareItemTask extends CommonPostWebServiceBase<Boolean> {
    String _contentId;
    List<RPShareResourceUserEntry> _userEntries;
    String _message;

    public ProShareItemTask(String id, List<RPShareResourceUserEntry> userEntries,  String message, WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);
        _contentId = id;
        _userEntries = userEntries;
        _message = message;

        // A null message becomes an empty string, so the Message field is always present in the
        // body.
        if(_message == null) _message = "";
    }

    @Override
    public String task() {
        return "/api/repository/ShareAndEmail";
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
    public String entityMessage() throws Exception {
        JSONObject root = new JSONObject();
        JSONArray userArray = new JSONArray();
        // Each entry becomes an object with Email, Permission in the form given by toSharedString,
        // and CanShare. _userEntries must be non-null, and an empty list sends an empty SharedWith
        // array.
        for(int i=0; i<_userEntries.size(); i++){
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("Email", _userEntries.get(i).emailAddress);
            jsonObj.put("Permission", _userEntries.get(i).permission.toSharedString());
            jsonObj.put("CanShare", _userEntries.get(i).getCanShare());

            userArray.put(jsonObj);
        }
        root.put("SharedWith", userArray);
        root.put("Message", _message);
        // Always true, so every share sent through this task asks for an email to the recipients.
        root.put("SendEmailToRecipient", true);
        return root.toString();
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        callParams.add(new BasicNameValuePair("id", _contentId));

    }
}
