package com.lorvotor.reportplus.WebService.Objects;

import java.util.List;

/**
 * The folders and dashboards of one repository folder, or of one change list.
 */
public class RPRepositoryFolderContent {
    public List<RPRepositoryElementMetadata> folders;
    public List<RPRepositoryElementMetadata> dashboards;

    public RPRepositoryFolderContent(List<RPRepositoryElementMetadata> folders, List<RPRepositoryElementMetadata> dashboards) {
        this.folders = folders;
        this.dashboards = dashboards;
    }
}
