/*
 * Lists one Dropbox folder. The caller sets a path, the request POSTs {"path": ...} as JSON to
 * files/list_folder, and the reply's entries come back as a list of DropboxFile objects in the
 * order the server sent them.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

public class DropboxGetFilesRequest extends DropboxRequestBase
{

    public DropboxGetFilesRequest(TokenState token, RequestSuccessBlock success, RequestErrorBlock error)
    {
        super("DropBox_GetFiles", token, success, error);
        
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
    public String resolveAction()
    {
        return "files/list_folder";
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
        // A null path is sent as an empty string, so the "path" key is always present in the body.
        content.put("path", getPath() == null ? "" : getPath());
        
        return NativeRequestUtility.utility().convertDictionaryToJSONString(content);
    }

    @Override
    public Object processJSONResponse(HashMap response)
    {
        // the file dictionaries are listed under "entries"
        ArrayList files = new ArrayList();
               
        // The anonymous object only builds the one-element key path ["entries"] for the dictionary
        // lookup.
        ArrayList list = NativeRequestUtility.utility().convertJsonArrayToList(
                BackingStoreObjectBase.resolveValueInDictionary(response, new Object() { public ArrayList invoke() { ArrayList __ret = new ArrayList(); __ret.add("entries"); return __ret; } }.invoke()));
                
        int count = list.size();
        for( int i = 0; i < count; i++)
        {
            // Each entry must be a HashMap; a non-null entry of another type throws
            // ClassCastException and ends the whole parse.
            HashMap fileJson = (HashMap)list.get(i);
            DropboxFile file = new DropboxFile(fileJson);
            files.add(file);
        }
        
        return files;
    }

}
