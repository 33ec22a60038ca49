/*
 * Models CRM-style providers (SalesForce, Dynamics CRM, Uservoice), each built by a static factory
 * that presets the provider type, and keys each one by its lowercased host name.
 */
package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

public class CRMTableObject extends DataProviderTableObject {

    @Override
    public void copyObjectTo(DataProviderTableObject destinationObject) {
        super.copyObjectTo(destinationObject);
    }

    public static CRMTableObject createSalesForceTableObject(){
        CRMTableObject crmTableObject = new CRMTableObject();
        crmTableObject.providerType = SalesForceProvider;
        return crmTableObject;
    }

    public static CRMTableObject createDynamicsCRMTableObject(){
        CRMTableObject crmTableObject = new CRMTableObject();
        crmTableObject.providerType = DynamicsCRMProvider;
        return crmTableObject;
    }

    public static CRMTableObject createUservoiceTableObject(){
        CRMTableObject crmTableObject = new CRMTableObject();
        crmTableObject.providerType = UservoiceProvider;
        return crmTableObject;
    }

    public CRMTableObject() {
        super();
    }

    @Override
    public String buildLookupName() {
        // A missing host name yields an empty string rather than null.
        return this.hostName!=null? this.hostName.toLowerCase():"";

    }
}
