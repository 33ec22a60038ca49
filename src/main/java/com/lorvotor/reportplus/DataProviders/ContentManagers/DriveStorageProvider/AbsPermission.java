/*
 * Derives ownership from the role list that subclasses supply through getRoles(). The owner is the
 * entry whose role code is 0, and both methods stop at the first such entry.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.DriveStorageProvider;

public abstract class AbsPermission implements Permission {

    @Override
    public UserRole getOwner() {
        // Stays null when no role has code 0, so callers must handle an ownerless permission.
        UserRole owner = null;
        for(UserRole role : getRoles()){
            // role 0 marks the owner
            if(role.getRole() == 0){
                owner = role;
                break;
            }
        }
        return owner;
    }

    @Override
    public boolean isOwner(UserInfo user) {
        boolean isOwner = false;
        for(UserRole role : getRoles()){
            if(role.getRole() == 0 && role.getUserInfo().equals(user)){
                isOwner = true;
                break;
            }
        }
        return isOwner;
    }
}
