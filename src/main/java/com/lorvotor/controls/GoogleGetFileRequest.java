/*
 * Looks up a Drive file by exact name inside one parent folder, leaving out trashed items.
 * resolveParams builds the query from the name and parent ID set beforehand and escapes both for
 * single quotes. It then URL-encodes the query and adds the shared field list. processJSONResponse
 * wraps each entry of the files array in a GoogleFile and returns them all as a list.
 */
package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.HashMap;

/** @hidden
 */
public class GoogleGetFileRequest extends GoogleRequestBase
{
    public GoogleGetFileRequest(final TokenState token, final RequestSuccessBlock success, final RequestErrorBlock error)
    {
        super("GoogleGetFileRequest", token, success, error);
    }

    private String _fileName;
    public String setFileName(String value)
    {
        _fileName = value;
        return value;
    }
    public String getFileName()
    {
        return this._fileName;
    }


    private String _parentFolderId;
    public String setParentFolderId(String value)
    {
        _parentFolderId = value;
        return value;
    }
    public String getParentFolderId()
    {
        return this._parentFolderId;
    }


    public SessionHTTPMethod resolveHTTPMethod()
    {
        return SessionHTTPMethod.GET;
    }

    public String resolveAction()
    {
        return "drive/v3/files";
    }

    public HashMap resolveParams()
    {
        HashMap p = new HashMap(super.resolveParams());

        // For name a'b and parent p1 the query reads name = 'a\'b' AND 'p1' IN parents AND
        // trashed=false; the escaping stops a quote in either value from ending its literal early.
        String query = "name = '" + escapeQueryValue(getFileName()) + "' AND '" + escapeQueryValue(getParentFolderId()) + "' IN parents AND trashed=false";

        p.put("q", NativeRequestUtility.utility().urlEncodeString(query));

        setFilesQueryFields(p);

        return p;
    }

    public Object processJSONResponse(HashMap response)
    {
        ArrayList files = new ArrayList();

        // The files key is found through a one-element key path, and every entry listed there is
        // kept, so callers get a list of matches rather than a single file.
        ArrayList entries = NativeRequestUtility.utility().convertJsonArrayToList(BackingStoreObjectBase.resolveValueInDictionary(response, new Object(){
            public ArrayList invoke()
                {
                    ArrayList __ret = new ArrayList();
                    __ret.add("files");
                    return __ret;
                }
            }.invoke()));
        int count = entries.size();
        for (int i = 0; i < count; i++)
        {
            HashMap fileJson = (HashMap)entries.get(i);
            files.add(new GoogleFile(fileJson));
        }

        return files;
    }

    public void error(CloudError error)
    {
        super.error(error);
    }
}
