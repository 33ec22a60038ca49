/*
 * Carries a license's Base64 payload and its signature as text.
 */
package com.lorvotor.reportplus.License;

import com.lorvotor.reportplus.ObjectModel.DashboardObjectBase;

public class License extends DashboardObjectBase {


    public String data;
    
    public String signature;

}
