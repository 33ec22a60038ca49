/*
 * Maps each license tier to the edition string that getEdition returns.
 */
package com.lorvotor.reportplus.License;

public enum AppType {

    ENTERPRISE("ENT"),
    PRO("PROSubs"),
    FREE("FREE");

    private String mEdition;
    AppType(String edition) {
        mEdition = edition;
    }

    public String getEdition() {
        return mEdition;
    }

}
