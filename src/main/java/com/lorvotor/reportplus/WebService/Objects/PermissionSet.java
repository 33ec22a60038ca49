package com.lorvotor.reportplus.WebService.Objects;

/**
 * The repository's permissions on one item. Each level the server names includes the ones below
 * it: FullControl, Delete, Modify, Read.
 */
public class PermissionSet {
    public boolean FullControl;
    public boolean Delete;
    public boolean Modify;
    public boolean Read;

    public PermissionSet() {
    }

    /**
     * Takes a level name from a share reply, so "Modify" grants Modify and Read. An unknown name
     * grants nothing.
     */
    public PermissionSet(String permission) {
        FullControl = "FullControl".equalsIgnoreCase(permission);
        Delete = FullControl || "Delete".equalsIgnoreCase(permission);
        Modify = Delete || "Modify".equalsIgnoreCase(permission);
        Read = Modify || "Read".equalsIgnoreCase(permission);
    }

    /**
     * The strongest level held, as the share request names it.
     */
    public String toSharedString() {
        if (FullControl) return "FullControl";
        if (Delete) return "Delete";
        if (Modify) return "Modify";
        if (Read) return "Read";
        return "None";
    }
}
