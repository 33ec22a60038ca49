/*
 * Base for tasks that call the app's own server. Pro builds use a fixed URL and a session cookie;
 * other builds use the configured repository URL with NTLM credentials and an optional account
 * domain. execute adds a login round-trip before the request when a Pro build has no cookie yet.
 */
package com.lorvotor.reportplus.WebService;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.SqlLiteDatabase.DashboardsSQLiteHelper;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.AccountTableObject;
import com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels.RPlusTableObject;
import com.lorvotor.reportplus.WebService.Pro.ProLoginTask;

public abstract class CommonWebServiceBase<T> extends  WebServiceBase<T> {

    public CommonWebServiceBase(WebServiceResultDelegate<T> delegate){
        super(delegate);
    }

    @Override
    public String rootUrl() {
        // The non-Pro root gets a trailing "/" because WebServiceBase joins rootUrl and task with
        // no separator.
        return (App.TYPE == App.ReportPlusAppType.Pro) ? App.RP_PRO_URL : ConfigurationManager.RPServerRepositoryURL() + "/";
    }

    @Override
    public void execute() {
        // A Pro build with no cookie logs in first, using the stored user, and runs the request
        // only from the login's completion callback. The Boolean result is not checked. A login
        // failure, or no signed-in user, goes straight to the delegate's failure callback, so the
        // request itself never runs.
        if(App.getLoginCookie() == null && App.TYPE == App.ReportPlusAppType.Pro){
            final RPlusTableObject obj = DashboardsSQLiteHelper.RPLogins.currentSignedInUser();
            if(obj != null){
                // Log in first, then run the actual request
                ProLoginTask loginTask = new ProLoginTask(obj.userName, obj.getPassword(), new WebServiceResultDelegate<Boolean>()
                {
                    @Override
                    public void onWebServiceCompleted(Boolean result)
                    {
                        // The qualified super call reaches WebServiceBase.execute directly;
                        // calling this override again would repeat the cookie check.
                        CommonWebServiceBase.super.execute();
                    }

                    @Override
                    public void onWebServiceFailed(Exception ex)
                    {
                        _delegate.onWebServiceFailed(ex);
                    }
                });
                loginTask.execute();
            }
            else{
                _delegate.onWebServiceFailed(new Exception("No credentials."));
            }
        }
        else{
            super.execute();
        }
    }

    @Override
    public boolean needsAuthentication() {
        // Only non-Pro builds get NTLM credentials on the client; Pro builds rely on the cookie
        // from getCookie.
        return App.TYPE != App.ReportPlusAppType.Pro;
    }

    @Override
    public LoginCookie getCookie() {
        return App.getLoginCookie();
    }

    @Override
    public String getAuthDomain() {
        // An empty account name skips the lookup, and an unknown account falls back to the base
        // domain, which is null.
        String repositoryAccount = ConfigurationManager.RPServerRepositoryAccount();
        if(!repositoryAccount.isEmpty()){
            AccountTableObject tableObject = DashboardsSQLiteHelper.Accounts.get(repositoryAccount);

            if(tableObject != null){
                return tableObject.domain;
            }
        }

        return super.getAuthDomain();
    }
}
