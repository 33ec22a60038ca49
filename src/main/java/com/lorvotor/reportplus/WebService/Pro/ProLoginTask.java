/*
 * Logs in to the Pro server by POSTing the user name and password as a JSON body, and stores the
 * returned cookie data through App. The request goes to App.RP_PRO_URL with the product named as
 * ReportPlus. On a JSON reply, responseCompleted copies five fields into a LoginCookie, saves it
 * with App.setLoginCookie and reports true.
 */
package com.lorvotor.reportplus.WebService.Pro;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.WebService.LoginCookie;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import org.json.JSONObject;

public class ProLoginTask extends WebServiceBase<Boolean> {
    String _userName;
    String _password;

    public ProLoginTask(String userName, String password, WebServiceResultDelegate<Boolean> delegate){
        super(delegate);
        _userName = userName;
        _password = password;
    }

    @Override
    public boolean needsAuthentication() {
        return true;
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Post;
    }

    @Override
    public String rootUrl() {
        return App.RP_PRO_URL;
    }

    @Override
    public String task() {return "api/loginService/login"; }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON;
    }

    @Override
    public Boolean responseCompleted(JSONObject response) throws Exception {
        // optString gives an empty string for any missing field, so a reply without the cookie
        // fields still saves a cookie with empty values and returns true.
        LoginCookie cookie = new LoginCookie();
        cookie.cookieName = response.optString("CookieName");
        cookie.cookieValue = response.optString("CookieValue");
        cookie.userDisplayName = response.optString("UserDisplayName");
        cookie.message = response.optString("Message");
        cookie.userId = response.optString("UserId");
        App.setLoginCookie(cookie);
        return true;
    }

    @Override
    public String entityMessage() throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("UserName" , _userName);
        jsonParams.put("Password" , _password);
        jsonParams.put("Product" , "ReportPlus");
        return jsonParams.toString();
    }
}
