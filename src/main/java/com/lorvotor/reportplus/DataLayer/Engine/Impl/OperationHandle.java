/*
 * Lets a caller cancel a data operation whether or not its RPTaskManager task has started.
 * cancelOperation records the request, and setAssignedTaskId acts on it once the task id is known.
 */
package com.lorvotor.reportplus.DataLayer.Engine.Impl;

import com.lorvotor.controls.RPTaskManager;
import com.lorvotor.reportplus.DataLayer.Engine.Api.IDashboardDataManager;

public class  OperationHandle implements IDashboardDataManager.IOperationHandle {
    /**
     * -1 means no task has been assigned yet, and any id of zero or more counts as assigned.
     */
    private volatile int taskId = -1;
    private volatile boolean canceled;

    public void setAssignedTaskId(int taskId) {
        this.taskId = taskId;
        // A cancel that came before the task started cancels it now.
        if (canceled) {
            RPTaskManager.cancelTask(taskId);
        }
    }

    @Override
    public void cancelOperation() {
        this.canceled = true;
        if (taskId >= 0) {
            RPTaskManager.cancelTask(this.taskId);
        }
    }
}
