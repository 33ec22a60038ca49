package com.lorvotor.reportplus.UI.Repository;

/**
 * The dashboards of the enterprise repository (Repository/RPServerRepositoryURL in the
 * configuration), reached through the same repository tasks with NTLM sign-in. Enterprise
 * builds have no shared-with-me list.
 */
public class EnterpriseDashboardManager extends DashboardManager {
}
