/*
 * Models an IMAP mail source as a data store whose connectionMode holds the security setting,
 * keyed by host name alone.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class IMAPTableObject extends DataStoreTableObject {
    public static String IMAPSecurityNone = "None";
    public static String IMAPSecurityStartTLS = "Start TLS";
    public static String IMAPDefaultSecurity = "SSL";

    @Override
    public String buildLookupName() {
        // Replaces the host:port:database key with just the lowercased host, or an empty string
        // when none is set.
        return this.hostName!=null? this.hostName.toLowerCase():"";
    }


    public static IMAPTableObject createIMAPTableObject(){
        IMAPTableObject imapTableObject = new IMAPTableObject();
        imapTableObject.connectionMode = IMAPDefaultSecurity;
        imapTableObject.providerType = IMAPProvider;
        return imapTableObject;
    }

    @Override
    public void copyObjectTo(DataProviderTableObject destinationObject) {
        // The data-store copy already carries connectionMode, port and the other data-store fields
        // to data-store destinations, including IMAP ones.
        super.copyObjectTo(destinationObject);
        if (destinationObject !=null && destinationObject instanceof ContentManagerTableObject) {
            ContentManagerTableObject contentManagerTableObject = (ContentManagerTableObject) destinationObject;
            contentManagerTableObject.connectionMode = this.connectionMode;
        }
    }
}
