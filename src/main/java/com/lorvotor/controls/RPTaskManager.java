package com.lorvotor.controls;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out increasing task ids and keeps a cancel flag per id; each thread sees only the task it
 * last started.
 */
public class RPTaskManager
{
     // store the next available taskId
    private static int nextTaskId = 1;

    // thread local storage to store information about the current 
    // task being executed by this thread.
    private static ThreadLocal<TaskEntry> currentTask = new ThreadLocal<TaskEntry>();

    // HashMap of TasksId mapped to TaskEntry objects
    private static Map<Integer, TaskEntry> taskMap = new HashMap<Integer, TaskEntry>();

    /**
     * Get whether currently executing task on the current thread has been cancelled.
     */
    public static boolean isCurrentThreadTaskCancelled()
    {
        boolean cancelled = false;

        // The entry is per thread, so another thread's task is never reported; false when this
        // thread has no current task.
        TaskEntry task = currentTask.get();

        if ( task != null )
        {
            cancelled = task.cancelled;
        }

        return cancelled;
    }

    /**
     * Get id of the task being carried out by the current thread.
     */
    public static int getCurrentThreadTaskId()
    {
        // -1 means this thread has no current task.
        int taskId = -1;

        TaskEntry task = currentTask.get();

        if ( task != null )
        {
            taskId = task.taskId;
        }

        return taskId;
    }

    public static int startTask()
    {
        int taskId;

        // One lock guards both the counter and the map, so two threads never get the same id.
        synchronized(RPTaskManager.class)
        {
            taskId = RPTaskManager.nextTaskId++;

            TaskEntry task = new TaskEntry( taskId );

            taskMap.put( taskId, task );
            // Replaces any earlier current task of this thread; the earlier entry stays in the
            // map.
            currentTask.set( task );
        }

        return taskId;
    }

    public static void currentThreadTaskFinished()
    {
        // Clears only this thread's slot; the entry stays in taskMap and can still be cancelled by
        // id.
        currentTask.remove();
    }

    public static void cancelTask(final int taskId)
    {
        synchronized(RPTaskManager.class)
        {
            TaskEntry task = taskMap.get( taskId );

            // Unknown ids are ignored.
            if (task != null)
            {
                task.cancelled = true;
            }
        }
    }

    public static void cancelAllTasks()
    {
        synchronized(RPTaskManager.class)
        {
            for (TaskEntry task : taskMap.values())
            {
                task.cancelled = true;
            }
        }
    }

    private static class TaskEntry
    {
        /**
         * id of the task being invoked
         */
        public int taskId;

        /**
         * whether the task has been cancelled
         */
        public volatile boolean cancelled;

        public TaskEntry(int taskId)
        {
            this.taskId = taskId;
        }
    }
}
