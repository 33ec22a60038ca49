package com.lorvotor.reportplus.WebService.Objects;

/**
 * The permission list of an enterprise repository item, passed to EnterpriseUpdatePermissionsTask.
 */
public class RepositoryElementPermissions {
}
