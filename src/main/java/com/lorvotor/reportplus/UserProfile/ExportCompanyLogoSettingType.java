/*
 * Enumerates the company-logo choices an export setting can hold; ExportSettings starts at
 * USE_DEFAULT.
 */
package com.lorvotor.reportplus.UserProfile;

public enum ExportCompanyLogoSettingType {
    USE_DEFAULT,
    IMAGE,
    NONE
}
