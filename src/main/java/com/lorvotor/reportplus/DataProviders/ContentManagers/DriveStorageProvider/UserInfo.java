package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

/**
 * The signed-in account of a storage provider. The provider id is the key of the saved credential
 * the session was opened with.
 */
public class UserInfo {
    private final String emailAddress;
    private String providerId;

    public UserInfo(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
