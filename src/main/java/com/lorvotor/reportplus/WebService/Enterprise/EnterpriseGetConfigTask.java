/*
 * Fetches the application configuration with the license request's settings: validation root URL,
 * authenticated GET, string reply and device parameters. Only the endpoint and the reply handling
 * differ. The plist reply is parsed and passed on to ConfigurationManager and FileManager.
 */
package com.lorvotor.reportplus.WebService.Enterprise;

import com.lorvotor.reportplus.Configuration.ConfigurationManager;
import com.lorvotor.reportplus.UI.Utils.FileManager;
import com.lorvotor.reportplus.Utils.Parsers.PlistParser;

import java.util.Hashtable;

/**
 * Class that gets called when getting the configuration for the application.
 */
public class EnterpriseGetConfigTask extends EnterpriseGetLicenseTask {

    public EnterpriseGetConfigTask(WebServiceResultDelegate<Boolean> delegate) {
        super(delegate);
    }

    @Override
    public String task() {
        return "api/featuresActivation/configuration";
    }

    @Override
    public Boolean responseCompleted(String response) {

        boolean response_ = false;
        // A null or empty reply returns false and saves nothing, but any other text counts as
        // success even if it parses to no keys.
        if (response != null && response.length() > 0) {

            //Parse the contents of the response
            Hashtable<String, Object> contents = PlistParser.parseContents(response);
            // The parsed dictionary goes to ConfigurationManager for the repository data source
            // and URL settings before the raw text is saved.
            ConfigurationManager.RPServerRepositoryDataSourceName(contents);
            ConfigurationManager.RPServerRepositoryURL(contents);

            FileManager.saveConfigFile(response);

            response_ = true;
        }

        return response_;
    }
}
