/*
 * In a single pass in the constructor, indexes a batch of pending updates by item id and counts
 * them per state and per type. The public queries then read these counts. Errors are Conflict plus
 * Error, pending is WaitingFile plus Pending plus Processing, and pending adds are updates of type
 * Add. getPendingUpdateForItem looks up an item's update by the item's unique id.
 */
package com.lorvotor.reportplus.DataProviders.ContentManagers.SharePoint.Model;

import java.util.HashMap;
import java.util.Map;

public class SyncListUploadState {

    /**
     * If two updates share an item id, the later one replaces the earlier in this map, but both
     * are still counted in the summaries.
     */
    private Map<String, PendingUpdate> pendingUpdatesWithStateMap = new HashMap<>();
    private Map<PendingUpdateState, Integer> puStatesSummary = new HashMap<>();
    private Map<PendingUpdate.PendingUpdateType, Integer> puTypesSummary = new HashMap<>();

    public SyncListUploadState(java.util.List<PendingUpdate> pendingUpdatesWithState) {
        for (PendingUpdate pu : pendingUpdatesWithState) {
            pendingUpdatesWithStateMap.put(pu.getItemId(), pu);
            this.addState(pu.getState());
            this.addType(pu.getType());
        }
    }

    /**
     * Starts a state's count at 1 the first time it is seen and increments it afterwards; addType
     * does the same for types.
     */
    private void addState(PendingUpdateState state) {
        if (!puStatesSummary.containsKey(state)) {
            puStatesSummary.put(state, 1);
        } else {
            int count = puStatesSummary.get(state);
            puStatesSummary.put(state, count + 1);
        }
    }

    private void addType(PendingUpdate.PendingUpdateType puType) {
        if (!puTypesSummary.containsKey(puType)) {
            puTypesSummary.put(puType, 1);
        } else {
            int count = puTypesSummary.get(puType);
            puTypesSummary.put(puType, count + 1);
        }
    }

    /**
     * A state that never appeared counts as zero, so the sums below never unbox a null.
     */
    private int getCountForState(PendingUpdateState state) {
        return puStatesSummary.containsKey(state) ? puStatesSummary.get(state) : 0;
    }

    private int getCountForType(PendingUpdate.PendingUpdateType puType) {
        return puTypesSummary.containsKey(puType) ? puTypesSummary.get(puType) : 0;
    }

    public final boolean hasErrors() {
        return getErrorCount() > 0;
    }

    public final int getErrorCount() {
        return getCountForState(PendingUpdateState.Conflict) +
                getCountForState(PendingUpdateState.Error);
    }

    public final boolean hasPending() {
        return getPendingCount() > 0;
    }

    public final int getPendingCount() {
        return getCountForState(PendingUpdateState.WaitingFile) +
                getCountForState(PendingUpdateState.Pending) +
                getCountForState(PendingUpdateState.Processing);
    }

    public final int getPendingAddCount() {
        return getCountForType(PendingUpdate.PendingUpdateType.Add);
    }

    /**
     * Returns null when the batch held no update for this item's unique id.
     */
    public final PendingUpdate getPendingUpdateForItem(Item item) {
        return pendingUpdatesWithStateMap.get(item.getUniqueId());
    }
}
