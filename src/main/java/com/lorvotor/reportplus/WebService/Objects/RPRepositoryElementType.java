/*
 * Whether a repository item is a folder or a dashboard file.
 */
package com.lorvotor.reportplus.WebService.Objects;

public enum RPRepositoryElementType {
    RPRepositoryElementTypeFolder,
    RPRepositoryElementTypeFile
}
