/*
 * Supplies the asynchronous form of a search. firstAsync and queryAsync capture the query string
 * and pass AsyncUtils.doAsync a Delegate that calls the subclass's blocking first or query.
 * Subclasses implement only those two blocking methods.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Delegate;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Search;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts.Task;
import com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.utils.AsyncUtils;

import java.util.List;

public abstract class AbsSearch implements Search {

    @Override
    public void firstAsync(final String query, Task<RemoteFile> task) {
        AsyncUtils.doAsync(task, new Delegate<RemoteFile>() {
            @Override
            public RemoteFile invoke() {
                return AbsSearch.this.first(query);
            }
        });
    }

    @Override
    public void queryAsync(final String query, Task<List<RemoteFile>> task) {
        // The list produced by query is handed over as returned; nothing here copies, filters or
        // checks it.
        AsyncUtils.doAsync(task, new Delegate<List<RemoteFile>>() {
            @Override
            public List<RemoteFile> invoke() {
                return AbsSearch.this.query(query);
            }
        });
    }

}
