package com.lorvotor.reportplus.WebService.Objects;

import java.util.List;

/**
 * An item's name and its stored versions.
 */
public class RPRepositoryHistoryElement {
    public String Name;
    public List<RPRepositoryElementMetadata> Entries;
}
