/*
 * Logs into the enterprise repository by passing the user name and password to ProLoginTask and
 * pointing the request at the configured repository URL. It fetches the metadata of item "0" with
 * a GET, and success only means a JSON object came back; its contents are not examined. The
 * authentication domain comes from the locally stored account named in the configuration.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.WebService.Pro.ProLoginTask;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Class that handles the task when logging into Enterprise.
 */

public class EnterpriseLoginTask extends ProLoginTask {

    public EnterpriseLoginTask(String userName, String password, WebServiceResultDelegate<Boolean> delegate) {
        super(userName, password, delegate);
    }

    @Override
    public String getAuthDomain() {
        // The domain stays an empty string when no account name is configured or when the named
        // account is not in the local Accounts table.
        String authDomain = "";

        // Verify if there is an account configured
        String accountName = ConfigurationManager.RPServerRepositoryAccount();
        if (!accountName.isEmpty()) {
            AccountTableObject accountTableObject = DashboardsSQLiteHelper.Accounts.get(accountName);
            if (accountTableObject != null) {
                authDomain = accountTableObject.domain;
            }

        }
        return authDomain;
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Get;
    }

    @Override
    public Boolean responseCompleted(JSONObject jsonObject) throws Exception {
        // If response exists, the login was successful
        return jsonObject != null;
    }

    @Override
    public String task() {
        String task = "api/Repository/GetMetadata";
        // The leading slash is added only when the root lacks a trailing one. For example, a root
        // "host/app" gets "/api/Repository/GetMetadata", and "host/app/" gets the path without the
        // slash.
        if (!rootUrl().endsWith("/")){
            task = "/" + task;
        }
        return task;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> params) {
        // Item "0" is asked for only to prove the credentials work, and the metadata returned is
        // thrown away in responseCompleted.
        params.add(new BasicNameValuePair("id", "0"));
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.JSON;
    }

    @Override
    public String rootUrl() {
        return ConfigurationManager.RPServerRepositoryURL();
    }
}
