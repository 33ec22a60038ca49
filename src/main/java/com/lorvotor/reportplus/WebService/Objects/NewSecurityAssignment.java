package com.lorvotor.reportplus.WebService.Objects;

/**
 * A permission to grant on an enterprise repository item. EnterpriseCreatePermissionTask sends it
 * as JSON through Gson, so its field names are the keys the server reads.
 */
public class NewSecurityAssignment {
}
