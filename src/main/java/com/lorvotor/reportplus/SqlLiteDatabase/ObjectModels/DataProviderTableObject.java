/*
 * Base for data provider rows: common connection fields, a copy routine that subclasses extend, an
 * abstract lookup key, and the integer provider codes with their display names. Subclasses
 * override copyObjectTo by calling this version first and then copying their own fields, and each
 * supplies its own buildLookupName. resolveProviderName maps a providerType code back to a display
 * label.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public abstract class DataProviderTableObject extends DashboardSQLObject{

    // the display name
    public String name;

    public String hostName;
    public String account;
    public boolean isVerified;
    /**
     * Holds one of the provider codes declared at the end of this class; the subclass factories
     * set it.
     */
    public int providerType;
    /**
     * Neither copyObjectTo nor buildLookupName fills this field here; buildLookupName returns the
     * key instead of storing it.
     */
    public String lookupName;

    /**
     * Copies the shared fields, including primaryKey and id, into the destination; lookupName is
     * not copied, and a null destination leaves nothing changed.
     */
    public void copyObjectTo(DataProviderTableObject destinationObject){
        if (destinationObject != null) {
            destinationObject.id = this.id;
            destinationObject.name = this.name;
            destinationObject.primaryKey = this.primaryKey;
            destinationObject.providerType = this.providerType;
            destinationObject.hostName = this.hostName;
            destinationObject.account = this.account;
            destinationObject.isVerified = this.isVerified;
        }
    }

    /**
     * Each subclass derives a lowercase key from its connection fields, such as the host name
     * alone or host:port:database.
     */
    public abstract String buildLookupName();

    /**
     * Returns a readable label for a provider code, or null for any code outside 0 to 20, for
     * example 21 or -1.
     */
    public static String resolveProviderName(int providerType){

        String providerName = null;
        // The case order does not follow the numeric codes; each code appears once, as Java
        // rejects duplicate constant case labels.
        switch (providerType) {
            case DataProviderTableObject.GoogleDriveProvider: {
                providerName = "Google Drive";
                break;
            }
            case DataProviderTableObject.SharePointCMProvider: {
                providerName = "SharePoint";
                break;
            }
            case DataProviderTableObject.DropboxProvider: {
                providerName = "Dropbox";
                break;
            }
            case BoxProvider: {
                providerName = "Box";
                break;
            }
            case OneDriveProvider: {
                providerName = "One Drive";
                break;
            }
            case DataProviderTableObject.AnalysisServicesProvider: {
                providerName = "Analysis Server";
                break;
            }
            case DataProviderTableObject.DynamicsCRMProvider:{
                providerName = "Dynamics CRM";
                break;
            }
            case DataProviderTableObject.SalesForceProvider:{
                providerName = "SalesForce";
                break;
            }
            case DataProviderTableObject.MySqlProvider: {
                providerName = "MySQL";
                break;
            }
            case DataProviderTableObject.SQLServerProvider:{
                providerName = "SQL Server";
                break;
            }
            case DataProviderTableObject.SybaseProvider:{
                providerName = "Sybase";
                break;
            }
            case DataProviderTableObject.OracleProvider: {
                providerName = "Oracle";
                break;
            }
            case PostgreSQLProvider:{
                providerName = "PostgreSQL";
                break;
            }
            case ReportingServicesProvider:{
                providerName = "Reporting Services";
                break;
            }
            case ODataProvider:{
                providerName = "OData";
                break;
            }
            case FacebookProvider:{
                providerName = "Facebook";
                break;
            }
            case GoogleAnalyticsProvider:{
                providerName = "Google Analytics";
                break;
            }
            case IMAPProvider:{
                providerName = "IMAP";
                break;
            }
            case UservoiceProvider:{
                providerName = "Uservoice";
                break;
            }
            case AppFiguresProvider:{
                providerName = "AppFigures";
                break;
            }
            case FlurryProvider:{
                providerName = "Flurry";
                break;
            }
        }

        return providerName;
    }

    /**
     * Codes 0 to 4 cover content and CRM providers; they are compile-time constants, so the switch
     * above can use them as case labels.
     */
    public static final int DropboxProvider = 0;
    public static final int GoogleDriveProvider = 1;
    public static final int SharePointCMProvider = 2;
    public static final int SalesForceProvider = 3;
    public static final int DynamicsCRMProvider = 4;

    /**
     * Codes 5 to 18 continue the sequence for database, reporting and online-service providers.
     */
    public static final int MySqlProvider = 5;
    public static final int SQLServerProvider = 6;
    public static final int SybaseProvider = 7;
    public static final int OracleProvider = 8;
    public static final int PostgreSQLProvider = 9;
    public static final int AnalysisServicesProvider = 10;
    public static final int ReportingServicesProvider = 11;
    public static final int ODataProvider =12;
    public static final int FacebookProvider =13;
    public static final int GoogleAnalyticsProvider =14;
    public static final int IMAPProvider =15;
    public static final int UservoiceProvider =16;
    public static final int AppFiguresProvider =17;
    public static final int FlurryProvider =18;

    /**
     * Box and OneDrive are content providers yet hold codes 19 and 20, so the codes are not
     * grouped strictly by kind.
     */
    public static final int BoxProvider = 19;
    public static final int OneDriveProvider = 20;
}
