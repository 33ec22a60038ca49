/*
 * Contract for turning text into a reference string and back again.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Security;

public interface SensitiveInfoManager {
    String toRef(int typeCode, String text);

    String fromRef(String obfuscatedText);
}
