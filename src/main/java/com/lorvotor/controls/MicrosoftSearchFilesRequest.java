/*
 * Runs a Graph drive search as a GET request and turns the reply into MicrosoftFile objects. The
 * query set beforehand is quoted and encoded into the action path, and the base class puts the
 * version and user prefix in front of it. Each entry of the reply's value array becomes one file.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class MicrosoftSearchFilesRequest extends MicrosoftRequestBase
{
    public MicrosoftSearchFilesRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("OneDriveSearchFiles", token, success, error);
    }

    private String _query;

    public String setQuery(String value)
    {
        _query = value;
        return value;
    }
    public String getQuery()
    {
        return _query;
    }

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    /**
     * String.valueOf turns a null query into the text null, so a search is still sent. Any '+' in
     * the encoded text becomes %20.
     */
    @Override
    public String resolveAction()
    {
        // The query is placed between single quotes, with quotes doubled and the text URL-encoded.
        // A query of "report" gives "drive/root/search(q='report')".
        return "drive/root/search(q='" + NativeRequestUtility.utility().urlEncodeString(String.valueOf(this.getQuery()).replace("'", "''")).replace("+", "%20") + "')";
    }

    @Override
    public Object processJSONResponse(HashMap response)
    {
        ArrayList files = new ArrayList();

        // The value key holds the array of matches. Each entry is cast to HashMap before it is
        // wrapped, so a non-map entry throws, and the returned list keeps the reply's order.
        ArrayList keypath = new ArrayList();
        keypath.add("value");
        Object tmp = BackingStoreObjectBase.resolveValueInDictionary(response, keypath);
        ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(tmp);
        int count = entries.size();
        for( int i = 0; i < count; i++ )
        {
            HashMap entry = (HashMap)entries.get( i );
            com.lorvotor.controls.MicrosoftFile item = new com.lorvotor.controls.MicrosoftFile(entry);
            files.add((Object)item);
        }

        return files;
    }

    @Override
    public void error(CloudError message)
    {
        super.error(message);
    }
}
