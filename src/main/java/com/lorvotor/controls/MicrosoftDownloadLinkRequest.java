/*
 * Fetches the address that an item's content request redirects to, without following it: the GET
 * to drive/items/<path>/content runs with auto-redirect and body reading turned off, and
 * processHeaders reports the Location header's single value as the result. getIsBeta returns false
 * for this request.
 */
package com.lorvotor.controls;

import java.util.HashMap;
import java.util.List;

public class MicrosoftDownloadLinkRequest extends MicrosoftRequestBase
{

    public MicrosoftDownloadLinkRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("OneDriveDownloadLink", token, success, error);

    }

    private String _path;
    public String setPath(String value)
    {
        _path = value;
        return value;
    }
    public String getPath()
    { 
        return _path; 
    }

    @Override
    public boolean getIsBeta()
    {
        return false;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    @Override
    public String resolveAction()
    {
        return "drive/items/" + this.getPath() + "/content";
    }

    @Override
    public boolean resolveAllowAutoRedirect()
    {
        return false;
    }

    @Override
    public boolean resolveAllowResponseReadContent()
    {
        return false;
    }

    /**
     * Each path through here reports exactly one outcome: a missing Location header, or one
     * holding zero or several values, is reported as an error, and exactly one value becomes the
     * success result.
     */
    @Override
    public boolean processHeaders(int statusCode, HashMap response)
    {
        if (!NativeRequestUtility.utility().dictionaryContainsKey(response, "Location"))
        {
            CloudError missingError = new CloudError();
            missingError.setErrorMessage("Missing Location header ");
            this.error(missingError);
            return true;
        }
        // The header value must be a List of strings; any other type fails at this cast with a
        // ClassCastException.
        String[] locations = ((List<String>) response.get("Location")).toArray(new String[0]);
        if (locations != null && locations.length == 1)
        {
            this.success(locations[0]);
        }
        else
        {
            CloudError unexpectedError = new CloudError();
            unexpectedError.setErrorMessage("Unexpected value in the Location header");
            this.error(unexpectedError);
        }
        
        // success or error has already been reported from the headers
        return true;
    }

    @Override
    public void error(CloudError error)
    {
        super.error(error);
    }
}
