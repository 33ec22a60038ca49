/*
 * Identifies each kind of data provider and maps it to and from a name string.
 */
package com.lorvotor.reportplus.DataLayer.Providers.Api;

public enum DataProviderEnum {
    EXCEL,
    CSV,
    SSRS,
    SHAREPOINT,
    SQLSERVER,
    SYBASE,
    ANALYSISSERVICES,
    WEBSERVICE,
    IMAP,
    LOCALFILE,
    ODATA,
    DROPBOX,
    MYSQL,
    SALESFORCE,
    GOOGLEDRIVE,
    APPFIGURES,
    POSTGRES,
    HIVE,
    TWITTER,
    FLURRY,
    GOOGLE_ANALYTICS,
    DYNAMICS_CRM,
    USERVOICE,
    FACEBOOK,
    COMPOSITE,
    ORACLE,
    BOX,
    ONEDRIVE;

    public String getName()
    {
        // Seven constants map to a provider-name string; every other constant uses its own
        // constant name.
        switch (this){
            case CSV: return "CSVLOCALFILEPROVIDER";
            case EXCEL: return "EXCELLOCALFILEPROVIDER";
            case GOOGLEDRIVE: return "GOOGLEDRIVEPROVIDER";
            case ODATA: return "ODATAPROVIDER";
            case DROPBOX: return "DROPBOXPROVIDER";
            case BOX: return "BOXPROVIDER";
            case ONEDRIVE: return "ONEDRIVEPROVIDER";
            default: return this.toString();
        }
    }
    /**
     * Linear, case-sensitive reverse lookup over getName, returning null when nothing matches. For
     * example, "CSV" gives null because CSV's name is "CSVLOCALFILEPROVIDER", while "MYSQL" gives
     * MYSQL.
     */
    public static DataProviderEnum valueWithName(String value) {
        for (DataProviderEnum dpe : DataProviderEnum.values()) {
            if (dpe.getName().equals(value)) {
                return dpe;
            }
        }
        return null;
    }
}
