/*
 * Stores account settings (alias, domain, user agent, and the default and certificate flags)
 * beside the inherited credentials.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class AccountTableObject extends PasswordBaseTableObject {
    public String alias;
    public String domain;
    public String userAgent;
    public boolean useAsDefault;
    public boolean useCertificate;
}
