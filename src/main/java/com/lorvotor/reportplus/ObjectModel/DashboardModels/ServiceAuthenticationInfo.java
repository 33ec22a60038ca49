/*
 * Carries only which authentication method a service uses, as an enum value.
 */
package com.lorvotor.reportplus.ObjectModel.DashboardModels;

public class ServiceAuthenticationInfo extends DashboardBase {
    public DataModelEnums.ServiceAuthenticationMethodEnum serviceAuthenticationMethodEnum;
}
