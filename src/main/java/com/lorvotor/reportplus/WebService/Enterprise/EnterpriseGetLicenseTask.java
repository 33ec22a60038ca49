/*
 * Requests the product license from the enterprise validation server with an authenticated GET and
 * stores the raw string reply through FileManager. The query identifies the product, platform,
 * device description, unique device ID, app version and app type. EnterpriseGetConfigTask extends
 * this class and keeps every setting except the endpoint and the reply handling.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.lorvotor.reportplus.App.App;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Class that gets called when getting the license for the application.
 */
public class EnterpriseGetLicenseTask extends WebServiceBase<Boolean> {

    public EnterpriseGetLicenseTask(WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);
    }

    @Override
    public String rootUrl() {
        return App.RP_ENTERPRISE_VALIDATION_URL;
    }

    @Override
    public String task() {
        return "api/featuresActivation/license";
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.STRING;
    }

    @Override
    public Boolean responseCompleted(String response) {
        // The reply is not checked: whatever string arrives is handed to FileManager and true is
        // returned. EnterpriseGetConfigTask, by contrast, returns false on an empty reply.
        FileManager.saveLicenseFile(response);
        return true;
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Get;
    }

    @Override
    public boolean needsAuthentication() {
        return true;
    }

    @Override
    public void addParams(LinkedList<NameValuePair> callParams) {
        callParams.add(new BasicNameValuePair("Product", "ReportPlus"));
        callParams.add(new BasicNameValuePair("Platform", "Android"));
        callParams.add(new BasicNameValuePair("DeviceType", App.getDeviceDescription()));
        callParams.add(new BasicNameValuePair("DeviceId", App.getUniqueDeviceID()));
        // The version is a fixed literal, not read from the installed package, so it changes only
        // when this line is edited.
        callParams.add(new BasicNameValuePair("AppVersion", "1.6.37"));
        callParams.add(new BasicNameValuePair("AppType", "Enterprise"));
    }
}
