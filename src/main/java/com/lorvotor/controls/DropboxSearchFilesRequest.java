/*
 * Searches Dropbox files by name and content. The caller sets a query and optionally a path, the
 * request POSTs them as JSON to files/search, and each match is unwrapped to its metadata and
 * returned as a DropboxFile in a list.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class DropboxSearchFilesRequest extends DropboxRequestBase
{

    public DropboxSearchFilesRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("Dropbox_Search", token, success, error);
        
        // Starts with an empty path so the body carries a non-null "path" value unless a caller
        // later sets null.
        setPath("");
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
    public String resolveAction()
    {
        return "files/search";
    }    

    @Override
    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.POST;
    }

    @Override
    public String resolvePostContent()
    {
        HashMap content = new HashMap();
        // The path goes in as set; the constructor's empty default keeps it non-null until a
        // caller replaces it.
        content.put("path", getPath());
        
        String query = getQuery() != null ? getQuery() : "";
        content.put("query", query);
        
        // The mode is fixed, so matches on both file names and file contents are requested.
        content.put("mode", "filename_and_content");
        
        return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
    }

    @Override
    public Object processJSONResponse(HashMap response)
    {
        ArrayList files = new ArrayList();
        
        // each entry of "matches" holds the file dictionary under "metadata"
        ArrayList list = NativeRequestUtility.utility().convertJsonArrayToList(
                BackingStoreObjectBase.resolveValueInDictionary(response, new Object() { public ArrayList invoke() { ArrayList __ret = new ArrayList(); __ret.add("matches"); return __ret; } }.invoke()));
                
        int count = list.size();
        for( int i = 0; i < count; i++)
        {
            // Each match must be a HashMap. Its metadata is converted separately before
            // DropboxFile sees it, so the file object is built from the inner dictionary, not from
            // the match wrapper.
            HashMap fileJson = (HashMap)list.get(i);
                        
            HashMap metadata = NativeRequestUtility.convertJsonObjectToDictionary(
                    BackingStoreObjectBase.resolveValueInDictionary(fileJson, new Object() { public ArrayList invoke() { ArrayList __ret = new ArrayList(); __ret.add("metadata"); return __ret; } }.invoke()));
            
            DropboxFile file = new DropboxFile(metadata);
            files.add(file);
        }
        
        return files;
    }

    @Override
    public void error(CloudError message)
    {
        super.error(message);
    }
}
