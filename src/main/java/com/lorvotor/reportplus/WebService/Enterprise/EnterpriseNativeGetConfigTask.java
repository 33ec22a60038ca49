/*
 * Downloads a plist straight from the configured configuration URL with an unauthenticated GET. It
 * saves the plist as the configuration file if it parses to at least one entry. Unlike
 * EnterpriseGetConfigTask, it does not pass repository settings to ConfigurationManager.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.Parsers.PlistParser;
import com.lorvotor.reportplus.WebService.WebServiceBase;

import java.util.Hashtable;

/**
 * Get Configuration for enterprise by reading the plist served at the configuration URL.
 */
public class EnterpriseNativeGetConfigTask  extends WebServiceBase<Boolean>  {

    public EnterpriseNativeGetConfigTask(WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);
    }

    @Override
    public String task() {
    // With an empty task path, the request goes to the configuration URL exactly as configured.
    return "";
}

    @Override
    public Boolean responseCompleted(String response) {
        Boolean result = false;

        Hashtable<String, Object> contents = PlistParser.parseContents(response);
        // A reply that parses to an empty dictionary returns false and nothing is written.
        if(contents.values().size() > 0){
            FileManager.saveConfigFile(response);
            result = true;
        }

        return result;
    }

    @Override
    public String rootUrl() {
        return ConfigurationManager.configurationUrl();
    }

    @Override
    public WebServiceResponseType responseType() {
        return WebServiceResponseType.STRING;
    }

    @Override
    public HTTPType getHTTPType() {
        return HTTPType.Get;
    }

    @Override
    public boolean needsAuthentication() {
        return false;
    }
}
