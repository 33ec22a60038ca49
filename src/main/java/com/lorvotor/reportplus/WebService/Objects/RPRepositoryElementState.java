package com.lorvotor.reportplus.WebService.Objects;

/**
 * Change lists carry deleted items too, so that a sync can remove them locally.
 */
public enum RPRepositoryElementState {
    RPRepositoryElementStateActive,
    RPRepositoryElementStateDeleted
}
