/*
 * Pairs a repository folder listing with the server's last-modified date string. Both are fixed at
 * construction and exposed through getters.
 */
package com.lorvotor.reportplus.WebService;

import com.lorvotor.reportplus.WebService.Objects.RPRepositoryFolderContent;

public class GetChangesTaskResultSet {
    String _lastModifiedDate;
    RPRepositoryFolderContent _result;

    public GetChangesTaskResultSet(RPRepositoryFolderContent result, String lastModifiedDate){
        this._result = result;
        this._lastModifiedDate = lastModifiedDate;
    }

    public RPRepositoryFolderContent getResult(){
        return this._result;
    }

    /**
     * Returns the date text as received; nothing here parses it.
     */
    public String getLastModifiedServerDate(){
        return this._lastModifiedDate;
    }
}
