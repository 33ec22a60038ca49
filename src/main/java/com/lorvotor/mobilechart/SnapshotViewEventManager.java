/*
 * SnapshotView.setup calls createEvents with itself, but that method and the constructor's
 * initializer both have empty bodies.
 */
package com.lorvotor.mobilechart;

public class SnapshotViewEventManager extends ViewGroupBase
{
    public SnapshotViewEventManager()
    {
        super();
        initializeSnapshotViewEventManager();
    }

    private void initializeSnapshotViewEventManager() {
    }

    public void createEvents(SnapshotView parent)
    {
    }
}
