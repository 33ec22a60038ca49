package com.lorvotor.reportplus.WebService.Objects;

import java.util.Date;

/**
 * One folder or dashboard of the repository, as Utils.parseRPRepositoryElementMetadata reads it.
 */
public class RPRepositoryElementMetadata {
    public String id;
    public String name;
    public String parentId;
    public RPRepositoryElementType type;
    public RPRepositoryElementState state;
    // the key a folder is stored under locally (its remote id)
    public String tag;
    public String version;
    public String author;
    public String createdBy;
    public Date modifiedOn;
    // whether the item is shared with other users
    public boolean isShared;
    public String sharedBy;
    public boolean canShare;
    public PermissionSet permissions;
}
