package com.lorvotor.reportplus.SqlLiteDatabase.ObjectModels;

import com.lorvotor.reportplus.DashboardModel.DashboardLayoutDescription;
import com.lorvotor.reportplus.UI.Dashboard.DashboardXmlParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Dashboard row holding its sync state, tags and server permission flags.
 */
public class DashboardTableObject extends DashboardResourceObject {

    public enum DashboardTableState {
        Unchanged,
        Modified,
        Deleted
    }

    public String parentFolder;
    /**
     * Holds a DashboardTableState as 0, 1 or 2. Use setState and getState to convert.
     */
    public int state; // DashboardTableState
    public boolean isFavorite;
    public Date lastAccessDate;
    public Date lastModifiedDate;
    public String version;
    public String author;
    public String tags;
    public DashboardLayoutDescription layout;

    // indicates whether this dashboard was in the samples folder
    public boolean isSample;

    /**
     * Permission flags default to granted. Each resolved getter also grants when a stronger
     * permission resolves true.
     */
    public boolean hasFullControlPermission = true;
    public boolean hasDeletePermission = true;
    public boolean hasModifyPermission = true;
    public boolean hasReadPermission = true;

    @Override
    public boolean getIsFolder() {
        return false;
    }

    /**
     * Returns whether the user has Full Control permission on the current dashboard. Returns true
     * only if the dashboard has a remoteID and the value associated with the
     * {@link DashboardTableObject#hasFullControlPermission} field is true
     *
     * @return whether the user has full control permission on the dashboard.
     */
    public boolean getServerFullPermissionResolved() {
        return this.remoteId != null && hasFullControlPermission;
    }

    /**
     * Returns whether the user has Delete permission on the current dashboard. Returns true if the
     * user has full control permission, or if the value associated with the
     * {@link DashboardTableObject#hasDeletePermission} field is true.
     *
     * @return whether the user has delete permission on the dashboard.
     */
    public boolean getServerDeletePermissionResolved(){
        // With the default flags all true, delete, modify and read resolve true even without a
        // remoteId. Only full control needs remoteId.
        return getServerFullPermissionResolved() || hasDeletePermission;
    }

    /**
     * Returns whether the user has Modify permission on the current dashboard. Returns true if the
     * user has delete permission, or if the value associated with the
     * {@link DashboardTableObject#hasModifyPermission} field is true.
     *
     * @return whether the user has modify permission on the dashboard.
     */
    public boolean getServerModifyPermissionResolved(){
        return getServerDeletePermissionResolved() || hasModifyPermission;
    }

    /**
     * Returns whether the user has Read permission on the current dashboard. Returns true if the
     * user has modify permission, or if the value associated with the
     * {@link DashboardTableObject#hasReadPermission} field is true.
     *
     * @return whether the user has read permission on the dashboard.
     */
    public boolean getServerReadPermissionResolved(){
        return getServerModifyPermissionResolved() || hasReadPermission;
    }

    // Sets/updates the dashboard state
    public void setState(DashboardTableState state) {
        // A null state matches no branch and leaves the stored value unchanged.
        if (state == DashboardTableState.Unchanged) {
            this.state = 0;
        } else if (state == DashboardTableState.Modified) {
            this.state = 1;
        } else if (state == DashboardTableState.Deleted) {
            this.state = 2;
        }
    }

    // Retrieves the current dashboard state
    public DashboardTableState getState() {
        // Any stored value outside 0 to 2 reads back as Unchanged.
        return state == 0 ?
                DashboardTableState.Unchanged : state == 1 ?
                DashboardTableState.Modified : state == 2 ?
                DashboardTableState.Deleted : DashboardTableState.Unchanged;
    }

    // Returns the list of ID's of tags associated with this dashboard
    public ArrayList<String> getTagIds(){
        // Splits the semicolon-separated tags, trims each entry and drops empty ones. For example,
        // "a; ;b" gives [a, b]. tags must be non-null here.
        ArrayList<String> result = new ArrayList<>();
        String[] tagIDs = this.tags.split(";");
        int count = tagIDs.length;
        for (int i = 0; i < count; i++){
            String tag = tagIDs[i].trim();
            if (tag.length() > 0)
                result.add(tag);
        }
        return result;
    }

    public void setTags(List<String> tags) {
        // Joins with ';' so getTagIds can split the result again. For example, [a, b] becomes
        // "a;b". A null or empty list stores null, so hasTags then reports false.
        String tagString = null;
        if (tags != null) {
            Iterator<String> tagsIterator = tags.iterator();
            while (tagsIterator.hasNext()) {
                String tag = tagsIterator.next();
                if (tagString == null)
                    tagString = tag;
                else
                    tagString += ";" + tag;
            }
        }
        this.tags = tagString;
    }

    public boolean hasTags() {
        return (this.tags != null && !this.tags.isEmpty());
    }

    public boolean matchesAllTags(List<String> tagsToFilterBy){
        // Checks filter entries in order. ALL_TAG stops and includes. NOT_TAGGED_TAG stops and
        // includes only untagged dashboards. Any other ID must occur in the tags string. An empty
        // filter list includes everything.
        boolean includeInFilterSubset = true;
        Iterator<String> tagsIterator = tagsToFilterBy.iterator();
        while (tagsIterator.hasNext()) {
            String tagId = tagsIterator.next();
            if (tagId.equals(DashboardFolderTableObject.ALL_TAG)) {
                break;
            }
            else if (tagId.equals(DashboardFolderTableObject.NOT_TAGGED_TAG)) {
                includeInFilterSubset = !this.hasTags();
                break;
            }
            else if (this.tags == null || !this.tags.contains(tagId)) {
                includeInFilterSubset = false;
                break;
            }
        }
        return includeInFilterSubset;
    }

    public boolean matchesTag(String tagToFilterBy){
        // Single-tag form of matchesAllTags, with the same ALL_TAG and NOT_TAGGED_TAG handling.
        List<String> tagsToFilterBy = new ArrayList<>();
        tagsToFilterBy.add(tagToFilterBy);
        return matchesAllTags(tagsToFilterBy);
    }

    public void loadLayout() {
        // Reparses the serialized layout for this id and shared flag, replacing any layout already
        // held.
        this.layout = DashboardXmlParser.parseSerializedDashboardLayout(this.id, this.getIsShared());
    }

    @Override
    public boolean hasOverflowMenu() {
        // dashboards always show the overflow menu
        return true;
    }

    @Override
    public boolean canDelete() {
        return this.getServerDeletePermissionResolved();
    }

    @Override
    public boolean canTag() {
        return false;
    }

    @Override
    public boolean canShare() {
        return !this.isSample && super.canShare();
    }
}
