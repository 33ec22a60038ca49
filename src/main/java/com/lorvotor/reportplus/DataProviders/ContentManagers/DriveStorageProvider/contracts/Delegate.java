/*
 * A no-argument callback that produces a value of type T when invoked.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider.contracts;

public interface Delegate<T> {
    T invoke();
}
